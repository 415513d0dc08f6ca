package com.dradafen.smart.manager.sigmesh.telink;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects in files of the app's private files directory.
 */
public class FileSystem {

    /**
     * Writes the object to a temporary file first and then renames it, so a failed write leaves
     * the previous file intact.
     */
    public static synchronized boolean writeAsObject(Context context, String fileName, Serializable object) {
        File dir = context.getFilesDir();
        File file = new File(dir, fileName);
        File temp = new File(dir, fileName + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            return false;
        }
        if (file.exists() && !file.delete()) {
            temp.delete();
            return false;
        }
        return temp.renameTo(file);
    }

    /**
     * Null when the file does not exist or cannot be read back.
     */
    public static synchronized Object readAsObject(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
