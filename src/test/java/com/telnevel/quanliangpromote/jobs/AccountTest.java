/*
 * Drives the settings, personal home and change-password screens under Robolectric against the
 * backend at BACKEND. It signs in through AppTest and uses LoginTest's helpers for clicks, typing
 * and stored tokens. Tests that end an account keep the token from before the action. They then
 * check that the app dropped its stored copy and that the backend now answers that token with
 * httpCode 401. Dialogs are confirmed through their dialog_cancel button, and the password screen
 * is only used once its code and password fields are ready.
 */
package com.telnevel.quanliangpromote.jobs;

import static com.telnevel.quanliangpromote.jobs.LoginTest.click;
import static com.telnevel.quanliangpromote.jobs.LoginTest.next;
import static com.telnevel.quanliangpromote.jobs.LoginTest.started;
import static com.telnevel.quanliangpromote.jobs.LoginTest.type;
import static com.telnevel.quanliangpromote.jobs.LoginTest.token;
import static com.telnevel.quanliangpromote.jobs.LoginTest.waitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.telnevel.quanliangpromote.AppTest;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.util.TipsDialogView;
import com.telnevel.quanliangpromote.view.activity.LoginActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;
import com.telnevel.quanliangpromote.view.activity.NodeDetailsActivity;
import com.telnevel.quanliangpromote.view.activity.PersonalHomeActivity;
import com.telnevel.quanliangpromote.view.activity.SettingsActivity;
import com.telnevel.quanliangpromote.view.activity.SettingsUserPasswordActivity;
import com.telnevel.quanliangpromote.view.webview.WebViewAgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs 14 (settings), 15 (personal home), 16 (change password). */
public class AccountTest extends AppTest {
    /**
     * One shared client for direct backend calls, separate from the app's HTTP singletons that
     * AppTest clears before each test.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * A new process has no HTTP clients yet, and utilcode's Utils (whose CleanUtils the account
     * wipes use) knows this test's application, not the first test's with its live Room files.
     */
    private static String call(Request.Builder request) {
        // try-with-resources closes the response, and the IOException is rethrown unchecked so
        // that call can sit inside expressions.
        try (okhttp3.Response response = HTTP.newCall(request.build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The backend's answer to a signed-in call made with this token. */
    private static int httpCodeFor(String token) {
        // Requests the signed-in user with the token in the token header and returns the reply's
        // httpCode field; fastjson's getIntValue yields 0 when that field is absent.
        return JSON.parseObject(call(new Request.Builder().url(BACKEND + "user/findUseByUserId").header("token", token))).getIntValue("httpCode");
    }

    /**
     * Acts on whichever dialog was shown last; on these screens, pressing dialog_cancel is what
     * goes ahead with the action, as the checks after each use show.
     */
    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
    }

    @Test
    public void settingsClearsCacheAndCancelsAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signInNewUser(context);
        // Kept from before the cancellation so the backend can be asked about it afterwards.
        String token = token(RuntimeEnvironment.getApplication());
        // 12800 zero bytes make 12800 / 1024 = 12.5 KB, the size the settings screen must then
        // show.
        Files.write(new File(context.getCacheDir(), "junk").toPath(), new byte[12800]);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(texts(settings.getWindow().getDecorView()).contains("12.5KB"));
        click(settings, R.id.cache_relative_layout);
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(settings.getWindow().getDecorView()).contains("0KB"));
        assertEquals(NodeDetailsActivity.class.getName(), clickOpens(settings, R.id.internet_test));

        click(settings, R.id.cancel_account);
        confirmLatestDialog();
        assertEquals(LoginActivity.class.getName(), started(settings));
        assertNull(token(settings));
        // The old token must now be refused by the backend, not merely removed from local storage.
        assertEquals(401, httpCodeFor(token));
    }

