/*
 * Lays out the switchview layout inside this row, sets the id_name label from the viewName
 * attribute and keeps the id_switch switch. setOnItemClickListener wires two paths: a tap on the
 * switch reports its new state, and a tap elsewhere on the row reports the row view.
 */
package com.pelletro.oi.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelletro.oi.R;

/**
 * A row with a name (the viewName attribute) and a switch. Only the user's taps are reported:
 * setChecked changes the switch silently.
 */
public class MySwitchView extends LinearLayout {
    private final CompoundButton mSwitch;

    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views to the row, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.switchview, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MySwitchView);
        ((TextView) findViewById(R.id.id_name)).setText(a.getString(R.styleable.MySwitchView_viewName));
        a.recycle();
        mSwitch = findViewById(R.id.id_switch);
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        // This is a click listener, not a checked-change listener, so setChecked never reaches it;
        // by the time a tap runs it the switch has toggled, so isChecked is the new state.
        mSwitch.setOnClickListener(v -> listener.onChecked(mSwitch.isChecked()));
        setOnClickListener(listener::onItemClick);
    }

    public interface onItemClickListener {
        void onChecked(boolean isChecked);

        void onItemClick(View v);
    }
}
