/*
 * Callback pair that hands callers either the parsed ResultBean or the failure.
 */
package com.telnevel.quanliangpromote.http;

import com.telnevel.quanliangpromote.http.config.ResultBean;

/**
 * Rxjava异步通知
 * */
public interface HttpResponse {
    void success(ResultBean response);

    void error(Throwable e);
}
