/*
 * Builds the ServerSystemConfig proxy from the activity's Retrofit instance and sends its single
 * request through RetrofitSubscribe, which receives the activity and the caller's HttpResponse.
 * The reply reaches the caller only through that callback.
 */
package com.telnevel.quanliangpromote.http.serversystemconfig.impl;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.RetrofitIns;
import com.telnevel.quanliangpromote.http.RetrofitSubscribe;
import com.telnevel.quanliangpromote.http.serversystemconfig.ServerSystemConfig;

public class ServerSystemConfigImpl {
    private final ServerSystemConfig serverSystemConfig;
    private final BaseActivity baseActivity;

    public ServerSystemConfigImpl(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        // Both fields are final, so the proxy and the activity stay fixed for this object's life.
        serverSystemConfig = RetrofitIns.getRetrofitIns(baseActivity).create(ServerSystemConfig.class);
    }

    public void findServerNode(HttpResponse httpResponse) {
        RetrofitSubscribe.retrofitSubscribe(serverSystemConfig.findServerNode(), baseActivity, httpResponse);
    }
}
