/*
 * Robolectric tests of the login flows: one-tap login falling back to LoginActivity, SMS-code
 * login through UserPhoneCodeActivity, the country picker, and the password tab with its checks
 * and eye icon. The static helpers are shared with HomeTest. next and started wait for, then
 * consume, an activity's next started intent. waitTicking lets delayed main-looper work run
 * between checks, and passwordTab and passwordLogin drive LoginActivity's password tab. A
 * successful login shows up as MainActivity being started, with the user and token stored under
 * "USER_PF" through SpUtils and UserUtils.
 */
package com.telnevel.quanliangpromote.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.AppTest;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.StaticConstant;
import com.telnevel.quanliangpromote.ui.EditTextWithText;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.CountrySelectActivity;
import com.telnevel.quanliangpromote.view.activity.LoginActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;
import com.telnevel.quanliangpromote.view.activity.UserPhoneCodeActivity;
import com.telnevel.quanliangpromote.view.activity.autoAuthLogin.AliAuthLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Jobs 8 (one-tap login), 9 (SMS-code login), 10 (country select), 11 (password login). */
public class LoginTest extends AppTest {
    /** Waits for the next activity the app starts and returns its intent. */
    static Intent next(Activity activity) {
        // The condition only peeks, so waiting does not consume the intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Taking the intent here removes it, so the following call sees the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** waitFor, letting the main looper's clock run on for the app's delayed messages and animations. */
    static void waitTicking(BooleanSupplier condition) {
        waitFor(() -> {
            // Each check first runs 200 ms of main-looper time, so postDelayed work and animations
            // make progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** Class name of the next activity the app starts. */
    static String started(Activity activity) {
        // The started intent must name a component, or getComponent() is null here.
        return next(activity).getComponent().getClassName();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void agree(Activity login) {
        ((CheckBox) login.findViewById(R.id.user_login_checkbox)).setChecked(true);
    }

    /** Signs in on LoginActivity's password tab. */
    static LoginActivity passwordLogin(String phone, String password) {
        LoginActivity login = passwordTab();
        // The agreement is checked before the click, so the login proceeds past the checkbox
        // check.
        agree(login);
        type(login, R.id.user_login_username, phone);
        type(login, R.id.user_login_password, password);
        click(login, R.id.user_login_button);
        return login;
    }

    static LoginActivity passwordTab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // password_login switches LoginActivity to the password tab; idling then runs that switch
        // before any field is touched.
        click(login, R.id.password_login);
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    static String token(Context activity) {
        // Null means no token is stored, the signed-out case the tests assert after a failed
        // login.
        return SpUtils.getString(activity, "USER_PF", "token", null);
    }

    @Test
    public void oneTapLoginFallsBackToLoginActivity() {
        AliAuthLogin auth = Robolectric.buildActivity(AliAuthLogin.class).setup().get();
        // Under Robolectric the one-tap flow does not complete, so AliAuthLogin starts
        // LoginActivity and finishes itself.
        assertEquals(LoginActivity.class.getName(), started(auth));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void smsCodeLoginStoresUserAndOpensMain() {
        String phone = "13912340901";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        agree(login);
        type(login, R.id.user_login_phone_edit, phone);
        // smsCode runs the click that asks for a code and returns the code for this phone.
        String code = smsCode(phone, () -> click(login, R.id.user_get_code_button));
        Intent intent = next(login);
        assertEquals(UserPhoneCodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(phone, intent.getStringExtra("phone"));

        UserPhoneCodeActivity codeScreen = Robolectric.buildActivity(UserPhoneCodeActivity.class, intent).setup().get();
        assertTrue(texts(codeScreen.getWindow().getDecorView()).contains("已发送短信验证码至" + phone));
        EditText pin = codeScreen.findViewById(R.id.user_phone_code_text);
        // A wrong code clears the field, shows the error toast and stores no token.
        pin.setText("000000");
        waitTicking(() -> pin.getText().length() == 0);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(token(codeScreen));

        // Entering the right code signs in with no button press: MainActivity starts and the user
        // is stored with this phone.
        pin.setText(code);
        assertEquals(MainActivity.class.getName(), started(codeScreen));
        assertTrue(UserUtils.checkUserSignINStatus(codeScreen));
        assertEquals(phone, UserUtils.getUser(codeScreen).getPhoneNumber());
    }

    @Test
    public void phoneTabFormatsAndChecksBeforeSendingAndCodeScreenCountsDown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText edit = login.findViewById(R.id.user_login_phone_edit);
        edit.setText("13");
        // A space typed after "13" is dropped.
        edit.append(" ");
        assertEquals("13", edit.getText().toString());
        // A full 11-digit number is spaced 3-4-4.
        edit.setText("13912340902");
        assertEquals("139 1234 0902", edit.getText().toString());
        // Checks come in order: the agreement first, then the number, where the 7 digits "1391234"
        // are refused and nothing is started.
        click(login, R.id.user_get_code_button);
        assertEquals("请同意隐私及服务协议", ShadowToast.getTextOfLatestToast());
        agree(login);
        edit.setText("1391234");
        click(login, R.id.user_get_code_button);
        assertEquals("请检查手机号是否正确", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());

        Intent intent = new Intent().putExtra("phone", "13912340902");
        UserPhoneCodeActivity codeScreen = Robolectric.buildActivity(UserPhoneCodeActivity.class, intent).setup().get();
        TextView resend = codeScreen.findViewById(R.id.reset_get_phone_code_text);
        // The resend tap starts a 60-second countdown and makes the text unclickable; 2 s later it
        // reads 59 seconds, and after 62 s in all it is reset and clickable again.
        resend.performClick();
        assertFalse(resend.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("59秒后重新获取验证码", resend.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", resend.getText().toString());
        assertTrue(resend.isClickable());
    }

    @Test
    public void countryPickReturnsToLoginActivity() {
        CountrySelectActivity select = Robolectric.buildActivity(CountrySelectActivity.class).setup().get();
        RecyclerView letters = select.findViewById(R.id.letter_key_recycler);
        RecyclerView countries = select.findViewById(R.id.country_key_recycler);
        // touch the letter index on "X": the list jumps to its first country, 西班牙
        View x = letters.getChildAt(StaticConstant.LETTER_LIST.indexOf("X"));
        assertEquals("X", ((TextView) x.findViewById(R.id.letter_text)).getText().toString());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at one pixel inside the letter's top-left corner count as a touch
            // on that letter.
            letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.getLeft() + 1, x.getTop() + 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After the jump, position 45 is the first visible country, and the third visible child is
        // the one picked below.
        assertEquals(45, ((LinearLayoutManager) countries.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("新加坡", ((TextView) countries.getChildAt(2).findViewById(R.id.country_name_text)).getText().toString());

        countries.getChildAt(2).findViewById(R.id.country_layout).performClick();
        // Picking a country returns to LoginActivity through an intent, delivered here with
        // newIntent to a fresh LoginActivity.
        Intent intent = next(select);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.newIntent(intent);
        assertTrue(texts(login.get().getWindow().getDecorView()).contains("新加坡"));
        // The chosen country sets the lead text before the phone number to its code, "+65 ".
        assertEquals("+65 ", ((EditTextWithText) login.get().findViewById(R.id.user_login_phone_edit)).getLeadText());
        // the phone tab, hidden and shown again, is back at the default country, label and prefix alike
        click(login.get(), R.id.password_login);
        // Each tab switch is idled so it completes before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        click(login.get(), R.id.phone_code_login);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("中国", ((TextView) login.get().findViewById(R.id.country_name_text)).getText().toString());
        assertEquals("+86 ", ((EditTextWithText) login.get().findViewById(R.id.user_login_phone_edit)).getLeadText());
    }

    @Test
    public void passwordLoginStoresUserAndOpensMain() {
        LoginActivity login = passwordLogin(VIP_PHONE, PASSWORD);
        // A password login that passes starts MainActivity and stores the signed-in user.
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals(VIP_PHONE, UserUtils.getUser(login).getPhoneNumber());
        assertTrue(UserUtils.checkUserSignINStatus(login));
    }

    /** The eye icon at the password field's end shows the password; a tap on the text beside it does not. */
    @Test
    public void passwordEyeIconShowsPassword() {
        LoginActivity login = passwordTab();
        EditText pass = login.findViewById(R.id.user_login_password);
        int[] at = new int[2];
        pass.getLocationInWindow(at);
        // The eye icon is drawn in the field's right padding, so its left edge in window
        // coordinates is the field's left plus its width minus its total right padding.
        int iconLeft = at[0] + pass.getWidth() - pass.getTotalPaddingRight();
        // The first tap, 8 px left of the icon, lands on the text and leaves the password
        // variation set; the second, 8 px into the icon, leaves plain text input.
        tap(login, iconLeft - 8, at[1] + pass.getHeight() / 2);
        assertTrue((pass.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
        tap(login, iconLeft + 8, at[1] + pass.getHeight() / 2);
        assertEquals(InputType.TYPE_CLASS_TEXT, pass.getInputType());
    }

    /** A finger down and up at a point of the activity's window. */
    private static void tap(Activity activity, int x, int y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sending the events to the decor view routes them through normal touch dispatch, so
            // the field sees them at these window coordinates.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    @Test
    public void passwordTabChecksAndShowsRefusal() {
        LoginActivity login = passwordTab();
        EditText user = login.findViewById(R.id.user_login_username);
        EditText pass = login.findViewById(R.id.user_login_password);
        // Checks come in order: account, password, agreement, then a minimum of 8 characters; each
        // empty or short case shows its own toast.
        click(login, R.id.user_login_button);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        user.setText(VIP_PHONE);
        click(login, R.id.user_login_button);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        pass.setText("pass");
        click(login, R.id.user_login_button);
        assertEquals("请同意隐私及服务协议", ShadowToast.getTextOfLatestToast());
        agree(login);
        click(login, R.id.user_login_button);
        assertEquals("请输入至少8位数账号密码", ShadowToast.getTextOfLatestToast());
        // Seventeen characters are cut to the 16-character limit as they are set, with a toast.
        pass.setText("12345678901234567");
        assertEquals("1234567890123456", pass.getText().toString());
        assertEquals("输入密码超出限制", ShadowToast.getTextOfLatestToast());

        pass.setText("wrongpass1");
        click(login, R.id.user_login_button);
        // The refusal arrives asynchronously, so the test waits for the toast; both fields are
        // then cleared and no token is stored.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", user.getText().toString());
        assertEquals("", pass.getText().toString());
        assertNull(token(login));
    }
}
