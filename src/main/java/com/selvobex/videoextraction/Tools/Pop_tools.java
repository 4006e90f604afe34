/*
 * Fills a chu_tips dialog with a title and a message and routes its two buttons to one callback.
 */
package com.selvobex.videoextraction.Tools;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pelletro.oi.R;
import com.selvobex.videoextraction.Utils.LayoutDialogUtil;

/**
 * Question dialogs that can show over other apps, for the floating window.
 */
public class Pop_tools {

    public interface Onpoptener02 {
        void result(boolean confirmed, String tips, Dialog dialog);
    }

    /**
     * Returns nothing, so the dialog is reached only through the callback.
     */
    public static void showTips(Context context, String title, String content, Onpoptener02 listener) {
        Dialog dialog = LayoutDialogUtil.createSysDialog(context, R.layout.chu_tips);
        ((TextView) dialog.findViewById(R.id.tips_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tips_content)).setText(content);
        TextView cancel = dialog.findViewById(R.id.tips_cancel);
        TextView sure = dialog.findViewById(R.id.tips_sure);
        // Each button passes whether it confirmed, its own label text and the dialog; neither
        // handler dismisses the dialog, so closing it is up to the listener.
        cancel.setOnClickListener(v -> listener.result(false, cancel.getText().toString(), dialog));
        sure.setOnClickListener(v -> listener.result(true, sure.getText().toString(), dialog));
    }
}
