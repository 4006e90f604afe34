/*
 * Stand-in for the youyi view SDK (not served by any registry here): plain system dialogs for the
 * calls the app makes.
 */
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

public class YYSDK {
    private static final YYSDK instance = new YYSDK();
    private static Application application;

    public static YYSDK getInstance() {
        return instance;
    }

    public void init(Application app) {
        application = app;
    }

    /**
     * The application handed to init; the other stand-ins use it too.
     */
    public static Application getApplication() {
        return application;
    }

    public void showSure(Context context, String title, String content, String cancelText, String sureText, boolean cancelable, boolean showCancel, OnConfirmListener onConfirmListener, OnCancelListener onCancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(cancelable)
                .setPositiveButton(sureText, (dialog, which) -> onConfirmListener.onConfirm());
        if (showCancel) builder.setNegativeButton(cancelText, (dialog, which) -> onCancelListener.onCancel());
        builder.show();
    }

    public void showEdit(Context context, String title, String hint, String text, OnInputConfirmListener onInputConfirmListener) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(text);
        new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setPositiveButton("确定", (dialog, which) -> onInputConfirmListener.onConfirm(editText.getText().toString()))
                .setNegativeButton("取消", null).show();
    }

    public void showBottomListMenu(Context context, String title, String[] items, OnSelectListener onSelectListener) {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, (dialog, which) -> onSelectListener.onSelect(which, items[which])).show();
    }

    public void jumpShareList(Activity activity) {
        showPermissions(activity, "个人信息收集清单");
    }

    public void jumpShareSDK(Activity activity) {
        showPermissions(activity, "第三方信息共享清单");
    }

    /**
     * Lists what the app asks of the phone: the permissions its package declares.
     */
    private void showPermissions(Activity activity, String title) {
        String[] permissions;
        try {
            permissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            permissions = new String[0];
        }
        new AlertDialog.Builder(activity).setTitle(title).setItems(permissions, null).setPositiveButton("确定", null).show();
    }
}
