package com.telnevel.quanliangpromote.service.internetnode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.model.dao.ServerNodeDao;
import com.telnevel.quanliangpromote.util.AnimationUtils;
import com.telnevel.quanliangpromote.util.DHUtils;
import com.telnevel.quanliangpromote.util.DialogView;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.loading.ColorUtils;

import java.util.List;

/**
 * @ClassName InternetNodeRecyclerAdapterService
 * @Description :  节点
 */
public class InternetNodeRecyclerAdapterService extends RecyclerView.Adapter<InternetNodeHolder>{
    /**
     * Index 0 is the button text, 1 the title, 2 the message, matching their use in
     * onCreateViewHolder.
     */
    private static final String[] DEFAULT_DIALOG_ARRAY = {"确定","温馨提醒","  您尚未登录操作无法同步云节点,请你登录后操作"};
    private final List<ServerNodeDao> serverNodes;
    private Context context;
    /**
     * 0 means not boosting; any other value blocks node switching. The "promote:status" broadcast
     * updates it, and a missing extra resets it to 0.
     */
    private int promoteStatus;
    /**
     * Position of the selected node; clicks on it are ignored. It starts at -1, no row, until a
     * checked node or a tap sets it.
     */
    private int currentNode = -1;
    /**
     * The one "promote:status" receiver of this adapter, registered with the first holder.
     */
    private BroadcastReceiver receiver;

    private Drawable drawable;
    private Animation horseRaceLamp; //跑马灯
    DialogView dialogView;

    public InternetNodeRecyclerAdapterService(List<ServerNodeDao> nodeData, int promoteStatus) {
        serverNodes =  nodeData;
        this.promoteStatus = promoteStatus;
    }

    @NonNull
    @Override
    public InternetNodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext(); //获取当前的context

        //注册广播 用于获取 boost 状态
        if (receiver == null) registerBroad(parent);

        //构造登录提醒对话框  这里是为了在用户未登录状态下执行同步操作弹出提醒
        dialogView = new DialogView(context,DEFAULT_DIALOG_ARRAY[0]) {
        //设置对话框内容与标题
            {
                setDialogMessage(DEFAULT_DIALOG_ARRAY[2]);
                setDialogTitle(DEFAULT_DIALOG_ARRAY[1]);
            }
        };

        drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.linear_layout_border, null);
        // Each holder creation replaces the shared marquee animation field.
        horseRaceLamp = AnimationUtils.getHorseRaceLamp(-10F, DHUtils.dip2px(94, context), 2F, -1); //跑马灯效果

        return new InternetNodeHolder(LayoutInflater.from(context).inflate(R.layout.recycler_internet_node_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InternetNodeHolder holder,  int position) {

        ServerNodeDao serverNodeDao = serverNodes.get(position);
        if (serverNodeDao != null) {
            // Each node keeps the holder it was last bound to, so clearAllChecked can reset the
            // backgrounds of those rows.
            serverNodeDao.setViewHolder(holder); //设置viewHolder 就是当前对象

            //如果是当前选中的Item 就设置边框效果
            if (serverNodeDao.getCheckedStatus()) {
                currentNode = position;
                serverNodeDao.getViewHolder().linearLayout.setBackground(drawable);
            }

            holder.textView.setText(serverNodeDao.getNodeName()); //设置节点名称
            holder.nodeSignal.setText(serverNodeDao.getNodeDayAverageDelayed()); //设置当前节点延迟

        }

        //初始化状态修改节点延迟信号颜色与显示动画
        View.OnAttachStateChangeListener attachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                //原始生成view时设置
                view.setBackgroundColor(ColorUtils.colorToHEX(context, R.color.dodgerblue));
                //设置动画
                view.setAnimation(horseRaceLamp);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                //无需实现
            }
        };
        holder.nodeSignalView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.nodeSignalView.getTag());
        holder.nodeSignalView.addOnAttachStateChangeListener(attachStateChangeListener);

        // The tag keeps the attach listener reachable from the view itself, so the next bind
        // removes it before adding its own.
        holder.nodeSignalView.setTag(attachStateChangeListener);


        //对每个条目添加事件
        holder.linearLayout.setOnClickListener(v -> {

            //如果是当前节点不做任何操作
            if (currentNode == position) return;

            //检查登录状态
            if (!UserUtils.checkUserSignINStatus(context)) { //未登录
                // Signed-out users only see the login reminder. The selection and the host stay
                // unchanged.
                dialogView.setConfirmClickListener(new DialogCancelListener(this))
                        .show(); //显示
                return;
            }

            //检查boost加速器状态 如果是加速中不能执行同步操作
            if (promoteStatus != 0) {
                // While boosting (promoteStatus not 0), switching is refused before the host is
                // told.
                Toast.makeText(context, R.string.node_switch_msg, Toast.LENGTH_LONG).show();
                return;
            }
            // The context must implement InternetNodeI, otherwise this cast throws. With a null
            // node only the toast shows and the selection stays.
            if (serverNodeDao != null) {
                ((InternetNodeI)context).getNodeName(serverNodeDao);
            } else {
                ToastUtils.toastShowMsg("未知错误");
                return;
            }

            //设置View动画
            Animation animation = AnimationUtils.getAlphaAnimationIn(1.0F, 0.1F, 1, Animation.RESTART);
            //这里清除状态 并且执行设置状态
            clearAllChecked(); //清除所有状态
            holder.linearLayout.setBackground(drawable);
            // This is the same object as serverNodeDao; its checked flag is set after the clear so
            // it survives it.
            serverNodes.get(position).setCheckedStatus(true);
            holder.linearLayout.setAnimation(animation);

            //设置选中Item
            currentNode = position;

        });

    }

    /**
     * 获取当前节点名称
     */
    public interface InternetNodeI {
        void getNodeName(ServerNodeDao node);

    }



    /**
     * 注册广播 接收boost加速器状态
     */
    private void registerBroad(View list){
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context); //获取本地广播管理器
        // Only the "promote:notify" int extra is read from this action.
        IntentFilter intentFilter = new IntentFilter("promote:status");
        instance.registerReceiver(receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //更新加速状态
                promoteStatus = intent.getIntExtra("promote:notify", 0);
            }
        }, intentFilter);
        // The list leaves the window when its screen is destroyed, and the receiver goes with it.
        // It comes back if the list is attached again.
        list.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                instance.registerReceiver(receiver, intentFilter);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                instance.unregisterReceiver(receiver);
            }
        });
    }

    @Override
    public int getItemCount() {
        return serverNodes.size();
    }

    /**
     * 清空所有checked状态
     */
    private void clearAllChecked(){

        //相当于取消item中所有的背景效果
        for (ServerNodeDao serverNode : serverNodes) {
            if (serverNode != null) {
                InternetNodeHolder viewHolder = serverNode.getViewHolder();
                if (viewHolder != null) {
                    viewHolder.linearLayout.setBackgroundResource(0);
                }
                serverNode.setCheckedStatus(false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder never serves another node. Its border
        // and listeners stay with one node.
        return position;
    }

}
