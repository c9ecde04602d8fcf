/*
 * Wraps the VIP section endpoint. The constructor builds the Retrofit proxy from the activity, and
 * getList passes the request Observable, the activity and the callback to RetrofitSubscribe.
 */
package com.telnevel.quanliangpromote.http.vipsection.impl;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.RetrofitIns;
import com.telnevel.quanliangpromote.http.RetrofitSubscribe;

public class VipSection {
    /**
     * The name is fully qualified because this class has the same simple name, VipSection, as the
     * interface it wraps.
     */
    private com.telnevel.quanliangpromote.http.vipsection.VipSection vipSection;

    private BaseActivity activity;

    public VipSection(BaseActivity activity) {
        super();
        vipSection = RetrofitIns.getRetrofitIns(activity).create(com.telnevel.quanliangpromote.http.vipsection.VipSection.class);
        this.activity = activity;
    }




    public void getList(HttpResponse httpResponse) {
        RetrofitSubscribe.retrofitSubscribe(vipSection.getList(), activity,httpResponse);
    }
}
