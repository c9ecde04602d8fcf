package com.telnevel.quanliangpromote;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.telnevel.quanliangpromote.http.OkHttpClientIns;
import com.telnevel.quanliangpromote.http.RetrofitIns;
import com.telnevel.quanliangpromote.util.jwt.JwtParse;
import com.telnevel.quanliangpromote.util.sp.SpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Base of the Robolectric tests: the backend stand-in on 127.0.0.1, waiting on the main looper
 * while requests run on RxJava's threads, and signing in the way the app stores a login.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String BACKEND = System.getProperty("backend.url", "http://127.0.0.1:18080/backend/");
    /** Seeded in stubs/backend: an active VIP with the password below. */
    public static final String VIP_PHONE = "13800138001";
    public static final String PASSWORD = "pass12345";

    /**
     * Each test is a new app process: the backend stand-in runs, and the app's singletons that keep
     * the first test's context (the HTTP clients, and so its stored token; utilcode's Utils) are
     * built again for this test's application.
     */
    @Before
    public void freshProcess() throws Exception {
        BackendServer.startOnce(java.net.URI.create(BACKEND).getPort());
        Utils.init(RuntimeEnvironment.getApplication());
        for (Field f : new Field[]{OkHttpClientIns.class.getDeclaredField("OK_HTTP_CLIENT"),
                RetrofitIns.class.getDeclaredField("RETROFIT_INS")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Signs in with the password login and stores the user and token as the app does. */
    public static void signIn(Context context, String phone, String password) throws Exception {
        store(context, post(BACKEND + "open/user/login/login?username=" + phone + "&password=" + password,
                RequestBody.create(null, new byte[0])));
    }

    /** Signs a new 139 number in with the SMS-code login, stored as the app does; returns the number. */
    public static String signInNewUser(Context context) throws Exception {
        String phone = String.format("139%08d", System.nanoTime() / 1000 % 100_000_000);
        String code = smsCode(phone, () -> {
            try {
                new OkHttpClient().newCall(new Request.Builder().url(BACKEND + "open/user/login/getPhoneCode?phone=" + phone).build()).execute().close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        store(context, post(BACKEND + "open/user/login/phoneNumberCodeLogin", RequestBody.create(
                MediaType.get("application/json"), "{\"phoneNumber\":\"" + phone + "\",\"code\":" + code + "}")));
        return phone;
    }

    private static String post(String url, RequestBody body) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute().body().string();
    }

    private static void store(Context context, String body) throws Exception {
        JSONObject result = new JSONObject(body);
        String user = JwtParse.parseJWT(result.getJSONObject("data").getString("user")).getSubject();
        SpUtils.putString(context, "USER_PF", "user_details", user);
        SpUtils.putString(context, "USER_PF", "token", result.getString("description"));
    }

    /** Runs the action and returns the SMS code the backend stand-in logs for that phone. */
    public static String smsCode(String phone, Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            action.run();
            Pattern pattern = Pattern.compile("SMS code for " + phone + ": (\\d{6})");
            waitFor(() -> pattern.matcher(log.toString()).find());
            Matcher m = pattern.matcher(log.toString());
            m.find();
            return m.group(1);
        } finally {
            System.setOut(out);
        }
    }

    /** Every text shown under the view, in order, for reading a screen. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }
}
