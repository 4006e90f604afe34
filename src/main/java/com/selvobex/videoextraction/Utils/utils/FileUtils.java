package com.selvobex.videoextraction.Utils.utils;

import com.selvobex.videoextraction.VideoExtractionApplication;

import java.io.File;

/**
 * Folders of the recordings, under the app's files folder.
 */
public class FileUtils {

    /**
     * The app's files folder followed by p, e.g. "/record"; the folder is created, since the
     * recorder writes its segments straight into it.
     */
    public static String recAudioPath(String p) {
        return recAudioDir(VideoExtractionApplication.getContext().getFilesDir() + p).getPath();
    }

    /**
     * The folder at that path, created when missing.
     */
    public static File recAudioDir(String path) {
        File dir = new File(path);
        dir.mkdirs();
        return dir;
    }
}
