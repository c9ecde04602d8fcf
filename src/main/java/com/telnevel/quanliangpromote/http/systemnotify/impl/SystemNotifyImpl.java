/*
 * Binds the SystemNotify proxy to one activity. getRecords creates the request and subscribes it
 * through RetrofitSubscribe with that activity, delivering the result only to the supplied
 * HttpResponse.
 */
package com.telnevel.quanliangpromote.http.systemnotify.impl;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.RetrofitIns;
import com.telnevel.quanliangpromote.http.RetrofitSubscribe;
import com.telnevel.quanliangpromote.http.systemnotify.SystemNotify;

public class SystemNotifyImpl {

    private SystemNotify systemNotify;
    private BaseActivity baseActivity;

    public SystemNotifyImpl(BaseActivity baseActivity) {
        // The proxy comes from the Retrofit instance tied to this activity and is reused for each
        // call.
        this.systemNotify = RetrofitIns.getRetrofitIns(baseActivity).create(SystemNotify.class);
        this.baseActivity = baseActivity;
    }

    public void getRecords(HttpResponse httpResponse) {
        RetrofitSubscribe.retrofitSubscribe(systemNotify.getRecords(), baseActivity, httpResponse);
    }
}
