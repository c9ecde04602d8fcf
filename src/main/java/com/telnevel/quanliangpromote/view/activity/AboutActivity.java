/*
 * Builds the about screen. On creation it looks up its views once into a holder, places a header
 * fragment in the header container, and then wires click handlers by index. Tapping the version
 * row shows a toast and plays a text animation that depends on network state. Each of the two
 * agreement labels opens WebViewAgreementActivity with a page address under the "url" extra. The
 * holder must be created before the header or any handler, because both read views and ids from
 * it.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.util.InternetUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.view.fragment.HeaderFragment;
import com.telnevel.quanliangpromote.view.webview.WebViewAgreementActivity;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    public static final String DEFAULT_HEADER_TITLE = "关于我们";

    /**
     * 当前已是最新版本提示
     */
    private static final String DEFAULT_VERSION_MSG = "当前已是最新版本";

    /**
     * View holder filled in initView. It is null until then, so every method that reads it must
     * run after initView has created it.
     */
    private AboutActivityFiled aboutActivityFiled;

    /**
     * 头部
     */
    private HeaderFragment headerFragment;

    @Override
    protected void initView() {
        // Created first because initHeaderFragment and every onClickHandler call read views or ids
        // from it. In the chained calls below, each call returns this; indices 1 and 3 reach the
        // default branch and attach nothing.
        aboutActivityFiled = new AboutActivityFiled();
        initHeaderFragment();
        //click 事件
        onClickHandler(0)
                .onClickHandler(1)
                .onClickHandler(3)
                .onClickHandler(4)
                .onClickHandler(5);
    }

    /**
     * 抽取头部
     */
    private void initHeaderFragment() {
        // The header is built only while the field is still null, so a repeated call reuses the
        // same fragment instance.
        if(ObjectUtils.isEmpty(headerFragment)){
            headerFragment = new HeaderFragment(DEFAULT_HEADER_TITLE,
                    R.drawable.user_status_background,R.color.white);
        }
        // Places the header into the container whose layout id the holder stores.
        new FragmentUtils(this,aboutActivityFiled.getActivityAboutHeaderFragment())
                .beginTransaction(headerFragment,true);
    }

    /**
     * Zero-argument action that each index case supplies; its starting value is a no-op.
     */
    private interface OnclickListen{
        void clickToHandler();
    }

    /**
     * click事件
     * @param index 事件序号
     * @return AboutActivity
     */
    private AboutActivity onClickHandler(int index){

        //处理器
        OnclickListen listen = ()->{};
        // The version layout is the default target, so case 0 attaches to it, while cases 4 and 5
        // replace it with their own label.
        View v = aboutActivityFiled.getAppVersionLayout();
        switch (index){
            case 0:
                listen = ()->{
                        // Network state is checked at tap time, not at registration. When
                        // connected, the tap shows the latest-version toast plus a RubberBand
                        // animation; otherwise it shows the check-network toast plus a Shake
                        // animation, each lasting 1000 ms and not repeated.
                        if(InternetUtils.isNetworkAvailable()){
                            //版本检更新
                            ToastUtils.toastShowMsg(AboutActivity.this,DEFAULT_VERSION_MSG);

                            //播放
                            YoYo.with(Techniques.RubberBand).duration(1000)
                                    .repeat(0).playOn(aboutActivityFiled.getAppVersionText());

                        } else {
                            //无网络提示
                            ToastUtils.toastShowMsg(AboutActivity.this,
                                    "请检查网络");

                            //播放
                            YoYo.with(Techniques.Shake).duration(1000)
                                    .repeat(0).playOn(aboutActivityFiled.getAppVersionText());
                        }
                };
                break;
            case 4:
                v = aboutActivityFiled.getUserAgreement();
                // Opens the agreement screen with the user agreement page under the "url" extra.
                // Case 5 differs only in its view and its page.
                listen = ()->startActivity(new Intent(AboutActivity.this,WebViewAgreementActivity.class)
                        .putExtra("url","https://www.app-host.example/app_user_agreement.html"));
                break;
            case 5:
                v = aboutActivityFiled.getServiceAgreement();
                listen = ()-> startActivity(new Intent(AboutActivity.this,WebViewAgreementActivity.class)
                                .putExtra("url","https://www.app-host.example/app_service_agreement.html"));
                break;
            // Any index other than 0, 4 and 5 returns here before a listener is set, so the
            // version layout keeps the handler that index 0 gave it.
            default:
                //未处理的序号不覆盖版本点击事件
                return this;
        }

        // Copied into an effectively final local, because listen is reassigned in the switch and
        // the lambda below may only capture effectively final variables.
        OnclickListen finalListen = listen;
        // setOnClickListener replaces any earlier listener on v, so if an index is registered
        // twice, only the last registration stays active.
        v.setOnClickListener(view -> {
            finalListen.clickToHandler();
        });
        return this;
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_about;
    }

    /**
     * access field
     */
    private class AboutActivityFiled {

        private final LinearLayout appVersionLayout;

        private final LinearLayout wxLayout;

        private LinearLayout technologyListLayout;

        private final TextView appVersionText;

        private final TextView userAgreement;

        private final TextView serviceAgreement;

        /**
         * Stores a layout id rather than a view, because FragmentUtils is given the container id.
         */
        private final int activityAboutHeaderFragment;

        /**
         * As a non-static inner class, the holder resolves findView against the enclosing
         * activity. Each lookup runs once here, and the getters return these cached references.
         */
        public AboutActivityFiled() {
            //版本
            this.appVersionLayout = findView(R.id.app_version_layout);

            //wx添加
            this.wxLayout = findView(R.id.wx_layout);

            //版本文本
            this.appVersionText = findView(R.id.app_version_text);

            //用户协议
            this.userAgreement = findView(R.id.user_agreement);

            //服务协议
            this.serviceAgreement = findView(R.id.service_agreement);

            //头部
            this.activityAboutHeaderFragment = R.id.activity_about_header_fragment;
        }

        public TextView getUserAgreement() {
            return userAgreement;
        }

        public TextView getServiceAgreement() {
            return serviceAgreement;
        }

        public int getActivityAboutHeaderFragment() {
            return activityAboutHeaderFragment;
        }

        public LinearLayout getAppVersionLayout() {
            return appVersionLayout;
        }

        public LinearLayout getTechnologyListLayout() {
            return technologyListLayout;
        }

        public LinearLayout getWxLayout() {
            return wxLayout;
        }

        public TextView getAppVersionText() {
            return appVersionText;
        }
    }
}
