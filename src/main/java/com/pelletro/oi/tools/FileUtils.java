package com.pelletro.oi.tools;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void delete_File(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
