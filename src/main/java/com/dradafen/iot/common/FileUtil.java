package com.dradafen.iot.common;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for files under the external storage root. Parts and the combined file use
 * /NVC/<name>.bin; the delete and exists checks use /Wave/<name>.apk.
 */
public class FileUtil {


    /**
     * 获取SD卡根目录
     *
     * @return
     */
    public static String getSDCard() {
        // Concatenating with "" turns the File into its path string.
        return Environment.getExternalStorageDirectory() + "";
    }

    /**
     * 创建文件
     *
     * @param fileName
     * @param data 是否删除旧文件并新建
     * @return
     */
    public static File createFile(String fileName, boolean data) {
        String sdCard = getSDCard();
        String filePath = sdCard + "/NVC/" + fileName + ".bin";
        Log.d("====", "创建了文件" + fileName);
        File file = new File(filePath);
        // With data false, the File is only returned and nothing is created on disk. With data
        // true, an existing file is deleted first. An IOException from createNewFile, e.g. when
        // /NVC is absent, is only printed, so the returned file may not exist.
        if (data) {
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 删除已下载文件
     *
     * @param pagggeName
     */
    public static void deleteFile(String pagggeName) {
        String sdCard = getSDCard();
        String filePath = sdCard + "/Wave/" + pagggeName + ".apk";
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 查看文件是否存在
     *
     * @param pagggeName
     * @return
     */
    public static boolean findfile(String pagggeName) {
        String sdCard = getSDCard();
        String filePath = sdCard + "/Wave/" + pagggeName + ".apk";
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    public static boolean combineFile(String pagggeName, String md5) {
        String sdCard = getSDCard();
        List<File> list = new ArrayList<>();
        // Parts are named 1 to 5 (i < 6) and appended in that order.
        for (int i = 1; i < 6; i++) {
            File file = createFile(i + "", false);
            list.add(file);
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(createFile(pagggeName, true));
            for (int i = 0; i < list.size(); i++) {
                FileInputStream inputStream = new FileInputStream(list.get(i));
                // Only the bytes each read returns are written, so an empty part or a short read
                // adds nothing stale.
                byte[] b = new byte[1024];
                int len;
                while ((len = inputStream.read(b)) != -1) {
                    outputStream.write(b, 0, len);
                }
                outputStream.flush();
                inputStream.close();
            }
            outputStream.close();
            String fileMd5 = MD5Utils.getMD5(sdCard + "/NVC/" + pagggeName + ".bin");
            // Returns true only when the digest of the combined /NVC/<name>.bin equals md5. equals
            // is case-sensitive, so md5 must use the same letter case as MD5Utils.getMD5. Any
            // IOException or a mismatch returns false.
            if (fileMd5.equals(md5)) {
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
