/*
 * Base of the list adapters: a subclass supplies the row layout, its check box id and bind, and
 * this class inflates rows, applies the background and optional height, then adds the shared check
 * box and click handling. Ticked rows are kept as positions in a set, and setData and long presses
 * redraw every row from that set and the showCheck flag. Row, long-press and check events all go
 * to one Listner.
 */
package com.pelletro.oi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the library's list adapters share: row background and height, clicks, and the check boxes
 * of a file list, shown by a long press on a row (menu lists have none).
 */
public abstract class Check_Adapter01<T> extends RecyclerView.Adapter<Check_Adapter01.Holder> {
    protected final Context context;
    protected List<T> list;
    private final boolean isMenu;
    private final int background;
    private final int layout;
    private final int checkId;
    /**
     * Row height in dp; 0, the initial value, leaves the layout's own height.
     */
    private int linsize;
    private boolean showCheck;
    /**
     * Holds list positions, not items.
     */
    private final Set<Integer> checked = new HashSet<>();
    private Listner listener;

    Check_Adapter01(Context context, List<T> list, boolean isMenu, int background, int layout, int checkId) {
        this.context = context;
        this.list = list;
        this.isMenu = isMenu;
        this.background = background;
        this.layout = layout;
        this.checkId = checkId;
    }

    /**
     * The row height in dp.
     */
    public void set_linsize(int linsize) {
        this.linsize = linsize;
        notifyDataSetChanged();
    }

    void setListener(Listner listener) {
        this.listener = listener;
    }

    /**
     * Swaps the rows, shows or hides the check boxes and ticks all of them or none.
     */
    public void setData(List<T> list, boolean isShow, boolean isChecked) {
        this.list = list;
        showCheck = isShow;
        checked.clear();
        // With isChecked false the loop adds nothing, so every box is clear.
        for (int i = 0; isChecked && i < list.size(); i++) checked.add(i);
        notifyDataSetChanged();
    }

    abstract void bind(View row, T item, int position);

    /**
     * Shows the image, or hides the view for an image of 0.
     */
    static void image(ImageView view, int img) {
        view.setVisibility(img == 0 ? View.GONE : View.VISIBLE);
        if (img != 0) view.setImageResource(img);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        View row = holder.itemView;
        row.setBackgroundResource(background);
        // Converts dp to pixels, rounding to nearest: 45 dp at density 1.5 gives 67.5, plus 0.5 is
        // 68.0, cast to 68.
        if (linsize > 0) row.getLayoutParams().height = (int) (linsize * context.getResources().getDisplayMetrics().density + 0.5f);
        bind(row, list.get(position), position);
        CheckBox box = row.findViewById(checkId);
        // Detaching the old listener first stops setChecked on a recycled row from running the
        // previous position's handler and editing the set.
        box.setOnCheckedChangeListener(null);
        box.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        box.setChecked(checked.contains(position));
        // The handler keeps the position of this bind, which the next bind of the row replaces.
        box.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) checked.add(position);
            else checked.remove(position);
            if (listener != null) listener.checkclick(isChecked, position);
        });
        row.setOnClickListener(v -> {
            if (listener != null) listener.click(position);
        });
        // Menu rows get no long-press handler. This handler redraws every row so all boxes appear,
        // and returning true consumes the press so the row's click does not also run.
        if (!isMenu) row.setOnLongClickListener(v -> {
            showCheck = true;
            notifyDataSetChanged();
            if (listener != null) listener.longclick();
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Listner {
        void click(int position);

        void longclick();

        void checkclick(boolean isChecked, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
