/*
 * Builds and shows title-less Dialogs from a layout resource in three placements: centred and
 * wrap-sized, pinned to the bottom at full width, or centred as an overlay window. Each method
 * creates a new Dialog, applies its window settings, shows it and returns it. An exception during
 * setup is logged, and the dialog is still returned, possibly unshown.
 */
package com.selvobex.videoextraction.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.pelletro.oi.R;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class LayoutDialogUtil {

    private static Dialog dialog;
    private static Intent intent;

    public static Dialog createDialog(Context context, int id){
        Dialog dialog = new Dialog(context);
        try {
            // Must come before setContentView; Android throws if a window feature is requested
            // after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(id);
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            window.setBackgroundDrawableResource(R.color.transform);
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Re-applies the edited attributes so the width and height take effect.
            window.setAttributes(wl);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Bottom-sheet style: same setup as createDialog, but gravity is BOTTOM and the width fills
     * the screen.
     */
    public static Dialog createBottomDialog(Context context, int id){
        Dialog dialog = new Dialog(context);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(id);
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            // This R is the com.pelletro.oi library's, not the app's.
            window.setBackgroundDrawableResource(R.drawable.chu_bac_transform);
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Same centred dialog, but the window type is an application overlay (system alert before
     * Android 8), so it can sit above other apps. Showing it needs the draw-over-other-apps
     * permission.
     */
    public static Dialog createSysDialog(Context context, int id){
        Dialog dialog = new Dialog(context);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(id);
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            window.setBackgroundDrawableResource(2131231062);
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
            // Any failure in setup or show lands here, and the toast asks the user to enable the
            // floating-window permission.
            ToastUtil.warning("请先打开悬浮球权限！");
        }
        return dialog;
    }

}
