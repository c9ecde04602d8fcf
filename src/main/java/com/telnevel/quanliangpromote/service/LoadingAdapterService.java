package com.telnevel.quanliangpromote.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;

/**
 * @Description: 默认加载中, the loading spinner layout as a single row
 */
public class LoadingAdapterService extends RecyclerView.Adapter<LoadingAdapterService.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_loading, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row only shows the layout's spinner and text.
    }

    @Override
    public int getItemCount() {
        // Always one row, until the caller swaps in the real adapter.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
