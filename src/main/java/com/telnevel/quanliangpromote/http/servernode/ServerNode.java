/*
 * Declares the two server-node GET requests as Retrofit calls, each emitting the server's reply as
 * a ResultBean.
 */
package com.telnevel.quanliangpromote.http.servernode;

import com.telnevel.quanliangpromote.http.config.ResultBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ServerNode {
    @GET("open/user/serverNode/getList")
    Observable<ResultBean> getList();

    /**
     * Retrofit drops a null id from the query string.
     */
    @GET("serverNode/findServerNodeById")
    Observable<ResultBean> findServerNodeById(@Query("id") String id);
}
