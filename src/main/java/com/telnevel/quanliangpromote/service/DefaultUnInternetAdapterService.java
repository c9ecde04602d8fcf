/*
 * Single-row adapter for the network-failure state, showing a reload image that restarts the
 * current activity when tapped. The activity is captured when the row is created and used by the
 * click listener set at bind time.
 */
package com.telnevel.quanliangpromote.service;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;

/**
 * @Description: 默认404
 */
public class DefaultUnInternetAdapterService extends RecyclerView.Adapter<DefaultUnInternetAdapterService.ViewHolder> {

    private BaseActivity baseActivity;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is cast to BaseActivity, so this adapter must be attached to a
        // RecyclerView hosted by a BaseActivity, or creating the row throws ClassCastException.
        baseActivity = (BaseActivity) parent.getContext();
        return new ViewHolder(LayoutInflater.from(baseActivity)
                .inflate(R.layout.default_404_recycler_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.reloadImg.setOnClickListener(view -> {
            // Starts the same activity class that hosts the list, with CLEAR_TOP and NEW_TASK, so
            // an existing instance of it and any activities above it are cleared and it is created
            // again.
            Intent intent = new Intent(baseActivity, baseActivity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            baseActivity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView reloadImg;

        public ViewHolder(View itemView) {
            super(itemView);
            reloadImg = itemView.findViewById(R.id.reload_img);
        }
    }
}
