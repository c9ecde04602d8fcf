package com.mobile.auth.c;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Part of the carrier one-tap login SDK stand-in (the SDK is not served by any registry): uploads
 * auth-page traces (com.mobile.auth.c.b, as their JSON text) for com.mobile.auth.c.e. There is no
 * trace server here, so each trace is written to the log under the tag "AuthPageTrace".
 */
public class d {

    private static final String TAG = "AuthPageTrace";

    /**
     * 上传一批已结束的授权页 trace
     */
    public static void a(Context context, List<String> traces) {
        for (String trace : traces) {
            Log.i(TAG, trace);
        }
    }

    /**
     * 立即上传某授权页当前的 trace
     */
    public static void a(Context context, String authPageKey) {
        a(context, Collections.singletonList(e.a(authPageKey).toString()));
    }
}
