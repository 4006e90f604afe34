/*
 * Fills the chu_recyle01 row from a Chu_Recyle01: both images, each hidden when 0, and the two
 * texts with their own colour and padding. Row clicks and check events go to the base adapter's
 * listener through setClick, while taps on the second image go to a separate listener set by
 * setImgClick.
 */
package com.pelletro.oi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelletro.oi.Enity.Chu_Recyle01;
import com.pelletro.oi.R;

import java.util.List;

/**
 * Rows of an image, a title over a detail line, and a second image that can be tapped (layout
 * chu_recyle01).
 */
public class Chu_Recyle_Adapter01 extends Check_Adapter01<Chu_Recyle01> {
    private int color1 = Color.BLACK, color2 = Color.DKGRAY;
    /**
     * Left, top, right, bottom in pixels, all 0 by default; the index order matches setPadding.
     */
    private int[] padding01 = new int[4], padding02 = new int[4];
    private OnChu_Recyle01ImgListner02 imgListener;

    public Chu_Recyle_Adapter01(Context context, List<Chu_Recyle01> list, boolean isMenu, int background) {
        super(context, list, isMenu, background, R.layout.chu_recyle01, R.id.chu_recyle01_check01);
    }

    public void textcolor(int color1, int color2) {
        this.color1 = color1;
        this.color2 = color2;
        // Each setter redraws every row so the new values reach rows already on screen.
        notifyDataSetChanged();
    }

    public void setpadding01(int left, int top, int right, int bottom) {
        padding01 = new int[]{left, top, right, bottom};
        notifyDataSetChanged();
    }

    public void setpadding02(int left, int top, int right, int bottom) {
        padding02 = new int[]{left, top, right, bottom};
        notifyDataSetChanged();
    }

    public void setClick(onChu_Recyle01Listner listener) {
        setListener(listener);
    }

    public void setImgClick(OnChu_Recyle01ImgListner02 imgListener) {
        this.imgListener = imgListener;
    }

    /**
     * Swaps the rows and keeps the check boxes as they are.
     */
    public void setData(List<Chu_Recyle01> list, String keep) {
        // The string is not read; it only selects this overload.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Shows the check boxes, all ticked or all clear.
     */
    public void setData(List<Chu_Recyle01> list, boolean isChecked) {
        // Passes isShow true to the base, which ticks every position or clears them all.
        setData(list, true, isChecked);
    }

    @Override
    void bind(View row, Chu_Recyle01 item, int position) {
        image(row.findViewById(R.id.chu_recyle01_img1), item.getImg1());
        ImageView img2 = row.findViewById(R.id.chu_recyle01_img2);
        image(img2, item.getImg2());
        // Set on every bind so the captured position matches the row; taps on this image go to
        // imgListener, not to the row click.
        img2.setOnClickListener(v -> {
            if (imgListener != null) imgListener.click(position, v);
        });
        text(row.findViewById(R.id.chu_recyle01_t1), item.getT1(), color1, padding01);
        text(row.findViewById(R.id.chu_recyle01_t2), item.getT2(), color2, padding02);
    }

    /**
     * setPadding takes pixels, so values given to setpadding01 and setpadding02 are not scaled.
     */
    private static void text(TextView view, String text, int color, int[] padding) {
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    public interface onChu_Recyle01Listner extends Listner {
    }

    public interface OnChu_Recyle01ImgListner02 {
        void click(int position, View view);
    }
}
