/*
 * Shows the accelerator's connection state as a spinner or a status text and opens help dialogs
 * for three query icons. Network callbacks and the PromoteNowStatus callbacks never touch views
 * directly. They post messages to a Handler, and handleMessage routes each one to
 * initCheckConnect, setPromoteStart or setPromoteFrom. All of these reach views through a
 * MainNodeSpeedFragmentField built in initView, which needs baseActivity, so onAttach must run
 * before initView. onResume rereads a stored flag that shows or hides the query icons, and
 * onDestroy drops any pending messages.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.util.AnimationListenerUtils;
import com.telnevel.quanliangpromote.util.AnimationUtils;
import com.telnevel.quanliangpromote.util.DialogView;
import com.telnevel.quanliangpromote.util.RandomUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.internet.NetBroadcastReceiver;
import com.telnevel.quanliangpromote.util.loading.ColorUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.NodeDetailsActivity;
import com.telnevel.quanliangpromote.view.activity.PromoteModelActivity;
import com.telnevel.quanliangpromote.view.service.PromoteNowStatus;

public class MainNodeSpeedFragment extends BaseFragment implements NetBroadcastReceiver.NetBroadcastReceiverListener, View.OnClickListener, PromoteNowStatus {
    private static final String PROMOTE_MODEL_CONFIG = "连接模式配置";
    private static final String PROMOTE_MODEL_CONFIG_KEY = "title";
    private BaseActivity baseActivity;
    private MainNodeSpeedFragmentField mainNodeSpeedFragmentField;
    /**
     * Each entry holds a title and a body separated by its first ASCII ':'. onClick splits on that
     * colon, so an entry without one would make substring(0, -1) throw.
     */
    private static final String[] DIALOG_DESCRIPTION = {" 连接自增强说明:   为了保证您的加速后连接最大化享受高速稳定状态，服务器随时对建立的连接的节点进行连接速度检测，按照标准:geoHash等算法规则自优化连接最佳状态，整个过程对您的连接是没有任何影响(如果您不需要此功能，可在连接配置中关闭改功能)\n   已就绪(状态):已具备随时自优化能力按照算法规则随时进行自优化\n   自优化(状态):正在自优化，对您的连接没有任何影响\n   未开始(状态):自优化还处于待就绪状态(该模式下您尚未开始进行连接节点加速或您已关闭该功能)\n   受限(状态):请检查您的网络连接状态是否正常,排除仍显示此状态可联系客服处理", "   连接模式说明:   连接模式主要针对于提高加速效率您的个人偏好配置开关(建议使用默认配置)", "   其他说明:   加速后一键直达"};
    /**
     * The Handler is bound to the looper of the thread that constructs the fragment, so messages
     * posted from any thread are handled there. The message codes are: 0 runs initCheckConnect
     * with arg1 as its status, 1 runs setPromoteStart, and 2 runs setPromoteFrom with arg1 as a
     * string resource id.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initCheckConnect(msg.arg1);
                    break;
                case 1:
                    setPromoteStart();
                    break;
                case 2:
                    setPromoteFrom(msg.arg1);
                default:
                    break;
            }
        }
    };


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reread on every resume, so a value changed in another screen (such as
        // PromoteModelActivity) takes effect when this fragment returns.
        initCheckConnectModeConfig();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseActivity;
        // MainNodeSpeedFragmentField and every toast and colour lookup depend on this reference.
        this.baseActivity = (BaseActivity) context;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_node_speed_fragment;
    }

    @Override
    protected void initView() {
        mainNodeSpeedFragmentField = new MainNodeSpeedFragmentField();
        initClick();
    }

    private void initCheckConnectModeConfig() {
        // The flag is read from the "speed_mode_config_sp" store and defaults to true when unset.
        // True hides the three help icons and false shows them.
        if (SpUtils.getBoolean(baseActivity, "speed_mode_config_sp", "speed_multichannel_mode_config", true)) {
            ImageView nowNodeQuery = mainNodeSpeedFragmentField.getNowNodeQuery();
            ImageView nodeSwitchQuery = mainNodeSpeedFragmentField.getNodeSwitchQuery();
            ImageView connectModelQuery = mainNodeSpeedFragmentField.getConnectModelQuery();
            nowNodeQuery.setVisibility(View.GONE);
            nodeSwitchQuery.setVisibility(View.GONE);
            connectModelQuery.setVisibility(View.GONE);
        } else {
            ImageView nowNodeQuery = mainNodeSpeedFragmentField.getNowNodeQuery();
            ImageView nodeSwitchQuery = mainNodeSpeedFragmentField.getNodeSwitchQuery();
            ImageView connectModelQuery = mainNodeSpeedFragmentField.getConnectModelQuery();
            nowNodeQuery.setVisibility(View.VISIBLE);
            nodeSwitchQuery.setVisibility(View.VISIBLE);
            connectModelQuery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays a one-shot spin, then replaces the spinner with a status text: status 0 shows
     * p_un_start in black and any other value shows p_bounded in red. nodeStatus is hidden here
     * and stays hidden afterwards.
     */
    private void initCheckConnect(int status) {
        ImageView connectPromoteLoading = mainNodeSpeedFragmentField.getConnectPromoteLoading();
        TextView connectPromoteText = mainNodeSpeedFragmentField.getConnectPromoteText();
        TextView nodeStatus = mainNodeSpeedFragmentField.getNodeStatus();
        connectPromoteText.setVisibility(View.GONE);
        nodeStatus.setVisibility(View.GONE);
        connectPromoteLoading.setVisibility(View.VISIBLE);
        RotateAnimation rotateAnimation = AnimationUtils.getRotateAnimation(0.0F, 360.0F, RandomUtils.getRandomOneNumber(), 0);
        connectPromoteLoading.startAnimation(rotateAnimation);
        // The listener is attached after startAnimation, and it still fires because the animation
        // only ends on a later frame.
        rotateAnimation.setAnimationListener(new AnimationListenerUtils() {
            @Override
            public void onAnimationEnd(Animation animation) {
                connectPromoteLoading.setVisibility(View.GONE);
                connectPromoteText.setVisibility(View.VISIBLE);
                if (status == 0) {
                    connectPromoteText.setTextColor(ColorUtils.colorToHEX(baseActivity, R.color.black));
                    connectPromoteText.setText(R.string.p_un_start);
                } else {
                    connectPromoteText.setTextColor(ColorUtils.colorToHEX(baseActivity, R.color.red));
                    connectPromoteText.setText(R.string.p_bounded);
                }

            }
        });

    }


    /**
     * Shows the spinner with a fresh rotation started through getRotateAnimation. The animation
     * passes -1 as its last argument where initCheckConnect passes 0.
     */
    private void setPromoteStart() {
        ImageView connectPromoteLoading = mainNodeSpeedFragmentField.getConnectPromoteLoading();
        TextView connectPromoteText = mainNodeSpeedFragmentField.getConnectPromoteText();
        connectPromoteLoading.setVisibility(View.VISIBLE);
        connectPromoteText.setVisibility(View.GONE);
        if (connectPromoteLoading.getAnimation() != null) {
            // Cleared without its end listener, which would hide the spinner again.
            connectPromoteLoading.getAnimation().setAnimationListener(null);
            connectPromoteLoading.clearAnimation();
        }
        connectPromoteLoading.startAnimation(AnimationUtils.getRotateAnimation(0.0F, 360.0F, RandomUtils.getRandomOneNumber(), -1));
    }

    /**
     * message is a string resource id, for example R.string.p_ready from promoteFrom, and it is
     * shown in white in place of the spinner.
     */
    private void setPromoteFrom(int message) {
        ImageView connectPromoteLoading = mainNodeSpeedFragmentField.getConnectPromoteLoading();
        TextView connectPromoteText = mainNodeSpeedFragmentField.getConnectPromoteText();
        if (connectPromoteLoading.getAnimation() != null) {
            connectPromoteLoading.clearAnimation();
        }
        connectPromoteLoading.setVisibility(View.GONE);
        connectPromoteText.setVisibility(View.VISIBLE);
        connectPromoteText.setText(message);
        connectPromoteText.setTextColor(ColorUtils.colorToHEX(baseActivity, R.color.white));
    }


    /**
     * The three query icons share this fragment's onClick, which tells them apart by view id.
     */
    private void initClick() {
        mainNodeSpeedFragmentField.getPromoteModel().setOnClickListener(v -> startActivity(new Intent(getContext(), PromoteModelActivity.class).putExtra(PROMOTE_MODEL_CONFIG_KEY, PROMOTE_MODEL_CONFIG)));
        mainNodeSpeedFragmentField.getConnectModelQuery().setOnClickListener(this);
        mainNodeSpeedFragmentField.getNodeSwitchQuery().setOnClickListener(this);
        mainNodeSpeedFragmentField.getNowNodeQuery().setOnClickListener(this);

        mainNodeSpeedFragmentField.getAntiDropLine().setOnClickListener(v -> startActivity(new Intent(baseActivity, NodeDetailsActivity.class)));
    }

    @Override
    public void networkConnect() {
        // Updates run only while the fragment is attached and visible, so broadcasts received in
        // the background change nothing.
        if (isAdded() && isVisible()) {
            // The normal background is set, but initCheckConnect then hides nodeStatus once the
            // message is handled.
            mainNodeSpeedFragmentField.getNodeStatus().setBackground(mainNodeSpeedFragmentField.getNodeStatusNormalDrawable());
            Message message = new Message();
            message.what = 0;
            message.arg1 = 0;
            handler.sendMessage(message);
        }
    }

    @Override
    public void unNetworkConnect() {
        if (isAdded() && isVisible()) {
            mainNodeSpeedFragmentField.getNodeStatus().setBackground(mainNodeSpeedFragmentField.getNodeStatusErrorDrawable());
            ToastUtils.toastShowMsg(baseActivity, "请检查网络");
            // loading等待
            Message message = new Message();
            message.what = 0;
            message.arg1 = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * A new DialogView is built on each click. now_node_query picks entry 2, connect_model_query
     * picks entry 1, and any other id, including node_switch_query, picks entry 0.
     */
    @Override
    public void onClick(View v) {
        DialogView dialogView = new DialogView(baseActivity, "确定");
        String description = null;
        switch (v.getId()) {
            case R.id.now_node_query:
                description = DIALOG_DESCRIPTION[2];
                break;
            case R.id.connect_model_query:
                description = DIALOG_DESCRIPTION[1];
                break;
            default:
                description = DIALOG_DESCRIPTION[0];
                break;
        }
        // For example, "   其他说明:   加速后一键直达" gives the title "   其他说明" and the message "
        // 加速后一键直达"; the colon itself is dropped from both.
        dialogView.setDialogTitle(description.substring(0, description.indexOf(":")));
        dialogView.setDialogMessage(description.substring(description.indexOf(":") + 1)).setConfirmClickListener(new DialogView.ConfirmClickListener() {
            @Override
            public void confirmClickListener(Dialog dialog) {

            }

            @Override
            public void onCancelListener(Dialog dialog) {
                dialogView.dismiss();
            }
        }).show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!ObjectUtils.isEmpty(handler)) {
            // Clearing the queue stops a pending message from reaching views after the fragment is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void promoteStart() {
        // Goes through the handler like the other callbacks, so the caller's thread does not
        // matter.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void promoteEnd() {
        // Message code 2 with p_un_start shows the idle text in place of the spinner.
        Message message = new Message();
        message.what = 2;
        message.arg1 = R.string.p_un_start;
        handler.sendMessage(message);
    }

    @Override
    public void promoteFrom() {
        Message message = new Message();
        message.what = 2;
        message.arg1 = R.string.p_ready;
        handler.sendMessage(message);
    }

    @Override
    public void promoteError() {
        // This posts the same message as unNetworkConnect, without its toast or background change,
        // and it is not limited to an attached, visible fragment.
        Message message = new Message();
        message.what = 0;
        message.arg1 = 1;
        handler.sendMessage(message);
    }

    public interface MainNodeSpeedFragmentInterFace {
        void loadingEnd();
    }

    /**
     * Looks up every view and drawable once and keeps them for the fragment's view lifetime, so
     * each handler can reach them without another lookup.
     */
    private class MainNodeSpeedFragmentField {
        private final TextView promoteModel;
        private final Drawable nodeStatusErrorDrawable, nodeStatusNormalDrawable;
        private final TextView nodeStatus, connectPromoteText, antiDropLine;
        private final ImageView nodeSwitchQuery, connectModelQuery, nowNodeQuery, connectPromoteLoading;

        public MainNodeSpeedFragmentField() {
            promoteModel = find(R.id.promote_model);
            // The drawables are loaded with no theme, and they come from baseActivity, which
            // onAttach must already have set.
            nodeStatusErrorDrawable = baseActivity.getResources().getDrawable(R.drawable.node_status_error, null);
            nodeStatusNormalDrawable = baseActivity.getResources().getDrawable(R.drawable.node_status_normal, null);
            nodeStatus = find(R.id.node_status);
            nodeSwitchQuery = find(R.id.node_switch_query);
            connectModelQuery = find(R.id.connect_model_query);
            nowNodeQuery = find(R.id.now_node_query);
            connectPromoteLoading = find(R.id.connect_promote_loading);
            connectPromoteText = find(R.id.connect_promote_text);
            antiDropLine = find(R.id.anti_drop_line);
        }

        public TextView getAntiDropLine() {
            return antiDropLine;
        }

        public TextView getConnectPromoteText() {
            return connectPromoteText;
        }

        public ImageView getConnectPromoteLoading() {
            return connectPromoteLoading;
        }

        public ImageView getConnectModelQuery() {
            return connectModelQuery;
        }

        public ImageView getNodeSwitchQuery() {
            return nodeSwitchQuery;
        }

        public ImageView getNowNodeQuery() {
            return nowNodeQuery;
        }

        public TextView getNodeStatus() {
            return nodeStatus;
        }

        public Drawable getNodeStatusErrorDrawable() {
            return nodeStatusErrorDrawable;
        }

        public Drawable getNodeStatusNormalDrawable() {
            return nodeStatusNormalDrawable;
        }

        public TextView getPromoteModel() {
            return promoteModel;
        }
    }

}
