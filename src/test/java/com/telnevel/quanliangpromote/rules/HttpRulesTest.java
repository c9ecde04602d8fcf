/*
 * Sends requests through the app's shared OkHttp client to the test backend and checks the rules
 * every call depends on. These are: a `token` header sent only when a token is stored, a rejected
 * token wiping stored preferences and sending the user to login, and a `Cache-Control` header
 * present only on the node-list answer.
 */
package com.telnevel.quanliangpromote.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnevel.quanliangpromote.AppTest;
import com.telnevel.quanliangpromote.http.OkHttpClientIns;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.LoginActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import okhttp3.Request;
import okhttp3.Response;

/** The rules every request rests on: token header, 401 handling, node-list cache header. */
public class HttpRulesTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Uses the app's client instead of a plain `OkHttpClient`, so whatever the app adds to
     * requests shows up on `request()`.
     */
    private Response get(String path) throws Exception {
        return OkHttpClientIns.getOkHttpClientIns(context)
                .newCall(new Request.Builder().url(BACKEND + path).build()).execute();
    }

    @Test
    public void tokenHeaderOnlyWhenStored() throws Exception {
        signIn(context, VIP_PHONE, PASSWORD);
        String token = SpUtils.getString(context, "USER_PF", "token", null);
        try (Response signedIn = get("user/findUseByUserId")) {
            // The header on the request that was actually sent must equal the stored token, and
            // the backend must answer with this signed-in user's phone number.
            assertEquals(token, signedIn.request().header("token"));
            JSONObject body = JSON.parseObject(signedIn.body().string());
            assertEquals(VIP_PHONE, body.getJSONObject("data").getString("phoneNumber"));
        }
        SpUtils.remove(context, "USER_PF", "token");
        try (Response signedOut = get("user/findUseByUserId")) {
            // Once the token is removed, no header is sent. The backend reports 401 in the JSON
            // field `httpCode`, not only through the HTTP status.
            assertNull(signedOut.request().header("token"));
            assertEquals(401, JSON.parseObject(signedOut.body().string()).getIntValue("httpCode"));
        }
    }

    @Test
    public void unauthorizedWipesPreferencesAndOpensLogin() {
        // A bogus token plus data in two preference files: the wait and the asserts below require
        // all of it to be gone after `MainActivity`'s requests are rejected.
        SpUtils.putString(context, "USER_PF", "token", "not-a-token");
        SpUtils.putString(context, "USER_PF", "user_details", "{\"phoneNumber\":\"13900000401\"}");
        SpUtils.putString(context, "NODE_NAME", "internet_node", "{\"nodeName\":\"x\"}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> SpUtils.getString(context, "USER_PF", "token", null) == null);
        assertNull(SpUtils.getString(context, "USER_PF", "user_details", null));
        assertNull(SpUtils.getString(context, "NODE_NAME", "internet_node", null));
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must carry `FLAG_ACTIVITY_CLEAR_TASK`, so the back stack is dropped
        // along with the session.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("云节点认证失败,请您重新登录", ShadowToast.getTextOfLatestToast());
        main.destroy();
    }

    @Test
    public void nodeListAnswersAreCacheable() throws Exception {
        try (Response nodes = get("open/user/serverNode/getList")) {
            // The node list may be cached for 300 seconds, and its body still reports success.
            assertEquals("public, max-age=300", nodes.header("Cache-Control"));
            assertTrue(nodes.body().string().contains("\"status\":true"));
        }
        // A different open endpoint answers with a body but no `Cache-Control`, which shows the
        // header is tied to the node-list path.
        try (Response other = get("open/system/systemNotifyController/findServerNode")) {
            assertNull(other.header("Cache-Control"));
            assertFalse(other.body().string().isEmpty());
        }
    }
}
