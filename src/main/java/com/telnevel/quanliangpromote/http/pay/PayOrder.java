/*
 * Retrofit service declaring two POST endpoints, createPayOrder/ali and createPayOrder/wx, that
 * each create a payment order from a VipSectionDTO and answer with a ResultBean Observable.
 */
package com.telnevel.quanliangpromote.http.pay;

import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.model.VipSectionDTO;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayOrder {

    /**
     * The relative path resolves beneath the Retrofit base URL, and the Gson converter serializes
     * the DTO as the JSON body.
     */
    @POST("createPayOrder/ali")
    Observable<ResultBean> aliCreateOrder(@Body VipSectionDTO vipSectionDTO);

    @POST("createPayOrder/wx")
    Observable<ResultBean> wxCreateOrder(@Body VipSectionDTO vipSectionDTO);
}
