/*
 * Gives each list item a right and a bottom gap and paints those gaps. getItemOffsets reserves the
 * space, and onDraw, which runs before the items are drawn, fills it with the paint; both skip
 * items whose view type was passed in excludeViewType.
 */
package com.pelletro.oi.Utils01;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of dividerWidth between the columns and of dividerHeight below each row, filled with the
 * colour; rows of the excluded view types get none.
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int dividerWidth;
    private final int dividerHeight;
    private final int[] excludeViewType;

    public DefaultItemDecoration(int color, int dividerWidth, int dividerHeight, int... excludeViewType) {
        paint.setColor(color);
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;
        this.excludeViewType = excludeViewType;
    }

    private boolean excluded(View view, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // With no excluded types the varargs array is empty and no item is skipped.
        for (int type : excludeViewType) {
            if (holder.getItemViewType() == type) return true;
        }
        return false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (excluded(view, parent)) return;
        // Layouts other than a grid count as a single column.
        int span = parent.getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // The column is the adapter position modulo the span count: with 3 spans, position 5 gives
        // 2, the last column, so no right gap; with 1 span every item is in the last column.
        boolean lastColumn = parent.getChildAdapterPosition(view) % span == span - 1;
        outRect.set(0, 0, lastColumn ? 0 : dividerWidth, dividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (excluded(child, parent)) continue;
            // The bottom strip runs dividerWidth past the right edge to fill the corner where the
            // two gaps meet.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + dividerWidth, child.getBottom() + dividerHeight, paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom(), paint);
        }
    }
}
