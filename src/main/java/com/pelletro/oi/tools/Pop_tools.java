/*
 * Builds a popup menu from a list of titles and passes each chosen item to a callback.
 */
package com.pelletro.oi.tools;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

public class Pop_tools {

    public interface Onpoptener {
        void result(boolean isTrue, MenuItem item);
    }

    /**
     * A menu of the titles next to the anchor; the chosen item is reported.
     */
    public static void showPopupMenu(Context context, View anchor, List<String> titles, Onpoptener onpoptener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        // Items appear in list order, and the reported MenuItem's title is the chosen string.
        for (String title : titles) popupMenu.getMenu().add(title);
        popupMenu.setOnMenuItemClickListener(item -> {
            onpoptener.result(true, item);
            // Returning true marks the click handled; isTrue is always true here.
            return true;
        });
        popupMenu.show();
    }
}
