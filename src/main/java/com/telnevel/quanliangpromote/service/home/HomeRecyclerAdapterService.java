/*
 * Supplies the five fixed rows of the home screen's central list and routes each tap through a
 * Handler that starts the matching screen. onBindViewHolder sets the text and icon by position and
 * sends that position as msg.what, so the handler's cases must stay in the same order as the bind
 * branches. The first holder created also creates the SystemNotifyPresenter and registers a local
 * "notify_flag" receiver. That receiver clears the unread badge, or on a "ready" extra queries the
 * unread count. The badge TextView of row 0 is kept in notifyNumber and shared by the bind, the
 * receiver and the count callbacks.
 */
package com.telnevel.quanliangpromote.service.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.database.room.rx.SystemNotifyPresenter;
import com.telnevel.quanliangpromote.util.LoginUtil;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.view.activity.AboutActivity;
import com.telnevel.quanliangpromote.view.activity.HelpActivity;
import com.telnevel.quanliangpromote.view.activity.NotifyActivity;
import com.telnevel.quanliangpromote.view.activity.SettingsActivity;
import com.telnevel.quanliangpromote.view.webview.WebViewAgreementActivity;

/**
 * @ClassName HomeRecyclerAdapterService
 * @Description :  主页面的 中央列表布局
 */
