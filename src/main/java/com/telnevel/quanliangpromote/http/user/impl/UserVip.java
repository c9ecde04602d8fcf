/*
 * Wraps the VIP lookup for one activity, naming the service interface in full since it shares this
 * class's simple name. Its two methods send the same request, one through the plain subscribe and
 * one through the loading variant, so callers pick the behavior by choosing the method.
 */
package com.telnevel.quanliangpromote.http.user.impl;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.RetrofitIns;
import com.telnevel.quanliangpromote.http.RetrofitSubscribe;

public class UserVip {
    private com.telnevel.quanliangpromote.http.user.UserVip userVip;
    private BaseActivity activity;

    public UserVip(BaseActivity activity) {
        this.userVip = RetrofitIns.getRetrofitIns(activity).create(com.telnevel.quanliangpromote.http.user.UserVip.class);
        this.activity = activity;
    }


    public void findUserVipByUserId(HttpResponse httpResponse) {
        RetrofitSubscribe.retrofitSubscribe(userVip.findUserVipByUserId(), activity, httpResponse);
    }

    public void findUserVipByUserIdLoading(HttpResponse httpResponse) {
        RetrofitSubscribe.retrofitSubscribeLoading(userVip.findUserVipByUserId(), activity, httpResponse);
    }
}
