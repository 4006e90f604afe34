/*
 * Stand-in for the youyi view SDK's toasts: plain system toasts, posted to the main thread so that
 * worker threads may call them.
 */
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.youyi.yyviewsdklibrary.YYSDK;

public class ToastUtil {

    public static void success(String msg) {
        show(msg);
    }

    public static void info(String msg) {
        show(msg);
    }

    public static void warning(String msg) {
        show(msg);
    }

    public static void err(String msg) {
        show(msg);
    }

    private static void show(String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(YYSDK.getApplication(), msg, Toast.LENGTH_SHORT).show());
    }
}
