/*
 * Sends the account requests of User for one activity through RetrofitSubscribe, and results reach
 * the caller only through HttpResponse. Account deletion and password change use the loading
 * variant with isDialog false. Logout uses the loading variant's three-argument form, and the
 * profile lookup uses the plain subscribe.
 */
package com.telnevel.quanliangpromote.http.user.impl;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.RetrofitIns;
import com.telnevel.quanliangpromote.http.RetrofitSubscribe;
import com.telnevel.quanliangpromote.http.user.User;

public class UserDetails {
    private User user;
    private BaseActivity activity;

    public UserDetails(BaseActivity activity) {
        this.user = RetrofitIns.getRetrofitIns(activity).create(User.class);
        this.activity = activity;
    }

    public void deleteUserAllInfo(HttpResponse httpResponse) {

        RetrofitSubscribe.retrofitSubscribeLoading(user.deleteUserAllInfo(), activity, httpResponse,false);
    }

    public void logout(HttpResponse httpResponse) {

        RetrofitSubscribe.retrofitSubscribeLoading(user.logout(), activity, httpResponse);
    }

    public void upUserPas(String password, HttpResponse httpResponse) {

        // The new password goes as a query parameter on the POST.
        RetrofitSubscribe.retrofitSubscribeLoading(user.upUserPas(password), activity, httpResponse,false);
    }

    /**
     *  获取用户信息
     * @param httpResponse
     */
    public void getUserDetail(HttpResponse httpResponse) {
        RetrofitSubscribe.retrofitSubscribe(user.findUseByUserId(), activity, httpResponse);
    }
}
