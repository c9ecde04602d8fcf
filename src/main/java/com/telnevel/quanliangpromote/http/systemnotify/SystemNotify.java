/*
 * Declares one parameterless Retrofit GET, getRecords, parsed into a ResultBean.
 */
package com.telnevel.quanliangpromote.http.systemnotify;

import com.telnevel.quanliangpromote.http.config.ResultBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface SystemNotify {
    @GET("systemNotifyController/getRecords")
    Observable<ResultBean> getRecords();


}
