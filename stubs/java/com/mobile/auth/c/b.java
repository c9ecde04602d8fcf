package com.mobile.auth.c;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the carrier one-tap login SDK stand-in (the SDK is not served by any registry): the trace
 * of one auth page, which com.mobile.auth.c.e keeps per auth-page key. e records the page's result
 * code with a(int), its message with f(String) and, for a failure, the error message with
 * e(String); each returns the trace for chaining. toString gives the trace as the JSON text e
 * queues for upload (com.mobile.auth.c.d).
 */
public class b {

    private final String authPageKey;
    private int result;
    private String msg;
    private String errMsg;

    public b(String authPageKey) {
        this.authPageKey = authPageKey;
    }

    /**
     * 记录结果码
     */
    public b a(int result) {
        this.result = result;
        return this;
    }

    /**
     * 记录错误信息
     */
    public b e(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    /**
     * 记录结果信息
     */
    public b f(String msg) {
        this.msg = msg;
        return this;
    }

    @Override
    public String toString() {
        Map<String, Object> trace = new LinkedHashMap<String, Object>();
        trace.put("authPageKey", authPageKey);
        trace.put("result", result);
        trace.put("msg", msg);
        trace.put("errMsg", errMsg);
        return new JSONObject(trace).toString();
    }
}
