package com.selvobex.videoextraction.Handle;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvobex.videoextraction.VideoExtractionApplication;

/**
 * Small conversions of sizes, paths and file names.
 */
public class HandleData {

    public static int dp(int dp) {
        return (int) (dp * VideoExtractionApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The text after the last "/", e.g. "/a/b/c.mp3" gives "c.mp3".
     */
    public static String Path_FileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The extension of the file that the path names, with its dot, e.g. ".mp3"; "" when none.
     */
    public static String Path_FileFormat(String path) {
        return handle_format(Path_FileName(path));
    }

    public static String handle_format(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static String handle_name(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * The next number for the key, 1 first; kept across starts so generated names never repeat.
     */
    public static int count(String key) {
        SharedPreferences sp = VideoExtractionApplication.getContext().getSharedPreferences("HandleData", Context.MODE_PRIVATE);
        int next = sp.getInt(key, 0) + 1;
        sp.edit().putInt(key, next).commit();
        return next;
    }
}
