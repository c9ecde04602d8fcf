/*
 * Hosts the bottom navigation bar and swaps the two main screens inside the R.id.core_fragment
 * container. initView builds the bar and adds a MainFragment to the container through a direct
 * transaction, then creates the FragmentUtils used by later tab switches. Tab 0 maps to
 * MainFragment and tab 1 to HomeFragment. Each fragment is created lazily the first time its tab
 * is picked and is kept in a field for reuse.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.content.Context;

import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.util.FragmentUtils;

public class BottomNavigationFragment extends BaseFragment implements BottomNavigationBar.OnTabSelectedListener {
    private BaseActivity context;
    //底部导航的主fragment
    private MainFragment mainFragment;

    private HomeFragment homeFragment;

    private FragmentUtils fragmentUtils;

    @Override
    protected void initView() {
        initBottomNavigation();
        // This is created after initBottomNavigation, so tab switches depend on initView having
        // finished; the first MainFragment does not go through it.
        fragmentUtils = new FragmentUtils(context, R.id.core_fragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or the cast throws ClassCastException. This runs before
        // initView, which needs the stored activity for its fragment manager.
        this.context = (BaseActivity) context;
    }

    public void initBottomNavigation() {
        //底部导航栏
        BottomNavigationBar bar = super.find(R.id.bottom_navigation_bar);
        //设置颜色与背景
        bar.setActiveColor(R.color.dodgerblue).setInActiveColor(R.color.gray)
                .setBarBackgroundColor(R.color.mainDarkblue).setElevation(50);
        //设置模式与点击效果
        bar.setMode(BottomNavigationBar.MODE_FIXED);
        bar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_DEFAULT);
        //底部导航栏目录
        BottomNavigationItem myItem = new BottomNavigationItem(R.drawable.user_icon, R.string.navigation_my);
        BottomNavigationItem promoteItem = new BottomNavigationItem(R.drawable.lightning, R.string.navigation_promote);
        //添加点击监听事件
        bar.setTabSelectedListener(this);
        //添加目录
        bar.addItem(promoteItem).addItem(myItem).setFirstSelectedPosition(0).initialise();
        //初始化fragment
        FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            ft.add(R.id.core_fragment, mainFragment);
        }
        // commitAllowingStateLoss commits even after the activity state has been saved, where
        // commit would throw; the cost is that the change can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onTabSelected(int position) {
        switch (position) {
            case 0:
                //点击导航栏目录
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                }
                //切换Fragment
                fragmentUtils.beginTransaction(mainFragment, homeFragment);
                break;
            case 1:
                //点击导航栏目录
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                //切换Fragment
                fragmentUtils.beginTransaction(homeFragment, mainFragment);
                break;
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nga;
    }
}
