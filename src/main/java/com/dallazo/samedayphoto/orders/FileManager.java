package com.dallazo.samedayphoto.orders;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes order data to a local file so that it can be uploaded.
 */
public class FileManager {

    /**
     * Writes an image to a new file. A temporary file goes into the cache folder and is removed
     * when the process ends; otherwise it stays in the app's files folder.
     */
    public static File saveData(Context context, byte[] data, boolean temporary) throws IOException {
        return write(context, data, temporary, "upload", ".jpg");
    }

    /**
     * The same as saveData, for an order's XML manifest.
     */
    public static File saveDataXML(Context context, byte[] data, boolean temporary) throws IOException {
        return write(context, data, temporary, "order", ".xml");
    }

    private static File write(Context context, byte[] data, boolean temporary, String prefix, String suffix) throws IOException {
        File file = File.createTempFile(prefix, suffix, temporary ? context.getCacheDir() : context.getFilesDir());
        if (temporary) {
            file.deleteOnExit();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }
}
