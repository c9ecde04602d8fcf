/*
 * Drives a screen that starts and stops a VPN service. A button click posts to a Handler whose
 * numbered messages run each stage: network, sign-in and VIP checks, then the VPN permission
 * request, then starting or stopping MyVpnService. The speedStatus field is the shared state. It
 * is persisted under speed_status, passed to the node picker, and broadcast locally on
 * promote:status whenever the connection starts or ends. A child MainNodeSpeedFragment is told of
 * every start, end and network change, and a ConnectivityManager callback also relays network
 * changes to an internet.promote broadcast. While connected, a self-reposting message ticks an
 * elapsed-time clock once a second.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.serversystemconfig.impl.ServerSystemConfigImpl;
import com.telnevel.quanliangpromote.http.user.impl.UserVip;
import com.telnevel.quanliangpromote.model.dao.ServerNodeDao;
import com.telnevel.quanliangpromote.service.vpn.MyVpnService;
import com.telnevel.quanliangpromote.ui.LoadingButton;
import com.telnevel.quanliangpromote.util.AnimationUtils;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.util.InternetUtils;
import com.telnevel.quanliangpromote.util.LoginUtil;
import com.telnevel.quanliangpromote.util.RandomUtils;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.internet.NetBroadcastReceiver;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;
import com.telnevel.quanliangpromote.view.activity.InternetNodeActivity;
import com.telnevel.quanliangpromote.view.canvas.DoughnutProgress;
import com.lihang.ShadowLayout;

public class MainFragment extends BaseFragment {

    private static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Action of the local broadcast sent by radioPromoteStatus; its promote:notify extra holds
     * speedStatus, 0 or 1.
     */
    public static final String PROMOTE_STATUS_ACTION = "promote:status";

    /**
     * Holds the screen's views, each looked up with find when the holder is constructed, so it
     * must be built in initView before any listener or handler message reads it; every getter
     * returns that same instance.
     */
    private class MainFragmentField {
        private final ImageView mainActivityImg = find(R.id.main_activity_img);
        private final LoadingButton startSpeedUp = find(R.id.start_speedUp);
        private final TextView startStatus = find(R.id.start_status);
        private final TextView nodeStatus = find(R.id.node_status);

        private final ShadowLayout accelerator = find(R.id.accelerator);
        private final TextView startStatusEnglish = find(R.id.start_status_english);
        private final ImageView currentCheckedNodeLoading = find(R.id.current_checked_node_loading);
        private final TextView nowNode = find(R.id.now_node);
        private final DoughnutProgress doughnutProgress = find(R.id.doughnutProgress);
        private final RelativeLayout useNodeSwitch = find(R.id.use_node_switch);

        public RelativeLayout getUseNodeSwitch() {
            return useNodeSwitch;
        }

        public TextView getNowNode() {
            return nowNode;
        }

        public ImageView getCurrentCheckedNodeLoading() {
            return currentCheckedNodeLoading;
        }

        public TextView getStartStatusEnglish() {
            return startStatusEnglish;
        }

        public ImageView getMainActivityImg() {
            return mainActivityImg;
        }

        public DoughnutProgress getDoughnutProgress() {
            return doughnutProgress;
        }

        public ShadowLayout getAccelerator() {
            return accelerator;
        }

        public TextView getNodeStatus() {
            return nodeStatus;
        }

        public TextView getStartStatus() {
            return startStatus;
        }

        public LoadingButton getStartSpeedUp() {
            return startSpeedUp;
        }
    }

    /**
     * Host activity cast in onAttach; used as the Context for preferences, broadcasts, intents and
     * services.
     */
    private BaseActivity baseActivity;
    private MainFragmentField newMainActivityField;
    // 0: not connected, 1: connected
    private int speedStatus = 0;
    private ServerSystemConfigImpl serverSystemConfig;
    private FragmentUtils fragmentUtils;
    private MainNodeSpeedFragment mainNodeSpeedFragment;
    /**
     * Set to false when startPromote begins a start and true when it begins a stop; being static,
     * the value is shared by all instances.
     */
    public static boolean endType = false;
    /**
     * Elapsed hours of the connection clock; reset by promoteStart and raised by startPromoteDate
     * each time minutes reach 60.
     */
    private int promoteTimeH;
    private ConnectivityManager connMgr;
    /**
     * Kept with connMgr so onDestroy can unregister the callback; nothing is unregistered unless
     * both are set.
     */
    private NetBroadcastReceiver networkCallback;


    @Override
    public void onResume() {
        super.onResume();

        // Only a visible fragment refreshes the node label; an absent cached node, or one with an
        // empty name, leaves the current label untouched.
        if(isVisible()){
            ServerNodeDao cachedNode = SpUtils.getObject(baseActivity, "NODE_NAME", "internet_node", ServerNodeDao.class);
            if(ObjectUtils.isEmpty(cachedNode) || StringUtils.isEmpty(cachedNode.getNodeName())){
                return;
            }
            String nodeName = cachedNode.getNodeName();
            newMainActivityField.getNowNode().setText(nodeName);
        }
    }

    /**
     * Request code given to startActivityForResult for VPN consent; onActivityResult acts only on
     * results carrying it.
     */
    private static final int VPN_REQUEST_CODE = 0x0F;
    /**
     * Runs on the Looper of the thread that creates the fragment. Codes: 0 toggles, 1 checks the
     * user, 5 asks for VPN consent, 2 is a clock tick, 6 ends, 7 sets button text, 13 only ends
     * the button's loading, and 9 and 18 also send the user to login or purchase.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    startPromote();
                    break;
                case 1:
                    checkUserStatus();
                    break;
                case 2:
                    // arg1 carries minutes and arg2 seconds of the clock.
                    startPromoteDate(msg.arg1, msg.arg2);
                    break;
                case 3:
                    promoteStart();
                    break;
                case 4: {
                    // Stops the spinner started in getNodeName and shows the node labels in its
                    // place.
                    ImageView currentCheckedNodeLoading = newMainActivityField.getCurrentCheckedNodeLoading();
                    currentCheckedNodeLoading.clearAnimation();
                    currentCheckedNodeLoading.setVisibility(View.GONE);
                    newMainActivityField.getNodeStatus().setVisibility(View.VISIBLE);
                    newMainActivityField.getNowNode().setVisibility(View.VISIBLE);
                    break;
                }
                case 5:
                    startVpn();
                    break;
                case 6:
                    promoteEnd();
                    break;
                case 7:
                    loadingBtmSwitch(msg.arg1);
                    break;
                case 9:
                    // Not signed in: ends loading, shows a toast and hands off to LoginUtil.
                    newMainActivityField.getStartSpeedUp().finishLoading();
                    ToastUtils.toastShowMsg("未登录!登录后即刻开始");
                    LoginUtil.loginBreak(baseActivity);
                    break;
                case 13:
                    newMainActivityField.getStartSpeedUp().finishLoading();
                    break;
                case 18:
                    //跳转购买界面
                    newMainActivityField.getStartSpeedUp().finishLoading();
                    startActivity(new Intent(baseActivity, BuyActivity.class));
                    ToastUtils.toastShowMsg("尚未开通");
                    break;
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BaseActivity; every later call relies on
        // this reference.
        this.baseActivity = (BaseActivity) context;
    }

    @Override
    protected void initView() {
        // The view holder comes first because initStartSpeed and getNodeName read its views; the
        // child fragment is created before registerSystemService because the network callbacks
        // call into it.
        newMainActivityField = new MainFragmentField();
        fragmentUtils = new FragmentUtils(baseActivity);
        mainNodeSpeedFragment = new MainNodeSpeedFragment();
        fragmentUtils.beginTransaction(mainNodeSpeedFragment, R.id.activity_main_node_speed_fragment);
        initStartSpeed();
        registerSystemService();
        getNodeName();
    }


    private void registerSystemService() {
        try {
            networkCallback = new NetBroadcastReceiver();
            networkCallback.setNetBroadcastReceiverListener(new NetBroadcastReceiver.NetBroadcastReceiverListener() {
                @Override
                public void networkConnect() {
                    // On reconnect while connected, the user is told the link is back and the
                    // child resumes via promoteFrom; when disconnected, only the broadcast and
                    // networkConnect run.
                    try {
                        if (speedStatus == 1) {
                            ToastUtils.toastShowMsg(baseActivity, getString(R.string.reset_connect_servlet_success));
                        }
                    } catch (NullPointerException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    LocalBroadcastManager.getInstance(baseActivity).sendBroadcast(new Intent("internet.promote").putExtra("internet:status", true));
                    mainNodeSpeedFragment.networkConnect();
                    if (speedStatus == 1) {
                        mainNodeSpeedFragment.promoteFrom();
                    }
                }

                @Override
                public void unNetworkConnect() {
                    // Network loss is always reported by toast, a false internet:status broadcast
                    // and the child fragment, whatever speedStatus holds.
                    ToastUtils.toastShowMsg("请检查网络");
                    LocalBroadcastManager.getInstance(baseActivity).sendBroadcast(new Intent("internet.promote").putExtra("internet:status", false));
                    mainNodeSpeedFragment.unNetworkConnect();
                }
            });
            // A default request with no added capabilities; if the connectivity service is
            // unavailable nothing is registered, and any exception is only logged.
            NetworkRequest request = new NetworkRequest.Builder().build();
            connMgr = (ConnectivityManager) baseActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                connMgr.registerNetworkCallback(request, networkCallback);
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
    }


    private void initStartSpeed() {
        // Each view set-up stores the disconnected state, matching speedStatus starting at 0.
        SpUtils.putInt(baseActivity, "USER_PF", "speed_status", 0);
        RelativeLayout useNodeSwitch = newMainActivityField.getUseNodeSwitch();
        // The click does not act directly; message 0 routes it through startPromote on the
        // handler.
        newMainActivityField.getStartSpeedUp().setOnClickListener(view -> handler.sendEmptyMessage(0));
        useNodeSwitch.setOnClickListener(view -> {
            Intent intent = new Intent(baseActivity, InternetNodeActivity.class);
            // The node picker receives the current 0 or 1 state.
            intent.putExtra("promoteStatus", speedStatus);
            startActivity(intent);
        });
        ImageView imgViewVipImg = newMainActivityField.getMainActivityImg();
        imgViewVipImg.setOnClickListener(view -> {
            // With no stored user the image sends the user to login; otherwise it opens the
            // purchase screen.
            if (ObjectUtils.isEmpty(UserUtils.getUser(baseActivity))) {
                LoginUtil.loginBreak(baseActivity);
            } else {
                startActivity(new Intent(baseActivity, BuyActivity.class));
            }
        });

    }

    private void radioPromoteStatus() {
        // Sends whatever speedStatus holds at call time, so callers must change it first.
        LocalBroadcastManager.getInstance(baseActivity).sendBroadcast(new Intent(PROMOTE_STATUS_ACTION).putExtra("promote:notify", speedStatus));
    }

    private void checkUserStatus() {
        // Each failed check ends the button's loading through a delayed message and returns before
        // any server call.
        if (!InternetUtils.isNetworkAvailable()) {
            ToastUtils.toastShowMsg("请检查网络");
            handler.sendEmptyMessageDelayed(13, 1000);
            return;
        }
        if (!UserUtils.checkUserSignINStatus(baseActivity)) {
            // Message 13 at 500 ms ends loading first; then message 9 at 1000 ms repeats that and
            // opens login.
            handler.sendEmptyMessageDelayed(9, 1000);
            handler.sendEmptyMessageDelayed(13, 500);
            return;
        }
        ServerNodeDao object = SpUtils.getObject(baseActivity, "NODE_NAME", "internet_node", ServerNodeDao.class);
        boolean flag = false;
        // A cached node whose name contains the fixed marker text skips the VIP requirement in
        // both checks below; a missing node or name leaves flag false.
        if (object != null && object.getNodeName() != null && object.getNodeName().contains("免费线路")) {
            flag = true;
        }
        //验证用户是否开通VIP
        if (!UserUtils.checkUserVipStatus(baseActivity) && !flag) {
            // Message 18 after 600 ms ends loading and opens the purchase screen.
            handler.sendEmptyMessageDelayed(18, 600);
            return;
        }
        // Copy needed because flag is reassigned above, and the anonymous callback can only
        // capture an effectively final local.
        boolean finalFlag = flag;
        new UserVip(baseActivity).findUserVipByUserId(new HttpResponse() {
            @Override
            public void error(Throwable throwable) {
                // A failed VIP lookup only ends loading; no VPN is requested.
                handler.sendEmptyMessage(13);
                Log.e("HomeFragment", throwable.getMessage());
            }

            @Override
            public void success(ResultBean response) {
                // The stored user_vip entry is replaced by server data or removed, so the VIP
                // check below uses fresh data; passing it, or holding a free node, leads to
                // message 5 and startVpn.
                if (response.isStatus() && !ObjectUtils.isEmpty(response.getData())) {
                    SpUtils.putJsonObject(baseActivity, "USER_PF", "user_vip", response.getData());
                } else {
                    SpUtils.remove(baseActivity, "USER_PF", "user_vip");
                }
                if (!UserUtils.checkUserVipStatus(baseActivity) && !finalFlag) {
                    ToastUtils.toastShowMsg("尚未开通");
                    startActivity(new Intent(baseActivity, BuyActivity.class));
                    handler.sendEmptyMessage(13);
                    return;
                }
                handler.sendEmptyMessage(5);
            }
        });
    }

    private void startPromote() {
        // Loading starts before either branch and is ended later by message 7, 9, 13 or 18.
        newMainActivityField.getStartSpeedUp().startLoading();
        //没开始要开始
        if (speedStatus == 0) {
            endType = false;
            handler.sendEmptyMessage(1);
        } else {
            // Stopping is immediate: the state is cleared and persisted and the service stopped,
            // then message 6 updates the views and broadcasts 0.
            endType = true;
            speedStatus = 0;
            SpUtils.putInt(baseActivity, "USER_PF", "speed_status", speedStatus);
            baseActivity.stopService(new Intent(baseActivity, MyVpnService.class));
            handler.sendEmptyMessage(6);
        }
    }

    private void startDougAni() {
        DoughnutProgress doughnutProgress = newMainActivityField.getDoughnutProgress();
    }

    /**
     * Asks for the VPN permission; onActivityResult starts the service and marks the connection
     * up once it is granted, or at once when it is already held.
     */
    private void startVpn() {
        Intent prepare = VpnService.prepare(baseActivity);
        if (prepare != null) {
            startActivityForResult(prepare, VPN_REQUEST_CODE);
        } else {
            onActivityResult(VPN_REQUEST_CODE, Activity.RESULT_OK, null);
        }
    }

    private void getNodeName() {
        ServerNodeDao cachedNode = SpUtils.getObject(baseActivity, "NODE_NAME", "internet_node", ServerNodeDao.class);
        // Spins the node loading image until message 4 hides it; RandomUtils supplies the
        // rotation's third argument.
        RotateAnimation rotateAnimation = AnimationUtils.getRotateAnimation(0, 360, RandomUtils.getRandomOneNumber(), 0);
        newMainActivityField.getCurrentCheckedNodeLoading().startAnimation(rotateAnimation);
        TextView nowNode = newMainActivityField.getNowNode();
        if (!ObjectUtils.isEmpty(cachedNode)) {
            // A cached node is shown at once without a server call, and the spinner is hidden
            // after 1000 ms.
            handler.sendEmptyMessageDelayed(4, 1000);
            nowNode.setText(cachedNode.getNodeName());
            return;
        }
        // The config client is created lazily and reused on later calls.
        if (ObjectUtils.isEmpty(serverSystemConfig)) {
            serverSystemConfig = new ServerSystemConfigImpl(baseActivity);
        }
        serverSystemConfig.findServerNode(new HttpResponse() {

            @Override
            public void error(Throwable throwable) {
                handler.sendEmptyMessageDelayed(4, 500);
                nowNode.setText("自动选择节点");
            }

            @Override
            public void success(ResultBean response) {
                if (response.isStatus() && !ObjectUtils.isEmpty(response.getData())) {
                    try {
                        JSONObject data = response.getData();
                        // Saved under the key that onResume, checkUserStatus and this method read,
                        // so later calls take the cached branch.
                        SpUtils.putJsonObject(baseActivity, "NODE_NAME", "internet_node", data);
                        nowNode.setText(data.getString("nodeName"));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        nowNode.setText("自动选择节点");
                    }
                } else {
                    nowNode.setText("自动选择节点");
                }
                // Each server outcome hides the spinner after 500 ms.
                handler.sendEmptyMessageDelayed(4, 500);
            }
        });
    }

    private void promoteStart() {
        TextView tvStartEnglish = newMainActivityField.getStartStatusEnglish();
        // The English line switches from the size-20 label to the size-13 clock; promoteEnd
        // restores it.
        tvStartEnglish.setText("");
        tvStartEnglish.setTextSize(13);
        newMainActivityField.getStartStatus().setText(R.string.connect_success);
        // The first tick is sent at once with 0 minutes, 0 seconds and hours reset, so the clock
        // shows 00:00:00 before its one-second reposts.
        Message message = new Message();
        message.what = 2;
        message.arg1 = 0;
        message.arg2 = 0;
        promoteTimeH = 0;
        handler.sendMessage(message);
        radioPromoteStatus();
        mainNodeSpeedFragment.promoteStart();
        Message msg_btn = new Message();
        msg_btn.what = 7;
        msg_btn.arg1 = R.string.disconnected_;
        // After 500 ms, message 7 sets the button to the disconnect label and ends its loading.
        handler.sendMessageDelayed(msg_btn, 500);
    }

    private void promoteEnd() {
        // Ticks repost themselves, so removing the one pending message 2 freezes the clock at its
        // last shown time.
        handler.removeMessages(2);
        TextView tvStartEnglish = newMainActivityField.getStartStatusEnglish();
        tvStartEnglish.setText(R.string.un_start_english);
        tvStartEnglish.setTextSize(20);
        newMainActivityField.getStartStatus().setText(R.string.un_start);
        Message msg = new Message();
        msg.what = 7;
        msg.arg1 = R.string.wn_connect;
        // Message 7 after 500 ms restores the connect label; the broadcast that follows carries 0
        // because startPromote cleared speedStatus first.
        handler.sendMessageDelayed(msg, 500);
        radioPromoteStatus();
        mainNodeSpeedFragment.promoteEnd();
    }

    private void loadingBtmSwitch(int resourceId) {
        LoadingButton startSpeedUp = newMainActivityField.getStartSpeedUp();
        startSpeedUp.upText(getString(resourceId));
        startSpeedUp.finishLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The VPN service is started only for this request code and a RESULT_OK result. The
        // connected flag is set before promoteStart, whose promote:status broadcast carries it;
        // a refusal only ends the button's loading.
        if (requestCode == VPN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            baseActivity.startService(new Intent(baseActivity, MyVpnService.class));
            speedStatus = 1;
            promoteStart();
            // Persisted after promoteStart, so the child fragment receives promoteStart and then
            // promoteFrom.
            SpUtils.putInt(baseActivity, "USER_PF", "speed_status", speedStatus);
            mainNodeSpeedFragment.promoteFrom();
        } else if (requestCode == VPN_REQUEST_CODE) {
            handler.sendEmptyMessage(13);
        }
    }

    /**
     * Formats one tick and schedules the next; 60 seconds roll into a minute and 60 minutes into
     * promoteTimeH. For example, (5, 60) shows 00:06:00 and posts (6, 1), while (59, 60) makes
     * minutes 60, raises hours, shows 01:00:00 and posts (0, 1).
     */
    private synchronized void startPromoteDate(int arg1, int arg2) {
        int time_m_ = arg1;
        int time_s_ = arg2;
        String startTimeS;
        String startTimeM;
        TextView tvStartEnglish = newMainActivityField.getStartStatusEnglish();
        if (time_s_ < 10) {
            startTimeS = "0" + time_s_;
        } else if (time_s_ >= 60) {
            startTimeS = "00";
            time_m_ += 1;
            time_s_ = 0;
        } else {
            startTimeS = time_s_ + "";
        }
        if (time_m_ < 10) {
            arg1 = time_m_;
            startTimeM = "0" + time_m_;
        } else {
            arg1 = time_m_;
            if (time_m_ >= 60) {
                promoteTimeH += 1;
                startTimeM = "00";
                arg1 = 0;
            } else {
                startTimeM = time_m_ + "";
            }
        }
        // Hours below 10 are padded to two digits; from 10 up they are printed in full, so 100
        // hours shows as 100.
        String timeH = promoteTimeH < 10 ? ("0" + promoteTimeH) : ("" + promoteTimeH);
        tvStartEnglish.setText(timeH + ":" + startTimeM + ":" + startTimeS);
        Message message = new Message();
        arg2 = time_s_;
        arg2++;
        message.what = 2;
        message.arg1 = arg1;
        message.arg2 = arg2;
        // Each call posts exactly one successor 1000 ms later, so the clock runs until promoteEnd
        // or onDestroy removes it.
        handler.sendMessageDelayed(message, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks and delayed toasts or navigation so none run after destruction.
        if (!ObjectUtils.isEmpty(handler)) {
            handler.removeCallbacksAndMessages(null);
        }
        if (networkCallback != null) {
            // Both references are nulled after unregistering, so a repeated call does nothing.
            if (connMgr != null) {
                connMgr.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
                connMgr = null;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout holding every id that MainFragmentField looks up.
        return R.layout.activity_main_fragment;
    }
}