    @Test
    public void signedOutSettingsHaveNoCancelAndSendNetworkTestToLogin() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // When signed out, the cancel-account row is absent from the layout altogether, not merely
        // hidden.
        assertNull(settings.findViewById(R.id.cancel_account));
        assertEquals(LoginActivity.class.getName(), clickOpens(settings, R.id.internet_test));
        assertEquals("未登录!登录后即刻开始", ShadowToast.getTextOfLatestToast());
    }

    private static String clickOpens(Activity activity, int id) {
        click(activity, id);
        return started(activity);
    }

    private static PersonalHomeActivity personalHome(String masked) {
        Intent intent = new Intent().putExtra("phone", masked);
        return Robolectric.buildActivity(PersonalHomeActivity.class, intent).setup().get();
    }

    /**
     * getChildAt counts attached row views, so an index equals the list position only while the
     * list still shows its first row at the top.
     */
    private static View row(Activity activity, int i) {
        return ((RecyclerView) activity.findViewById(R.id.activity_personal_home_recycler)).getChildAt(i);
    }

    @Test
    public void personalHomeShowsAccountAndLogsOut() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), VIP_PHONE, PASSWORD);
        String token = token(RuntimeEnvironment.getApplication());
        PersonalHomeActivity home = personalHome("138****8001");
        String shown = texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("手机号 | 138****8001") && shown.contains("修改密码")
                && shown.contains("账号状态 | 正常") && shown.contains("退出登录"));
        // Row 1 is the change-password row, and the masked phone must be passed on in the intent.
        row(home, 1).performClick();
        Intent password = next(home);
        assertEquals(SettingsUserPasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("138****8001", password.getStringExtra("phone"));

        click(home, R.id.app_user_agreement);
        Intent agreement = next(home);
        assertEquals(WebViewAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("app_user_agreement.html"));

        // Row 3 logs out once the confirmation dialog is accepted.
        row(home, 3).performClick();
        confirmLatestDialog();
        assertEquals(LoginActivity.class.getName(), started(home));
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertNull(token(home));
        assertEquals(401, httpCodeFor(token));
    }

    @Test
    public void frozenAccountShowsAbnormalState() throws Exception {
        // A second known account, which the screen reports as 异常.
        signIn(RuntimeEnvironment.getApplication(), "13800138003", PASSWORD);
        PersonalHomeActivity home = personalHome("138****8003");
        assertTrue(texts(home.getWindow().getDecorView()).contains("账号状态 | 异常"));
    }

    private static SettingsUserPasswordActivity passwordScreen(String phone) {
        SettingsUserPasswordActivity screen = Robolectric.buildActivity(SettingsUserPasswordActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        EditText code = screen.findViewById(R.id.verification_code_edit);
        // Waits through LoginTest.waitTicking until the verification-code field holds six
        // characters and the new-password field exists, so the entries that follow have fields to
        // go into.
        waitTicking(() -> code.length() == 6 && screen.findViewById(R.id.new_password_edit) != null);
        return screen;
    }

    /**
     * Fills both password fields and submits; the toast that follows carries the screen's verdict.
     */
    private static void enter(Activity screen, String password, String again) {
        type(screen, R.id.new_password_edit, password);
        type(screen, R.id.right_new_password_edit, again);
        click(screen, R.id.submit_up_pas_btn);
    }

    @Test
    public void changedPasswordThenSignsIn() throws Exception {
        // A fresh number, so changing its password leaves the shared VIP account untouched.
        String phone = signInNewUser(RuntimeEnvironment.getApplication());
        SettingsUserPasswordActivity screen = passwordScreen(phone);
        assertTrue(texts(screen.getWindow().getDecorView()).contains(phone));
        enter(screen, "newpass123", "newpass123");
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialogView && tips.isShowing());
        assertFalse(screen.isFinishing());
        waitFor(screen::isFinishing); // the tips close after 2 s and finish the screen
        assertFalse(tips.isShowing());

        // The new password must work in a real password login that ends on MainActivity.
        assertEquals(MainActivity.class.getName(), started(LoginTest.passwordLogin(phone, "newpass123")));
    }

    @Test
    public void changePasswordChecksEntries() {
        SettingsUserPasswordActivity screen = passwordScreen("13912341602");
        // Eight characters is the minimum, so five are refused before the two entries are
        // compared.
        enter(screen, "short", "short");
        assertEquals("密码长度小于8位", ShadowToast.getTextOfLatestToast());
        enter(screen, "newpass123", "newpass124");
        assertEquals("两次输入不正确请检查", ShadowToast.getTextOfLatestToast());
        // On a mismatch only the repeat field is emptied, while the first entry stays.
        assertEquals("", ((EditText) screen.findViewById(R.id.right_new_password_edit)).getText().toString());
        assertEquals("newpass123", ((EditText) screen.findViewById(R.id.new_password_edit)).getText().toString());
        // The key button opens a dialog explaining the 风控码.
        click(screen, R.id.get_environment_key);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("风控码说明"));
    }
}
