/*
 * Home screen for a logged-in user. Taps on its views open the buy, node details, node collection
 * and user status screens, and it shows VIP expiry text. When a local broadcast with action
 * "ali.pay.success" arrives, it fetches the user's VIP record, saves it to or removes it from
 * shared preferences, and redraws the VIP text. The view holder is built in initView before any
 * listener is set, and the receiver registered there is released in onDestroy.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.user.impl.UserVip;
import com.telnevel.quanliangpromote.model.UserVipDTO;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;
import com.telnevel.quanliangpromote.view.activity.NodeCollectionActivity;
import com.telnevel.quanliangpromote.view.activity.NodeDetailsActivity;
import com.telnevel.quanliangpromote.view.activity.UserStatusActivity;

public class HomeLoginFragment extends BaseFragment {

    /**
     * Prefix joined to the formatted expiry date in initOpenVip.
     */
    private static final String VIP_EXPIRE_DATE = "会员到期时间: ";
    private BaseActivity baseActivity;

    private HomeLoginFragmentFiled homeLoginFragmentFiled;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException. The stored
        // activity is the context for every Intent, the VIP request and the preference calls
        // below.
        baseActivity = (BaseActivity) context;
    }

    @Override
    protected void initView() {
        // The holder resolves all its views with find while it is constructed, so it has to exist
        // before init attaches any listener.
        homeLoginFragmentFiled = new HomeLoginFragmentFiled();
        init();
    }

    private void init() {
        homeLoginFragmentFiled.getOpenVipButton().setOnClickListener(view -> {
            startActivity(new Intent(baseActivity, BuyActivity.class));
        });

        initOpenVip();

        initNodeSwitch();

        // The receiver registered here stays active until onDestroy unregisters it.
        registerBroad();

        initDeviceStatus();

        initNodeCollection();
    }

    private void initNodeSwitch() {
        // One Intent is shared by the image and the label, so both open NodeDetailsActivity. The
        // collection and device status pairs below follow the same pattern.
        final Intent intent = new Intent(baseActivity, NodeDetailsActivity.class);
        homeLoginFragmentFiled.getNodeSwitchImg().setOnClickListener(view -> {
            startActivity(intent);
        });
        homeLoginFragmentFiled.getNodeSwitchText().setOnClickListener(view -> {
            startActivity(intent);
        });
    }

    private void initNodeCollection() {
        final Intent intent = new Intent(baseActivity, NodeCollectionActivity.class);
        homeLoginFragmentFiled.getInternetEarth().setOnClickListener(view -> {
            startActivity(intent);
        });
        homeLoginFragmentFiled.getMyCollectionNode().setOnClickListener(view -> {
            startActivity(intent);
        });
    }

    private void initDeviceStatus() {
        final Intent intent = new Intent(baseActivity, UserStatusActivity.class);
        homeLoginFragmentFiled.getDeviceStatusImg().setOnClickListener(view -> {
            startActivity(intent);
        });
        homeLoginFragmentFiled.getDeviceStatusText().setOnClickListener(view -> {
            startActivity(intent);
        });
    }

    /**
     * Kept in a field so onDestroy can unregister the same instance. It stays null until
     * registerBroad runs.
     */
    private BroadcastReceiver broadcastReceiver;
    private void registerBroad() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(baseActivity);
        // Only broadcasts sent through LocalBroadcastManager with exactly this action reach the
        // receiver.
        IntentFilter intentFilter = new IntentFilter("ali.pay.success");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //保存会员信息
                UserVip userVip = new UserVip(baseActivity);
                // The result comes back in a callback. initOpenVip runs only on the success path,
                // so a failed request logs the error and leaves the VIP text as it was.
                userVip.findUserVipByUserId(new HttpResponse() {
                    @Override
                    public void error(Throwable error) {
                        Log.e("HomeFragment",error.getMessage());
                    }
                    @Override
                    public void success(ResultBean success) {
                        // The record is saved only when the status is true and the data is
                        // non-empty. A false status or empty data clears the saved record instead.
                        if(success.isStatus()&&!ObjectUtils.isEmpty(success.getData())){
                            //保存会员信息
                            SpUtils.putJsonObject(baseActivity,"USER_PF","user_vip",success.getData());
                        }else{
                            SpUtils.remove(baseActivity,"USER_PF","user_vip");
                        }
                        initOpenVip();
                    }
                });
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when registerBroad never ran and the field is still null.
        if(!ObjectUtils.isEmpty(broadcastReceiver)){
            LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(broadcastReceiver);
        }
    }

    private void initOpenVip() {
        UserVipDTO userVipDetails = UserUtils.getUserVipDetails(baseActivity);
        // The text changes only when VIP details exist and getVipStatus() returns false. In every
        // other case both views keep the text they already show.
        if (!ObjectUtils.isEmpty(userVipDetails)&&!userVipDetails.getVipStatus()) {
            String vipSurplusDateFormat = userVipDetails.getVipSurplusDateFormat();
            homeLoginFragmentFiled.getOpenVipDescription().setText(VIP_EXPIRE_DATE + vipSurplusDateFormat);
            homeLoginFragmentFiled.getOpenVipText().setText(R.string.vip_center);
        }
    }

    /**
     * Looks up each view once through find when constructed, and exposes each one through a
     * getter.
     */
    private class HomeLoginFragmentFiled {
        private final LinearLayout openVipButton = find(R.id.open_vip_button);
        private final ImageView nodeSwitchImg = find(R.id.node_switch_img);
        private final TextView nodeSwitchText = find(R.id.node_switch_text);
        private final ImageView deviceStatusImg = find(R.id.device_status_img);
        private final TextView deviceStatusText = find(R.id.device_status_text);

        private final TextView openVipDescription = find(R.id.open_vip_description);
        private final TextView openVipText = find(R.id.open_vip_text);
        private final ImageView internetEarth = find(R.id.internet_earth);
        private final TextView myCollectionNode = find(R.id.my_collection_node);

        public ImageView getInternetEarth() {
            return internetEarth;
        }

        public TextView getMyCollectionNode() {
            return myCollectionNode;
        }

        public TextView getOpenVipDescription() {
            return openVipDescription;
        }

        public TextView getOpenVipText() {
            return openVipText;
        }

        public ImageView getDeviceStatusImg() {
            return deviceStatusImg;
        }

        public TextView getDeviceStatusText() {
            return deviceStatusText;
        }

        public ImageView getNodeSwitchImg() {
            return nodeSwitchImg;
        }

        public TextView getNodeSwitchText() {
            return nodeSwitchText;
        }

        public LinearLayout getOpenVipButton() {
            return openVipButton;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_login_fragment;
    }
}
