/*
 * Turns ranges of the shown text into coloured, clickable spans. The constructor reads the colour
 * and one optional range from the attributes, and each later setT_start or setT_color rebuilds
 * every span through update; a tap on a span hands its text to the listener set by setNewclick, if
 * one is set.
 */
package com.pelletro.oi.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelletro.oi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A text with clickable ranges drawn in one colour: the range of the t_start / t_end attributes
 * and those added by setT_start. A click on a range reports that range's text.
 */
public class MyTexttview01 extends TextView {
    /**
     * Each entry is {start, end} in characters; entries are only added, never removed.
     */
    private final List<int[]> ranges = new ArrayList<>();
    private int color;
    private OnclickColorTextListner listener;

    public MyTexttview01(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTextview01);
        color = a.getColor(R.styleable.MyTextview01_t_color, Color.BLUE);
        int start = a.getInt(R.styleable.MyTextview01_t_start, 0);
        int end = a.getInt(R.styleable.MyTextview01_t_end, 0);
        a.recycle();
        // A range comes from the attributes only when end exceeds start, so the 0, 0 defaults add
        // none.
        if (end > start) ranges.add(new int[]{start, end});
        // The link movement method lets the spans receive taps, and the transparent highlight
        // hides the pressed background.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        update();
    }

    public void setT_start(int start, int end) {
        ranges.add(new int[]{start, end});
        update();
    }

    public void setT_color(int color) {
        this.color = color;
        update();
    }

    public void setNewclick(OnclickColorTextListner listener) {
        this.listener = listener;
    }

    private void update() {
        // Starting from the plain string drops the spans of the last run, so rebuilding never
        // stacks duplicates.
        String text = getText().toString();
        SpannableString spannable = new SpannableString(text);
        for (int[] range : ranges) {
            // The end is clipped to the text length: for a 7-character text and range {0, 20}, end
            // is 7 and part is the whole text.
            int end = Math.min(range[1], text.length());
            String part = text.substring(range[0], end);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) listener.newTextClick(part);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Reads the field at draw time, so the colour in effect when the view redraws
                    // is used.
                    ds.setColor(color);
                }
            }, range[0], end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
    }

    public interface OnclickColorTextListner {
        void newTextClick(String text);

        void newTextClick02(String text);
    }
}
