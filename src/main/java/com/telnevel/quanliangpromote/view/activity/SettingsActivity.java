/*
 * Shows the settings screen: a header, the current cache size with a tap-to-clear row, a
 * cancel-account fragment for signed-in users, and a network test entry. initView builds the view
 * holder, then a FragmentUtils with no container id, so each transaction names its own container.
 * The cache label is filled at start and again after each clear. The network test sends users who
 * are not signed in to login and the rest to NodeDetailsActivity.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.util.DataCleanManagerUtils;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.view.fragment.HeaderFragment;
import com.telnevel.quanliangpromote.view.fragment.SettingsCancelAccountFragment;

public class SettingsActivity extends BaseActivity {

    private static final String CACHE_CLEAR_SUCCESS = "缓存清除成功";

    private static final String DEFAULT_CACHE_SIZE = "0KB";

    private FragmentUtils fragmentUtils;

    private ActivitySettingsField activitySettingsField;

    private SettingsCancelAccountFragment settingsCancelAccountFragment;

    private HeaderFragment headerFragment;

    @Override
    protected void initView() {
        activitySettingsField = new ActivitySettingsField();
        //创建
        fragmentUtils = new FragmentUtils(this);
        //拿取缓存
        initGetCacheSize();
        //事件监听
        initListenBtn();
        //标题栏碎片
        initHeaderFragment();
    }

    private void initHeaderFragment() {
        //创建
        if (ObjectUtils.isEmpty(headerFragment)) {
            headerFragment = new HeaderFragment("设置");
        }
        //装填
        fragmentUtils.beginTransaction(headerFragment, activitySettingsField.getHeaderFragment());
    }

    /**
     * Shows the total cache size: an empty result shows "0KB", and an exception is logged and
     * leaves the label unchanged.
     */
    private void initGetCacheSize() {
        try {
            //初始化缓存
            String cache = DataCleanManagerUtils.getTotalCacheSize(SettingsActivity.this);
            if (StringUtils.isEmpty(cache)) {
                activitySettingsField.getCacheText().setText(DEFAULT_CACHE_SIZE);
            } else {
                //添加到ui层
                activitySettingsField.getCacheText().setText(cache);
            }
        } catch (Exception e) {
            Log.e("ActivitySettings...-> initGetCacheSize  error:{}", e.getMessage());
        }
    }

    private void initListenBtn() {
        //清理缓存
        activitySettingsField.getCacheRelativeLayout().setOnClickListener(
                view -> {
                    //清除
                    DataCleanManagerUtils.clearAllCache(SettingsActivity.this);
                    //Toast 提示
                    ToastUtils.toastShowMsg(SettingsActivity.this, CACHE_CLEAR_SUCCESS);
                    //重新加载缓存大小
                    initGetCacheSize();
                }
        );
        //校验登录状态
        if (UserUtils.checkUserSignINStatus(SettingsActivity.this)) {
            // Created only when empty, so the same instance is reused if this runs again.
            if (ObjectUtils.isEmpty(settingsCancelAccountFragment)) {
                settingsCancelAccountFragment = new SettingsCancelAccountFragment();
            }
            fragmentUtils.beginTransaction(settingsCancelAccountFragment, activitySettingsField.getActivitySettingsCancelAccountFragmentId());
        }
        //网络测试
        activitySettingsField.getInternetTest().setOnClickListener(view -> {
            //校验是否登录
            if (!UserUtils.checkUserSignINStatus(this)) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ToastUtils.toastShowMsg(this, "未登录!登录后即刻开始");
                startActivity(intent);
                return;
            }
            startActivity(new Intent(this, NodeDetailsActivity.class));
        });
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_settings;
    }

    /**
     * Looks up the cache row, cache label and network test row once, and keeps the header and
     * cancel-account container ids as raw ints.
     */
    private class ActivitySettingsField {

        private final RelativeLayout cacheRelativeLayout;

        private final TextView cacheText;

        private final int activitySettingsCancelAccountFragmentId;

        private final RelativeLayout internetTest;
        private final int headerFragment;

        private ActivitySettingsField() {
            cacheRelativeLayout = findView(R.id.cache_relative_layout);
            cacheText = findView(R.id.cache_text);
            activitySettingsCancelAccountFragmentId = R.id.activity_settings_cancel_account_fragment;
            internetTest = findView(R.id.internet_test);
            headerFragment = R.id.header_fragment;
        }

        public int getHeaderFragment() {
            return headerFragment;
        }

        public RelativeLayout getInternetTest() {
            return internetTest;
        }

        public int getActivitySettingsCancelAccountFragmentId() {
            return activitySettingsCancelAccountFragmentId;
        }

        public RelativeLayout getCacheRelativeLayout() {
            return cacheRelativeLayout;
        }

        public TextView getCacheText() {
            return cacheText;
        }
    }

}
