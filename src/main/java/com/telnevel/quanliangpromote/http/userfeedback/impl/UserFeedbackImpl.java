/*
 * Lets screens call the feedback endpoints with a callback. The constructor builds the Retrofit
 * proxy from the activity. Each method hands the request Observable, the activity and the
 * HttpResponse to RetrofitSubscribe. No request is sent until that Observable is subscribed.
 */
package com.telnevel.quanliangpromote.http.userfeedback.impl;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.RetrofitIns;
import com.telnevel.quanliangpromote.http.RetrofitSubscribe;
import com.telnevel.quanliangpromote.http.userfeedback.UserFeedback;
import com.telnevel.quanliangpromote.model.dao.UserFeedbackDao;

/**
 *  用户反馈实现
 */
public class UserFeedbackImpl {

    private final UserFeedback userFeedback;

    private final BaseActivity baseActivity;
    public UserFeedbackImpl(BaseActivity baseActivity) {
        super();
        // The proxy is built once here, and both request methods reuse it.
        userFeedback = RetrofitIns.getRetrofitIns(baseActivity).create(UserFeedback.class);
        this.baseActivity = baseActivity;
    }



    public void addFeedback(UserFeedbackDao userFeedbackDao, HttpResponse httpResponse) {
        // Uses the loading variant of RetrofitSubscribe, while findUserFeedbackResponse uses the
        // plain retrofitSubscribe.
        RetrofitSubscribe.retrofitSubscribeLoading(userFeedback.add(userFeedbackDao), baseActivity,httpResponse);
    }
    public void findUserFeedbackResponse(String date, HttpResponse httpResponse) {
        RetrofitSubscribe.retrofitSubscribe(userFeedback.findUserFeedbackResponse(date), baseActivity,httpResponse);
    }
}