public class HomeRecyclerAdapterService
        extends RecyclerView.Adapter<HomeRecyclerAdapterService.ViewHolder> {
    /**
     * Every onCreateViewHolder call reassigns it, and the handler, the receiver and the login
     * checks all use the latest value.
     */
    private Context context;

    /**
     * This is the badge view of row 0, set when that row binds and null until then, which is why
     * the receiver checks it before use.
     */
    private TextView notifyNumber;

    /**
     * It is created together with the receiver, answers the unread count queries and is closed
     * when the list detaches.
     */
    private SystemNotifyPresenter systemNotifyPresenter;

    /**
     * The one "notify_flag" receiver of this list, registered with the first holder.
     */
    private BroadcastReceiver receiver;

    //处理消息的handler
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // msg.what is the row position sent by the click listener, 0 to 4, and any other value
            // is ignored.
            switch (msg.what) {
                case 0:
                    context.startActivity(new Intent(context, NotifyActivity.class));
                    break;
                case 1:
                    context.startActivity(new Intent(context, SettingsActivity.class));
                    break;
                case 2:
                    context.startActivity(new Intent(context, HelpActivity.class));
                    break;
                case 3:
                    // The customer service page opens only for a signed-in user; otherwise the
                    // login flow runs instead.
                    if (!UserUtils.checkUserSignINStatus(context)) { //检测用户登录状态
                        LoginUtil.loginBreak(context);
                    } else {
                        context.startActivity(new Intent(context, WebViewAgreementActivity.class).putExtra("url", "https://www.app-service.example/n_contactWe.html"));
                    }
                    break;
                case 4:
                    context.startActivity(new Intent(context, AboutActivity.class));
                    break;
            }
        }
    };

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Runs for every holder RecyclerView creates. Each call replaces context; only the first
        // creates the presenter and registers the receiver.
        context = parent.getContext(); //获取当前的上下文对象

        // receiver stays null until registerBroad assigns it, so this block runs once per adapter
        // instance.
        if (receiver == null) {
            systemNotifyPresenter = new SystemNotifyPresenter(context);

            // Passes the RecyclerView itself, so the receiver's lifetime follows the list's attach
            // state.
            registerBroad(parent);
        }

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_set_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRecyclerAdapterService.ViewHolder holder,
                                 int position) {
        ImageView imageView = holder.imageView;
        TextView textView = holder.textView;
        if (position == 0) {
            textView.setText("通知");
            imageView.setImageResource(R.drawable.notify_msg_icon);
            // Row 0 holds the only badge that gets updated, and a rebind of row 0 replaces this
            // reference with that holder's badge.
            notifyNumber = holder.notifyNumber;
            if (!UserUtils.checkUserSignINStatus(context)) { //检查用户账号登录状态
                //检查用户是否第一次登录软件(这里是指第一次登录,没有成功登录前状态,在用户登陆成功后该值就不生效) 因为在登录成功后用户的第一次提醒会进入通知,那时未读的通知信息为0 所以无需在进行判断,如果用户未登录那么判断是否是第一次登录,如果是第一次登录则显示未读通知
                if (UserUtils.checkIsFirstUsrNotifyView(context)) {
                    notifyNumber.setText("1");  //设置通知红点 只显示一
                    hiddenOrShowNotifyView(notifyNumber, true); //显示通知
                }
            }
        } else if (position == 1) {
            textView.setText("设置");
            imageView.setImageResource(R.drawable.experiment_icon);
        } else if (position == 2) {
            textView.setText("帮助");
            imageView.setImageResource(R.drawable.help_icon);
        } else if (position == 3) {
            textView.setText("客服中心");
            imageView.setImageResource(R.drawable.customer_service_icon);
        } else if (position == 4) {
            textView.setText("关于我们");
            imageView.setImageResource(R.drawable.about_icon);
        }

        //给itemView添加点击事件
        holder.itemView.setOnClickListener(v -> {
            // handler处理事件
            Message message = new Message();
            // Captures the bound position, so a tap sends the row index the handler switches on;
            // for example, tapping the third row sends 2 and opens HelpActivity.
            message.what = position;
            message.obj = v;
            handler.sendMessage(message);
        });
    }

    /**
     * @return void
     * @Description : 初始化通知View (获取未读消息设置到通知提示框中显示)
     */
    private void initNotifyView() {
        // VIP users are queried with 1 and others with 0, and both callbacks show the badge only
        // for a count above zero and never hide it.
        if (UserUtils.checkUserVipStatus(context)) { //判定是否是VIP用户
            systemNotifyPresenter.getUnreadCount(1, (unreadCount) -> {
                // An empty result leaves the badge as it was.
                if (ObjectUtils.isEmpty(unreadCount)) return;
                if (unreadCount > 0) {
                    //获取未读数值
                    notifyNumber.setText("" + String.valueOf(unreadCount));
                    //显示红点View
                    hiddenOrShowNotifyView(notifyNumber, true);
                }
            });
        } else {
            //查看普通用户未读消息
            systemNotifyPresenter.getUnreadCount(0, (unreadCount) -> {
                if (ObjectUtils.isEmpty(unreadCount)) return;
                if (unreadCount > 0) {
                    notifyNumber.setText("" + String.valueOf(unreadCount)); //设置未读数
                    hiddenOrShowNotifyView(notifyNumber, true);
                }
            });
        }
    }

    /**
     * @return void
     * @Description : 注册广播接收依赖
     */
    private void registerBroad(View list) {
        // The attach listener below captures instance and intentFilter, so it registers the same
        // receiver with the same filter again.
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter("notify_flag");
        // The assignment inside the call stores the receiver, which ends the first-holder check in
        // onCreateViewHolder.
        instance.registerReceiver(receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //处理通知
                if (intent.getBooleanExtra("notify", false)) {
                    // Skips the clear if row 0 has not been bound yet.
                    if (!ObjectUtils.isEmpty(notifyNumber)) {
                        notifyNumber.setText(""); //清空消息
                        hiddenOrShowNotifyView(notifyNumber, false); //设置不可见
                    }
                } else if (intent.getBooleanExtra("ready", false)) { //登录成功后发送该广播
                    initNotifyView(); //加载可查看的消息
                }
            }
        }, intentFilter);
        // The list leaves the window when its screen is destroyed: the receiver and the unread
        // count queries are released then. The receiver comes back if the list is attached again.
        list.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                instance.registerReceiver(receiver, intentFilter);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                instance.unregisterReceiver(receiver);
                systemNotifyPresenter.close();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at five rows to match the bind branches and the handler cases.
        return 5;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        private final ImageView imageView;
        private final TextView notifyNumber;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.home_set_list_text);
            imageView = view.findViewById(R.id.home_set_list_img);
            notifyNumber = view.findViewById(R.id.notify_number);

            // The badge starts hidden, and only hiddenOrShowNotifyView shows it.
            notifyNumber.setVisibility(View.GONE); //设置为不可见
        }

    }

    /**
     * @return void
     * @Description : 隐藏或者显示 View
     */
    private void hiddenOrShowNotifyView(TextView view, boolean visible) {
        // True sets VISIBLE; false sets GONE, which also frees the badge's layout space.
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

}
