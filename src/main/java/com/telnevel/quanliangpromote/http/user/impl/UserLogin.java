/*
 * Starts the login-related User requests for one activity. Each of the three login methods first
 * gets a fresh device identifier from createDeviceIdentify, which may also run the
 * stored-preferences delete helper. It then sends the request through the loading variant with
 * isDialog false. The phone-code request uses the same variant but needs no identifier.
 */
package com.telnevel.quanliangpromote.http.user.impl;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.RetrofitIns;
import com.telnevel.quanliangpromote.http.RetrofitSubscribe;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.user.User;
import com.telnevel.quanliangpromote.model.MYCodeDTO;
import com.telnevel.quanliangpromote.model.PhoneCodeDTO;
import com.telnevel.quanliangpromote.util.RandomUtils;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;

import io.reactivex.rxjava3.core.Observable;

public class UserLogin {
    private final User user;
    private final BaseActivity activity;

    public UserLogin(BaseActivity activity) {
        this.user = RetrofitIns.getRetrofitIns(activity).create(User.class);
        this.activity = activity;
    }



    public void login(String username, String password, HttpResponse httpResponse) {
        // createDeviceIdentify runs while the arguments are evaluated, so a stored identify
        // triggers the delete helper before the request is built.
        retrofitSubscribeLoading(user.login(username, password, createDeviceIdentify()), httpResponse, false);
    }




    /**
     * 获取手机验证码
     *
     * @param phone
     * @param httpResponse
     */
    public void getPhoneCode(String phone, HttpResponse httpResponse) {

        retrofitSubscribeLoading(user.getPhoneCode(phone), httpResponse, false);
    }

    /**
     * 手机登录
     *
     * @param phoneCodeDTO
     * @param httpResponse
     */
    public void phoneNumberCodeLogin(PhoneCodeDTO phoneCodeDTO, HttpResponse httpResponse) {

        // This overwrites the device identifier on the caller's own DTO before Retrofit serializes
        // it as the body. A null DTO throws NullPointerException here.
        phoneCodeDTO.setDeviceIdentify(createDeviceIdentify());
        retrofitSubscribeLoading(user.phoneNumberCodeLogin(phoneCodeDTO), httpResponse, false);
    }

    /**
     * MY登录
     *
     * @param mycodeDTO
     * @param httpResponse
     */
    public void myLogin(MYCodeDTO mycodeDTO, HttpResponse httpResponse) {
        // As in the phone login, the identifier must be on the DTO before the request is built
        // from it.
        mycodeDTO.setDeviceIdentify(createDeviceIdentify());
        retrofitSubscribeLoading(user.myLogin(mycodeDTO), httpResponse, false);
    }

    private void retrofitSubscribe(Observable<ResultBean> observable, HttpResponse httpResponse) {
        RetrofitSubscribe.retrofitSubscribe(observable, activity, httpResponse);
    }

    private void retrofitSubscribeLoading(Observable<ResultBean> observable, HttpResponse httpResponse) {
        RetrofitSubscribe.retrofitSubscribeLoading(observable, activity, httpResponse);
    }

    /**
     * Every public method goes through this overload, which passes the boolean unchanged as
     * RetrofitSubscribe's isDialog argument.
     */
    private void retrofitSubscribeLoading(Observable<ResultBean> observable, HttpResponse httpResponse, boolean isDialog) {
        RetrofitSubscribe.retrofitSubscribeLoading(observable, activity, httpResponse,isDialog);
    }
    private Long createDeviceIdentify() {
        String identify = SpUtils.getString(activity, "USER_PF", "identify", null);
        // Only a non-empty stored identify from USER_PF triggers the delete helper; a missing,
        // null or empty value skips it.
        if (!StringUtils.isEmpty(identify)) {
            SpUtils.deleteSpAllFile(activity);
        }
        // The result is always newly generated, and the stored identify never becomes the returned
        // value.
        return RandomUtils.generateAppointLengthRandomLongNumber();
    }
}
