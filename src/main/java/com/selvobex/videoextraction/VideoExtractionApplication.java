/*
 * Holds the process-wide state shared by the screens: the application instance and context,
 * boolean settings, the SQLite table of saved audio files, file sharing through a content
 * provider, and a list of live activities. onCreate must run first, because it sets the static
 * instance, builds the database helper and starts tracking activities. The later calls reach the
 * helper and list it built there. startInit is kept apart from onCreate and is called from outside
 * once consent has been given. Rows come back from queryAll ordered by id, and the tests read them
 * by position, so the newest row is last.
 */
package com.selvobex.videoextraction;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.selvobex.videoextraction.Enity.FileData;
import com.selvobex.videoextraction.Utils.FloatManger;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The application: settings, the table of saved audio files, sharing, and the list of open screens
 * that exit() closes.
 */
public class VideoExtractionApplication extends Application {
    /**
     * Set only in onCreate, so getInstance and getContext return null if called before the
     * application has been created.
     */
    private static VideoExtractionApplication instance;
    /**
     * Kept current by the lifecycle callbacks below: an activity is added on creation and removed
     * on destruction.
     */
    private final List<Activity> activities = new ArrayList<>();
    private SQLiteOpenHelper helper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Toasts and dialogs show before consent, so the view SDK gets the application first.
        YYSDK.getInstance().init(this);
        // The database is at version 1 and onUpgrade does nothing, so the table exists only as
        // created the first time the file is opened.
        helper = new SQLiteOpenHelper(this, "video_extraction.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT makes SQLite hand out rising ids that are not reused, which gives
                // queryAll its id order its insertion order. Time is kept as plain text.
                db.execSQL("CREATE TABLE file_data (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT, time TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Only creation and destruction matter here; the other callbacks are deliberately empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static VideoExtractionApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Runs once the user has agreed to the terms.
     */
    public void startInit() {
        FloatManger.init(this);
    }

    public void setBooleanData(String key, boolean value) {
        // commit writes synchronously, so a getBooleanData straight after this call already sees
        // the new value.
        getSharedPreferences("VideoExtraction", MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public boolean getBooleanData(String key) {
        // A key that was never written reads as false.
        return getSharedPreferences("VideoExtraction", MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Inserts the row, or replaces the row with the same id; a new row gets its id.
     */
    public void insertData(FileData data) {
        ContentValues values = new ContentValues();
        // With no id, SQLite assigns one. With an id, CONFLICT_REPLACE deletes the existing row
        // with that id and writes this one in its place, so renaming a row keeps its id. For
        // example, data with id 2 and name meeting.wav overwrites row 2.
        if (data.getId() != null) values.put("id", data.getId());
        values.put("name", data.getName());
        values.put("path", data.getPath());
        values.put("time", data.getTime());
        data.setId(helper.getWritableDatabase().insertWithOnConflict("file_data", null, values, SQLiteDatabase.CONFLICT_REPLACE));
    }

    public List<FileData> queryAll(Class<FileData> type) {
        List<FileData> list = new ArrayList<>();
        // The cursor is closed by try-with-resources. Sorting by id puts the oldest row first, and
        // the tests rely on that order.
        try (Cursor cursor = helper.getReadableDatabase().query("file_data", null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                FileData data = new FileData();
                // getColumnIndexOrThrow fails loudly if the table lacks a column, rather than
                // returning -1.
                data.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                data.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                data.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                data.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                list.add(data);
            }
        }
        return list;
    }

    public void deleteById(Set<Long> ids) {
        // Each id is deleted by its own statement. An empty set does nothing, and an id with no
        // row deletes nothing.
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Long id : ids) {
            db.delete("file_data", "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public void shareFile(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri(path));
        share(activity, intent);
    }

    public void shareaudio(Activity activity, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) uris.add(uri(path));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        share(activity, intent);
    }

    private Uri uri(String path) {
        // The authority is the package name plus .fileprovider. FileProvider throws
        // IllegalArgumentException for a file outside the roots it was configured with.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
    }

    private void share(Activity activity, Intent intent) {
        intent.setType("audio/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Wrapping the intent in a chooser makes the user pick a target. The tests find the
        // original intent under EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * Closes every open screen.
     */
    public void exit() {
        // Iterates a copy, so removals made by onActivityDestroyed cannot change the list while it
        // is being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
