/*
 * Declares the Retrofit endpoints for user feedback: one posts a feedback record as the request
 * body, and the other fetches replies filtered by a date query parameter. Each returns an RxJava
 * Observable of ResultBean.
 */
package com.telnevel.quanliangpromote.http.userfeedback;

import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.model.dao.UserFeedbackDao;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *  用户反馈
 */
public interface UserFeedback {

    @POST("userFeedback/add")
    Observable<ResultBean> add(@Body UserFeedbackDao userFeedbackDao);

    /**
     * Retrofit leaves the date parameter out of the URL when it is null.
     */
    @GET("userFeedbackResponse/findUserFeedbackResponse")
    Observable<ResultBean> findUserFeedbackResponse(@Query("date") String date);

}
