/*
 * Shows one row per letter of StaticConstant.LETTER_LIST and sizes each row so the whole list
 * fills the screen height left after the status bar and another 120dp. Each holder adds its layout
 * to linearLayouts when it is created; nothing else in this class reads that list.
 */
package com.telnevel.quanliangpromote.service.countryselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.StaticConstant;
import com.telnevel.quanliangpromote.util.DHUtils;

import java.util.ArrayList;
import java.util.List;

public class LetterSelectRecyclerAdapterService extends RecyclerView.Adapter<LetterSelectRecyclerAdapterService.ViewHolder> {

    /**
     * Gains one entry, added in the ViewHolder constructor, for every holder created.
     */
    private final List<LinearLayout> linearLayouts = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final int size = StaticConstant.LETTER_LIST.size();
        final View view = LayoutInflater.from(context).inflate(R.layout.recycler_letter_key, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Spread the letters evenly over the screen height below the status bar
        final int itemHeight = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - DHUtils.dip2px(120f, context);
        final ViewGroup.LayoutParams layoutParams = viewHolder.linearLayout.getLayoutParams();
        // Integer division drops the remainder: 2000px available over 26 letters gives 76px rows
        // and leaves 24px unused. LETTER_LIST must not be empty, or this division throws
        // ArithmeticException.
        layoutParams.height = itemHeight / size;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is used directly as the LETTER_LIST index.
        holder.letterText.setText(StaticConstant.LETTER_LIST.get(position));
    }

    @Override
    public int getItemCount() {
        return StaticConstant.LETTER_LIST.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView letterText;
        public LinearLayout linearLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.letterText = itemView.findViewById(R.id.letter_text);
            this.linearLayout = itemView.findViewById(R.id.layout);
            linearLayouts.add(this.linearLayout);
        }

    }
}
