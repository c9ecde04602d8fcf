/*
 * Builds the home screen. Based on the stored user, it shows a logged-in or logged-out card
 * fragment and sets the user icon and name behaviour. It syncs system notifications from the
 * server into a local database and hands the home RecyclerView to a HomeRecyclerServiceImpl. A
 * count saved through SpUtils under notify_index records how many server records are already
 * stored, so each sync adds only the new tail. After a successful sync, a local "notify_flag"
 * broadcast marks the data as ready. The presenter created in initView is shared with the sync
 * callback and closed in onDestroy.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.database.room.entity.SystemNotifyEntity;
import com.telnevel.quanliangpromote.database.room.rx.SystemNotifyPresenter;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.systemnotify.impl.SystemNotifyImpl;
import com.telnevel.quanliangpromote.model.dao.UserDao;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerService;
import com.telnevel.quanliangpromote.service.home.HomeRecyclerServiceImpl;
import com.telnevel.quanliangpromote.util.AnimationUtils;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.util.LoginUtil;
import com.telnevel.quanliangpromote.util.PhoneUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.MainActivity;
import com.telnevel.quanliangpromote.view.activity.PersonalHomeActivity;

import java.util.List;
import java.util.stream.Collectors;

public class HomeFragment extends BaseFragment{

    private HomeFragmentFiled homeFragmentFiled;

    private MainActivity mainActivity;

    private HomeUnLoginFragment homeUnLoginFragment;
    private HomeLoginFragment homeLoginFragment;

    private SystemNotifyPresenter systemNotifyPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or the cast throws ClassCastException.
        mainActivity = (MainActivity) context;
    }

    @Override
    protected void initView() {
        // The holder is built first because initUserDetails and checkFragment read views and the
        // container id from it.
        homeFragmentFiled = new HomeFragmentFiled();
        initUserDetails();
        // The presenter is created before initGetSystemNotify, whose success callback uses it.
        systemNotifyPresenter = new SystemNotifyPresenter(mainActivity);
        initGetSystemNotify();
        HomeRecyclerService homeRecyclerService = new HomeRecyclerServiceImpl(this);
        RecyclerView recyclerView = homeRecyclerService.findViewIdByRecyclerView(R.id
                .home_recyclerId);
        homeRecyclerService.initAction(recyclerView);
    }

    private void initUserDetails() {
        UserDao user = UserUtils.getUser(mainActivity);
        // No stored user means logged out. The card shows HomeUnLoginFragment, the icon gets an
        // alpha animation from AnimationUtils, and tapping the icon or the name goes to
        // LoginUtil.loginBreak.
        if(ObjectUtils.isEmpty(user)){
            checkFragment(0);
            homeFragmentFiled.getUserIcon().setOnClickListener(v->{
                LoginUtil.loginBreak(mainActivity);
            });

            homeFragmentFiled.getUserIcon().setAnimation(AnimationUtils.getAlphaAnimationIn(1.0f, 0.3f,
                    2.0f));

            homeFragmentFiled.getUserName().setOnClickListener(v ->
                    LoginUtil.loginBreak(mainActivity));

        }else{
            checkFragment(1);

            homeFragmentFiled.getUserIcon().setOnClickListener(v->{
                Intent intent = new Intent(mainActivity, PersonalHomeActivity.class);
                Bundle bundle = new Bundle();
                // Sends the text currently shown in the name view, which is set below to the
                // PhoneUtils.phoneEncryption result, not the raw phone number.
                bundle.putString("phone",homeFragmentFiled.getUserName().getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            });

            homeFragmentFiled.getUserName().setOnClickListener(v->{
                Intent intent = new Intent(mainActivity, PersonalHomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone",homeFragmentFiled.getUserName().getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            });


            homeFragmentFiled.getUserName().setText(PhoneUtils.phoneEncryption(user.getPhoneNumber()));
            // Stops any animation the logged-out branch may have set on the icon.
            homeFragmentFiled.getUserIcon().clearAnimation();
        }
    }

    /**
     * Shows the card for index 0 (logged out) or 1 (logged in), creating each child fragment
     * lazily and passing the other one as the second argument. Any other index does nothing. Each
     * call makes a new FragmentUtils aimed at the home card container.
     */
    private void checkFragment(int index){
        FragmentUtils fragmentUtils = new FragmentUtils(mainActivity , homeFragmentFiled.getHomeCardFragment
                ());
        switch (index){
            case 0:
                if(ObjectUtils.isEmpty(homeUnLoginFragment)){
                    homeUnLoginFragment = new HomeUnLoginFragment();
                }
                fragmentUtils.beginTransaction(homeUnLoginFragment , homeLoginFragment);
                break;
            case 1:
                if(ObjectUtils.isEmpty(homeLoginFragment)){
                    homeLoginFragment = new HomeLoginFragment();
                }
                fragmentUtils.beginTransaction(homeLoginFragment , homeUnLoginFragment);
                break;
        }
    }

    private void initGetSystemNotify(){
        // Returns without a request when the user is not signed in, so no "notify_flag" broadcast
        // is sent in that case.
        if(!UserUtils.checkUserSignINStatus(mainActivity)){
            return;
        }
        SystemNotifyImpl systemNotify = new SystemNotifyImpl(mainActivity);
        systemNotify.getRecords(new HttpResponse() {
            @Override
            public void success(ResultBean result) {
                // A false status is treated like an empty list: it takes the branch that empties
                // the table and resets the count to 0.
                if(result.isStatus() && !ObjectUtils.isEmpty(result.getDataArray()) &&
                        result.getDataArray().size() > 0){
                    //获取已经存在的通知的数目
                    int notifyIndex = SpUtils.getInt(mainActivity, "USER_PF", "notify_index", 0);
                    List<SystemNotifyEntity> systemNotifyEntities = result.getDataArray().toJavaList
                            (SystemNotifyEntity.class);
                    // Fewer server records than the stored count means the list shrank, so the
                    // table is cleared and the full list is rewritten; the add runs inside the
                    // delete callback so it follows the delete. For example, stored 5 and server 2
                    // rebuilds the table with 2 and saves 2. Otherwise the first notifyIndex
                    // records count as already stored and only the rest are added, which relies on
                    // earlier records staying at the front. For example, stored 3 and server 5
                    // adds the last 2 and saves 5.
                    if(systemNotifyEntities.size() < notifyIndex){
                        systemNotifyPresenter.deleteSystemNotifyRecords(res->{
                            systemNotifyPresenter.addSystemNotify(systemNotifyEntities, res1 -> {

                            });
                        });
                        //记录通知数目
                        SpUtils.putInt(mainActivity, "USER_PF", "notify_index",
                                systemNotifyEntities.size());
                    }else{
                        //只保存新增的通知
                        List<SystemNotifyEntity> collect = systemNotifyEntities.stream().skip(notifyIndex).collect(Collectors.toList());
                        //更新
                        systemNotifyPresenter.addSystemNotify(collect, res1 -> {

                        });
                        //记录通知数目
                        SpUtils.putInt(mainActivity, "USER_PF", "notify_index",
                                systemNotifyEntities.size());
                    }
                }else{
                    //说明历史记录都没有，直接把数据表全部清空
                    systemNotifyPresenter.deleteSystemNotifyRecords(res->{

                    });
                    //重置通知数目
                    SpUtils.putInt(mainActivity, "USER_PF", "notify_index",
                            0);
                }
                // Sent after any successful response, whichever branch ran; the error callback
                // sends nothing.
                LocalBroadcastManager localBroadcastManager =
                        LocalBroadcastManager.getInstance(mainActivity);
                Intent intent = new Intent("notify_flag");
                intent.putExtra("ready",true);
                localBroadcastManager.sendBroadcast(intent);
            }

            @Override
            public void error(Throwable error) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if the fragment is destroyed before initView ran.
        if(!ObjectUtils.isEmpty(systemNotifyPresenter)){
            systemNotifyPresenter.close();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_fragment;
    }


    private class HomeFragmentFiled{
        //用户ICON
        private final ImageView userIcon = find(R.id.user_icon);
        //用户名称
        private final TextView userName = find(R.id.user_name);
        /**
         * A container id for the child card fragments, not a looked-up view.
         */
        private final int homeCardFragment = R.id.home_card_fragment;

        public int getHomeCardFragment() {
            return homeCardFragment;
        }

        public TextView getUserName() {
            return userName;
        }

        public ImageView getUserIcon() {
            return userIcon;
        }
    }
}
