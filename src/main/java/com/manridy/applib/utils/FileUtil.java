package com.manridy.applib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Local copies of images (the user's avatar), one file per image URL in the app's files dir.
 */
public class FileUtil {

    private static final String IMAGE_DIR = "images";

    private static File imageFile(Context context, String url) {
        File dir = new File(context.getFilesDir(), IMAGE_DIR);
        return new File(dir, MD5.MD5Encode(url) + ".png");
    }

    /** The image saved for url, or null when there is none. */
    public static Bitmap getImageFile(Context context, String url) {
        if (url == null || url.isEmpty()) return null;
        File file = imageFile(context, url);
        if (!file.isFile()) return null;
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** Saves bitmap as PNG under url; returns false when nothing was written. */
    public static boolean saveImageFile(Context context, String url, Bitmap bitmap) {
        if (url == null || url.isEmpty() || bitmap == null) return false;
        File file = imageFile(context, url);
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) return false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e("FileUtil", "saveImageFile failed: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Deletes the image saved for url. */
    public static boolean deleteAvatarImageFile(Context context, String url) {
        if (url == null || url.isEmpty()) return false;
        return imageFile(context, url).delete();
    }
}
