/*
 * Fills the recyle_dialog01 row with a Recyle01's image, hidden when 0, and its name in one shared
 * colour; clicks and check events go to the base adapter's listener set by setClick.
 */
package com.pelletro.oi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pelletro.oi.Enity.Recyle01;
import com.pelletro.oi.R;

import java.util.List;

/**
 * Rows of an image above a name (layout recyle_dialog01).
 */
public class Recyle_Adapter01 extends Check_Adapter01<Recyle01> {
    private int color = Color.BLACK;

    public Recyle_Adapter01(Context context, List<Recyle01> list, boolean isMenu, int background) {
        super(context, list, isMenu, background, R.layout.recyle_dialog01, R.id.recyle_dialog01_check01);
    }

    public void setColor(int color) {
        this.color = color;
        // Redraws every row so the new colour reaches visible ones.
        notifyDataSetChanged();
    }

    public void setClick(onRecyle01Listner listener) {
        // The listener type extends Listner, so it receives row, long-press and check events.
        setListener(listener);
    }

    @Override
    void bind(View row, Recyle01 item, int position) {
        image(row.findViewById(R.id.recyle_dialog01_avatar), item.getImg());
        TextView name = row.findViewById(R.id.recyle_dialog01_name);
        name.setText(item.getName());
        name.setTextColor(color);
    }

    public interface onRecyle01Listner extends Listner {
    }
}
