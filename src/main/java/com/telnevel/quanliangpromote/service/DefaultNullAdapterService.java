/*
 * Placeholder RecyclerView adapter that always shows a single row inflated from the empty-list
 * layout, for lists with nothing to display. An optional description replaces the row's text;
 * otherwise the layout's own text stays.
 */
package com.telnevel.quanliangpromote.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;

/**
 * @Description: 默认空
 */
public class DefaultNullAdapterService extends RecyclerView.Adapter<DefaultNullAdapterService.ViewHolder> {

    /**
     * Null when the no-argument constructor is used.
     */
    private String description;

    public DefaultNullAdapterService() {
    }

    public DefaultNullAdapterService(String description) {
        this.description = description;
    }

    @NonNull
    @Override
    public DefaultNullAdapterService.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultNullAdapterService.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.default_null_recycler_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultNullAdapterService.ViewHolder holder, int position) {
        TextView descriptionText = holder.descriptionText;
        // Null or empty descriptions are skipped, so the text defined in the layout is kept.
        if (ObjectUtils.isNotEmpty(description)) {
            descriptionText.setText(description);
        }
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the state of the data.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView descriptionText;

        public ViewHolder(View itemView) {
            super(itemView);
            descriptionText = itemView.findViewById(R.id.description_text);
        }
    }
}
