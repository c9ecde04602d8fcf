/*
 * Binds stored system notifications to rows of the notification list. Each row shows the title and
 * message. Its notifyType decides what a click does: null or 0 starts the activity class named in
 * notifyPointTarget, 1 opens that target as a URL in WebViewAgreementActivity, and any other type
 * turns the click off. Clicks start screens through the activity captured in onCreateViewHolder,
 * so rows must be created before they are bound.
 */
package com.telnevel.quanliangpromote.service.notify;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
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
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.database.room.entity.SystemNotifyEntity;
import com.telnevel.quanliangpromote.view.activity.NotifyActivity;
import com.telnevel.quanliangpromote.view.webview.WebViewAgreementActivity;

import java.util.List;

public class NotifyRecyclerAdapterService extends RecyclerView.Adapter<NotifyRecyclerAdapterService.ViewHolder> {

    private BaseActivity activityNotify;

    /**
     * Kept by reference; getItemCount reads its current size on each call.
     */
    private final List<SystemNotifyEntity> systemNotifyEntityList;

    public NotifyRecyclerAdapterService(List<SystemNotifyEntity> systemNotifyEntityList) {
        this.systemNotifyEntityList = systemNotifyEntityList;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taken anew on every row creation; the RecyclerView's context must be a NotifyActivity or
        // this cast throws ClassCastException.
        activityNotify = ((NotifyActivity) parent.getContext());

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_notify_fragment_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry is skipped below, so its row is not rebound.
        SystemNotifyEntity entity = systemNotifyEntityList.get(position);

        if (!ObjectUtils.isEmpty(entity)) {
            /* set title and description. */
            holder.notifyTitle.setText(entity.getNotifyTitle());
            holder.description.setText(entity.getNotifyMsg());

            /* set jump target. */
            Integer notifyType = entity.getNotifyType();
            String notifyPointTarget = entity.getNotifyPointTarget();
            // The isEmpty check runs first so a null notifyType never reaches the unboxing in
            // notifyType == 0; for example, null takes this branch like 0.
            if (ObjectUtils.isEmpty(notifyType) || notifyType == 0) {
                /* the target is an activity class name. */
                holder.jumpPointTarget.setVisibility(View.VISIBLE);
                // Types other than null, 0 and 1 get no click handler and no arrow.
                holder.activityNotifyFragmentRecycler
                        .setOnClickListener((view) -> {
                            try {
                                // The lambda captures notifyPointTarget at bind time, so the class
                                // lookup happens only when the row is clicked.
                                Class<?> act = Class.forName(notifyPointTarget);
                                // An unknown class name, or a class that is no registered
                                // activity, is logged and the click opens nothing.
                                activityNotify.startActivity(new Intent(activityNotify, act));
                            } catch (ClassNotFoundException | ActivityNotFoundException e) {
                                Log.e("NotifyRecyclerAdapterService ... ClassNotFoundException:{}", e.getMessage());
                            }
                        });
            } else if (notifyType == 1) {
                /* click to browse the HTML page. */
                holder.jumpPointTarget.setVisibility(View.VISIBLE);
                // The target string is handed to the web view screen unchanged, under the extra
                // key "url".
                holder.activityNotifyFragmentRecycler
                        .setOnClickListener((view) -> activityNotify
                                .startActivity(new Intent(activityNotify, WebViewAgreementActivity.class)
                                        .putExtra("url", notifyPointTarget)));
            } else {
                // A reused row drops the arrow and click handler of its previous notification.
                holder.jumpPointTarget.setVisibility(View.GONE);
                holder.activityNotifyFragmentRecycler.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return systemNotifyEntityList.size();
    }

    /**
     * Looks up the row's views once per created row, so later binds reuse them without further
     * findViewById calls.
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
