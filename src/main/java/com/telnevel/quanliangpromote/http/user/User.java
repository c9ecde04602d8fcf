/*
 * Declares the Retrofit user requests, each emitting its reply as a ResultBean: the phone-code,
 * code and password logins under open/user/login, then account deletion, password change, profile
 * lookup and logout under user. The password login is a POST whose username, password and device
 * identifier all travel as query parameters, with no body.
 */
package com.telnevel.quanliangpromote.http.user;

import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.model.MYCodeDTO;
import com.telnevel.quanliangpromote.model.PhoneCodeDTO;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface User {
    //获取手机号验证码
    @GET("open/user/login/getPhoneCode")
    Observable<ResultBean> getPhoneCode(@Query("phone") String phone);

    /**
     * Retrofit's converter serializes the DTO, including its device identifier, as the request
     * body.
     */
    @POST("open/user/login/phoneNumberCodeLogin")
    Observable<ResultBean> phoneNumberCodeLogin(@Body PhoneCodeDTO phoneCodeDTO);

    // 请求码登录
    @POST("open/user/login/myLogin")
    Observable<ResultBean> myLogin(@Body MYCodeDTO mycodeDTO);

    //登录
    @POST("open/user/login/login")
    Observable<ResultBean> login(@Query("username") String username, @Query("password") String password, @Query("deviceIdentify") Long deviceIdentify);

    //注销用户
    @GET("user/deleteUserAllInfo")
    Observable<ResultBean> deleteUserAllInfo();

    //修改密码
    @POST("user/upUserPas")
    Observable<ResultBean> upUserPas(@Query("password") String password);

    //查询用户信息
    @GET("user/findUseByUserId")
    Observable<ResultBean> findUseByUserId();

    //退出登录
    @GET("user/logout")
    Observable<ResultBean> logout();
}
