/*
 * Declares one Retrofit GET, findServerNode, whose reply is parsed into a ResultBean.
 */
package com.telnevel.quanliangpromote.http.serversystemconfig;

import com.telnevel.quanliangpromote.http.config.ResultBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface ServerSystemConfig {

    @GET("open/system/systemNotifyController/findServerNode")
    Observable<ResultBean> findServerNode();
}
