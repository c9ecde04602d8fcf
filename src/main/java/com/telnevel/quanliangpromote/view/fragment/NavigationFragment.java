/*
 * Places a new BottomNavigationFragment into the container with the given view id through a
 * FragmentUtils transaction.
 */
package com.telnevel.quanliangpromote.view.fragment;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.util.FragmentUtils;

public class NavigationFragment {
    public static void initBottomNavigation(BaseActivity baseActivity, int viewId) {
        FragmentUtils fragmentUtils = new FragmentUtils(baseActivity, viewId);
        BottomNavigationFragment fragment = new BottomNavigationFragment();
        fragmentUtils.beginTransaction(fragment, true);
    }
}
