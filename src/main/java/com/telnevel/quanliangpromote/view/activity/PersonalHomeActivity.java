/*
 * Shows the user info editing screen: a header, a recycler list built around the phone number
 * passed in the intent, and two links that open agreement pages. initView first builds the view
 * holder, then binds FragmentUtils to the header container, then fills the list, adds the header
 * and wires the links. The phone number is read from the "phone" extra and handed to
 * PersonalHomeRecyclerServiceImpl, which builds the list.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.service.personalhomerecycler.PersonalHomeRecyclerServiceImpl;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.view.fragment.HeaderFragment;
import com.telnevel.quanliangpromote.view.webview.WebViewAgreementActivity;

public class PersonalHomeActivity extends BaseActivity {

    private static final String PHONE = "phone";

    private static final String DEFAULT_HEADER_TITLE = "用户信息修改";

    private PersonalHomeActivityFiled personalHomeActivityFiled;

    private HeaderFragment headerFragment;

    private FragmentUtils fragmentUtils;

    @Override
    protected void initView() {
        personalHomeActivityFiled = new PersonalHomeActivityFiled();
        // Bound to the header container, so the header transaction below passes only the fragment
        // and a flag, not an id.
        fragmentUtils = new FragmentUtils(this, personalHomeActivityFiled.getActivityPersonalHomeHeaderFragment());
        initHomeRecycler();
        initHeaderFragment();
        // The agreement links need the TextViews the holder found in its constructor.
        initUserAgreement();
    }

    private void initUserAgreement() {
        TextView appServiceAgreement = personalHomeActivityFiled.getAppServiceAgreement();
        TextView appUserAgreement = personalHomeActivityFiled.getAppUserAgreement();
        //app服务协议
        appServiceAgreement.setOnClickListener(view -> {
            // Both listeners open WebViewAgreementActivity and pass the page address under the
            // "url" extra; only the address differs between them.
            Intent intent = new Intent(this, WebViewAgreementActivity.class);
            intent.putExtra("url", "https://www.agreement.example/app_service_agreement.html");
            startActivity(intent);
        });

        //app用户协议
        appUserAgreement.setOnClickListener(view -> {
            Intent intent = new Intent(this, WebViewAgreementActivity.class);
            intent.putExtra("url", "https://www.agreement.example/app_user_agreement.html");
            startActivity(intent);
        });
    }

    private void initHeaderFragment() {
        // Created only when empty, so the same header instance is reused if this runs again.
        if (ObjectUtils.isEmpty(headerFragment)) {
            //加载
            headerFragment = new HeaderFragment(DEFAULT_HEADER_TITLE);
        }
        //开启事务
        fragmentUtils.beginTransaction(headerFragment, true);
    }

    private void initHomeRecycler() {
        //调取传递的值
        Bundle bundle = PersonalHomeActivity.this.getIntent().getExtras();
        //手机号码
        String phone = ObjectUtils.isEmpty(bundle) ? "未知" : bundle.getString(PHONE);
        //创建
        PersonalHomeRecyclerServiceImpl personalHomeRecyclerService =
                new PersonalHomeRecyclerServiceImpl(PersonalHomeActivity.this, phone);
        //初始化列表
        personalHomeRecyclerService.initAction(
                personalHomeRecyclerService.findViewIdByRecyclerView(personalHomeActivityFiled.getRecyclerView()));
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_personal_home;
    }

    /**
     * Keeps the header container id and the recycler id as raw ints, and looks up the two
     * agreement TextViews once when built.
     */
    private class PersonalHomeActivityFiled {

        private final int activityPersonalHomeHeaderFragment;

        private final int recyclerView;

        private final TextView appServiceAgreement;

        private final TextView appUserAgreement;

        private PersonalHomeActivityFiled() {
            activityPersonalHomeHeaderFragment = R.id.activity_personal_home_header_fragment;
            recyclerView = R.id.activity_personal_home_recycler;
            appServiceAgreement = findView(R.id.app_service_agreement);
            appUserAgreement = findView(R.id.app_user_agreement);
        }

        public TextView getAppUserAgreement() {
            return appUserAgreement;
        }

        public TextView getAppServiceAgreement() {
            return appServiceAgreement;
        }

        public int getActivityPersonalHomeHeaderFragment() {
            return activityPersonalHomeHeaderFragment;
        }

        public int getRecyclerView() {
            return recyclerView;
        }
    }

}
