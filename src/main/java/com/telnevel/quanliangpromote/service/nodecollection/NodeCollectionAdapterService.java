/*
 * Backs a list of saved nodes in which each row shows a node name plus a delete control and a use
 * control, and each control opens a two-button dialog before it acts. The dialogs, the presenter
 * and the context are built in onCreateViewHolder and kept in fields, so all rows share the
 * instances made last. Deleting fades the row out, removes the record through the presenter, then
 * drops it from the caller's list. Using a node stores it as JSON in shared preferences unless a
 * stored speed status is nonzero.
 */
package com.telnevel.quanliangpromote.service.nodecollection;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.database.room.entity.NodeCollectionEntity;
import com.telnevel.quanliangpromote.database.room.rx.NodeCollectionPresenter;
import com.telnevel.quanliangpromote.util.AnimationUtils;
import com.telnevel.quanliangpromote.util.DialogView;
import com.telnevel.quanliangpromote.util.TipsDialogView;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.loading.ColorUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NodeCollectionAdapterService extends RecyclerView.Adapter<NodeCollectionAdapterService.NodeCollectionHolder> {


    /**
     * Dialog strings by index: 0 and 1 are the two button labels, 2 is the delete prompt and 3 is
     * the title; the use dialog reuses 0, 1 and 3.
     */
    private static final List<String> DEFAULT_DELETE_DIALOG_LIST = new ArrayList<>();
    private static final String DELETE_FAIL = "无法删除该节点:原因" + "多通道加速模式保留节点";
    private static final String DEFAULT_USE_DIALOG = "你确定要" + "切换节点" + "吗?";
    private static final String SWITCH_NODE = "切换成功";

    static {
        Collections.addAll(DEFAULT_DELETE_DIALOG_LIST, "取消", "确认", "你确定要删除当前收藏节点吗?", "温馨提示");
    }

    Context context;
    /**
     * This is the same list object the caller passed in, so deletions below remove entries from
     * the caller's list too.
     */
    final List<NodeCollectionEntity> nodeCollectionEntities;
    DialogView deleteDialogView;
    NodeCollectionPresenter nodeCollectionPresenter;
    DialogView useDialogView;

    TipsDialogView tipsDialogView;

    public NodeCollectionAdapterService(List<NodeCollectionEntity> nodeCollectionEntities) {
        this.nodeCollectionEntities = nodeCollectionEntities;
    }

    @NonNull
    @Override
    public NodeCollectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Binding reads the context, the presenter and the dialogs from these fields; RecyclerView
        // creates a holder before binding it, so they are set by then, and each new holder
        // replaces them.
        context = parent.getContext();
        nodeCollectionPresenter = new NodeCollectionPresenter(context);
        deleteDialogView = new DialogView(context, DEFAULT_DELETE_DIALOG_LIST.get(0), DEFAULT_DELETE_DIALOG_LIST.get(1)) {
            {
                setDialogTitle(DEFAULT_DELETE_DIALOG_LIST.get(3));
                setDialogMessage(DEFAULT_DELETE_DIALOG_LIST.get(2));
            }
        };

        useDialogView = new DialogView(context, DEFAULT_DELETE_DIALOG_LIST.get(0), DEFAULT_DELETE_DIALOG_LIST.get(1)) {
            {
                setDialogTitle(DEFAULT_DELETE_DIALOG_LIST.get(3));
                setDialogMessage(DEFAULT_USE_DIALOG);
            }
        };

        // TipsDialogView calls its listener when the timer closes it, so one must be set.
        tipsDialogView = new TipsDialogView(context, true, SWITCH_NODE).setConfirmClickListener(() -> { });
        return new NodeCollectionHolder(LayoutInflater.from(context).inflate(R.layout.recycler_node_collection, parent, false));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final NodeCollectionHolder holder, final int position) {
        final NodeCollectionEntity entity = nodeCollectionEntities.get(position);
        if (ObjectUtils.isNotEmpty(entity)) {
            String nodeName = entity.getNodeName();
            holder.nodeNameText.setText(nodeName);
        }
        holder.deleteNode.setOnClickListener(v -> {
            // A null entry cannot be deleted, so the user gets the fail toast instead of the
            // dialog.
            if (ObjectUtils.isEmpty(entity)) {
                ToastUtils.toastShowMsg(context, DELETE_FAIL);
                return;
            }
            // The listener is replaced on every click because one dialog serves all rows; the new
            // one captures this row's holder, entity and position.
            deleteDialogView.setConfirmClickListener(new DialogView.ConfirmClickListener() {
                @Override
                public void confirmClickListener(Dialog d) {
                    deleteDialogView.dismiss();
                }

                // The delete work runs from onCancelListener, while confirmClickListener above
                // only dismisses the dialog.
                @Override
                public void onCancelListener(Dialog d) {
                    //点击了删除节点
                    Animation animation = AnimationUtils.getAlphaAnimationIn(1.0f, 0.0f,
                            1.0f, 0);
                    // Alpha goes from 1.0 to 0.0, so the row fades out before any data changes.
                    holder.relativelayout.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The record is deleted by node name only after the fade ends, and the
                            // list entry is removed in the presenter's callback.
                            nodeCollectionPresenter.deleteNodeCollection(entity.getNodeName(), i -> {
                                // position is the value captured at bind time; the
                                // notifyDataSetChanged that follows rebinds the rows, so the
                                // remaining rows get listeners with their new positions. Example:
                                // after row 1 of 3 is deleted, the old row 2 is rebound as row 1.
                                nodeCollectionEntities.remove(position);
                                notifyItemRemoved(position);
                                notifyDataSetChanged();
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                    });
                    // The dialog closes at once, while the fade and the delete finish later.
                    deleteDialogView.dismiss();
                }
            }).show();
        });

        // 使用当前节点
        holder.useNowNode.setOnClickListener(v -> {
            // As with delete, the shared dialog's listener is reset on each click so that it acts
            // on this row's entity.
            useDialogView.setConfirmClickListener(new DialogView.ConfirmClickListener() {
                @Override
                public void confirmClickListener(Dialog d) {
                    useDialogView.dismiss();
                }

                @Override
                public void onCancelListener(Dialog d) {
                    // Reads the int speed_status from the USER_PF preferences with a default of 0;
                    // any nonzero value blocks switching and shows node_switch_msg instead.
                    int speedStatus = SpUtils.getInt(context, "USER_PF", "speed_status", 0);
                    if (speedStatus != 0) {
                        ToastUtils.toastShowMsg(context, R.string.node_switch_msg);
                        useDialogView.dismiss();
                        return;
                    }
                    if (ObjectUtils.isNotEmpty(entity)) {
                        // fastjson turns the entity into a JSONObject, which is stored under
                        // internet_node in the NODE_NAME preferences before the success tip
                        // appears.
                        SpUtils.putJsonObject(
                                context, "NODE_NAME", "internet_node", (JSONObject) JSON.toJSON(entity));
                        tipsDialogView.showDialogView(1);
                    } else {
                        ToastUtils.toastShowMsg(context, "暂时无法切换!请稍后重试");
                    }
                    useDialogView.dismiss();
                }
            }).show();
        });

        //去掉最后分割线
        if (position == nodeCollectionEntities.size() - 1) {
            holder.recyclerNodeCollectionView.setBackgroundColor(ColorUtils.colorToHEX(R.color.shadowTransParent, context));
        } else {
            // A reused holder gets the layout's divider colour back.
            holder.recyclerNodeCollectionView.setBackgroundColor(0xFFDDDDDD);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so the count drops as soon as a delete callback removes an
        // entry.
        return nodeCollectionEntities.size();
    }

    /**
     * Looks up each row's views once when the row layout is inflated; relativelayout is the view
     * that fades out on delete.
     */
    protected class NodeCollectionHolder extends RecyclerView.ViewHolder {
        private final TextView nodeNameText;
        private final TextView deleteNode;
        final RelativeLayout relativelayout;
        private final View recyclerNodeCollectionView;
        private final TextView useNowNode;

        public NodeCollectionHolder(View viewRecycler) {
            super(viewRecycler);
            nodeNameText = viewRecycler.findViewById(R.id.node_name_text);
            deleteNode = viewRecycler.findViewById(R.id.delete_node);
            relativelayout = viewRecycler.findViewById(R.id.relative_layout);
            recyclerNodeCollectionView = viewRecycler.findViewById(R.id.recycler_node_collection_view);
            useNowNode = viewRecycler.findViewById(R.id.use_now_node);
        }
    }
}
