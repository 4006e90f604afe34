/*
 * Stand-in for the youyi chooser SDK: lists the video files of the shared Movies and DCIM folders
 * and lets the user tick up to max of them.
 */
package com.youyi.yychosesdk.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YYChoseSDK {
    private final Context context;

    private YYChoseSDK(Context context) {
        this.context = context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void choseVideo(int max, OnSelectListener listener) {
        List<File> videos = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), videos);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), videos);
        String[] names = new String[videos.size()];
        for (int i = 0; i < names.length; i++) names[i] = videos.get(i).getName();
        boolean[] checked = new boolean[names.length];
        new AlertDialog.Builder(context).setTitle("选择视频（最多" + max + "个）")
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
                    int count = 0;
                    for (boolean b : checked) if (b) count++;
                    if (count > max) {
                        checked[which] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                    }
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    ArrayList<Photo> photos = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) photos.add(new Photo(videos.get(i).getPath()));
                    }
                    listener.onResult(photos, false);
                })
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .show();
    }

    private static void collect(File dir, List<File> videos) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) collect(file, videos);
            else if (file.getName().toLowerCase().matches(".*\\.(mp4|3gp|mkv|webm|mov|avi)")) videos.add(file);
        }
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }
}
