/*
 * Stand-in for the youyi file picker SDK: lists the folders of shared storage; the tapped one is
 * returned.
 */
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

public class YYPickSDK {
    private final Context context;

    private YYPickSDK(Context context) {
        this.context = context;
    }

    public static YYPickSDK getInstance(Context context) {
        return new YYPickSDK(context);
    }

    public void choseFolder(OnFolderListener listener) {
        File[] folders = Environment.getExternalStorageDirectory().listFiles(File::isDirectory);
        if (folders == null) folders = new File[0];
        Arrays.sort(folders);
        String[] names = new String[folders.length];
        for (int i = 0; i < names.length; i++) names[i] = folders[i].getName();
        File[] chosen = folders;
        new AlertDialog.Builder(context).setTitle("选择文件夹")
                .setItems(names, (dialog, which) -> listener.result(true, chosen[which].getName(), chosen[which].getPath()))
                .show();
    }

    public interface OnFolderListener {
        void result(boolean isTrue, String fileName, String filePath);
    }
}
