/*
 * Shows a given list of notifications, the built-in login reminder, to users who are not logged
 * in. Each non-null row shows its title, message and arrow. A click calls LoginUtil.loginBreak
 * with the context taken in onCreateViewHolder, ignoring the entity's type and target.
 */
package com.telnevel.quanliangpromote.service.notify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.database.room.entity.SystemNotifyEntity;
import com.telnevel.quanliangpromote.util.LoginUtil;

import java.util.List;

/**
 * 没有登录的Adapter.
 */
public class NotifyRecyclerUnLoginAdapterService
        extends RecyclerView.Adapter<NotifyRecyclerUnLoginAdapterService.ViewHolder> {

    /**
     * Kept by reference; getItemCount reads its current size on each call.
     */
    private final List<SystemNotifyEntity> systemNotifyEntityList;

    private Context context;

    public NotifyRecyclerUnLoginAdapterService(List<SystemNotifyEntity> systemNotifyEntityList) {
        this.systemNotifyEntityList = systemNotifyEntityList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaced on every row creation; the click handlers of all rows use the context stored
        // last.
        context = parent.getContext();

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_notify_fragment_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SystemNotifyEntity entity = systemNotifyEntityList.get(position);
        
        // A null entry is skipped, so its row is not rebound.
        if (!ObjectUtils.isEmpty(entity)) {
            holder.notifyTitle.setText(entity.getNotifyTitle());
            holder.description.setText(entity.getNotifyMsg());

            /*
             * 通知提醒登录.
             */
            holder.jumpPointTarget.setVisibility(View.VISIBLE);

            // Every row leads to login, whatever notifyPointTarget holds.
            holder.activityNotifyFragmentRecycler
                    .setOnClickListener((view) -> LoginUtil.loginBreak(context));
        }
    }

    @Override
    public int getItemCount() {
        return systemNotifyEntityList.size();
    }

    /**
     * Looks up the same view ids as NotifyRecyclerAdapterService, since both inflate the same row
     * layout.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView notifyTitle, remind, description;

        private final RelativeLayout activityNotifyFragmentRecycler;

        private final ImageView jumpPointTarget;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            notifyTitle = itemView.findViewById(R.id.notify_title);
            remind = itemView.findViewById(R.id.remind);
            description = itemView.findViewById(R.id.description);

            activityNotifyFragmentRecycler = itemView.findViewById(R.id.activity_notify_fragment_recycler);
            jumpPointTarget = itemView.findViewById(R.id.jump_point_target);
        }

    }

}
