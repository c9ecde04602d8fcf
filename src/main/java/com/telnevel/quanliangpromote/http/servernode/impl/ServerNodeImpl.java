/*
 * Wraps the ServerNode requests for one activity. Each public method creates the request
 * Observable and passes it to RetrofitSubscribe, together with the kept activity and the caller's
 * callback. Results therefore come back through HttpResponse, not a return value.
 */
package com.telnevel.quanliangpromote.http.servernode.impl;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.RetrofitIns;
import com.telnevel.quanliangpromote.http.RetrofitSubscribe;
import com.telnevel.quanliangpromote.http.servernode.ServerNode;

public class ServerNodeImpl {
    private ServerNode serverNode;
    private BaseActivity activity;

    /**
     * The proxy is built once here and reused by every call.
     */
    public ServerNodeImpl(BaseActivity activity) {
        this.serverNode = RetrofitIns.getRetrofitIns(activity).create(ServerNode.class);
        this.activity = activity;
    }

    public void getList(HttpResponse httpResponse) {
        RetrofitSubscribe.retrofitSubscribe(serverNode.getList(), activity, httpResponse);
    }

    public void findServerNodeById(String id, HttpResponse httpResponse) {
        RetrofitSubscribe.retrofitSubscribe(serverNode.findServerNodeById(id), activity, httpResponse);
    }
}
