/*
 * Pins the behaviour of the app's utility classes that the screens depend on. The timing tests
 * drive loading dialogs either by polling or by stepping the main `Looper` a fixed number of
 * milliseconds. The button test records which `DialogView` callback each view id triggers. The
 * remaining tests are plain input/output checks: phone masking, sign-in and VIP checks over stored
 * preferences, `SpUtils` round trips and wipes, random number ranges, JWT key checks, and string
 * and date helpers.
 */
package com.telnevel.quanliangpromote.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnevel.quanliangpromote.AppTest;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.StaticConstant;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.model.UserVipDTO;
import com.telnevel.quanliangpromote.model.dao.ServerNodeDao;
import com.telnevel.quanliangpromote.util.DateUtils;
import com.telnevel.quanliangpromote.util.DialogView;
import com.telnevel.quanliangpromote.util.LoadingUtils;
import com.telnevel.quanliangpromote.util.PhoneUtils;
import com.telnevel.quanliangpromote.util.RandomUtils;
import com.telnevel.quanliangpromote.util.RoundLoading;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.jwt.JwtParse;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.HelpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.SignatureException;

/** The util rules the screens rest on. */
public class UtilRulesTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadingDialogsCloseOnTimeoutOrFinish() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // With a timeout of 1, the dialog must close on its own, without any call from the test.
        new RoundLoading(activity).showLoading(1);
        Dialog timed = ShadowDialog.getLatestDialog();
        assertTrue(timed.isShowing());
        waitFor(() -> !timed.isShowing());

        // Set up with a long timeout of 13 so that the dialog closing here can only come from
        // `delayedCloseDisposable`.
        RoundLoading request = new RoundLoading(activity, false).showLoading(13);
        Dialog finished = ShadowDialog.getLatestDialog();
        List<ResultBean> told = new CopyOnWriteArrayList<>();
        request.delayedCloseDisposable(1, new HttpResponse() {
            // A new `ResultBean` is added instead of the one passed in, because the test only
            // counts calls. Exactly one `success` call is expected, together with the dialog
            // closing.
            public void success(ResultBean response) { told.add(new ResultBean()); }
            public void error(Throwable e) { }
        });
        assertTrue(finished.isShowing());
        waitFor(() -> told.size() == 1 && !finished.isShowing());

        int[] timeouts = {0};
        // Here the timeout is in milliseconds. After idling 500 ms the spinner is still up, and
        // after 100 ms more (600 in total) it is closed and the timeout callback has run exactly
        // once.
        new LoadingUtils(activity, "更新...").showLoading(600, () -> timeouts[0]++);
        Dialog spinner = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(spinner.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(spinner.isShowing());
        assertEquals(1, timeouts[0]);
    }

    @Test
    public void dialogButtons() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        List<String> taps = new CopyOnWriteArrayList<>();
        // The `dialog_confirm` view triggers `confirmClickListener`, recorded as left, and the
        // `dialog_cancel` view triggers `onCancelListener`, recorded as right.
        DialogView.ConfirmClickListener listener = new DialogView.ConfirmClickListener() {
            public void confirmClickListener(Dialog dialog) { taps.add("left"); }
            public void onCancelListener(Dialog dialog) { taps.add("right"); }
        };
        DialogView two = new DialogView(activity, "取消", "确认").setDialogTitle("提示").setConfirmClickListener(listener);
        two.show();
        // The window text runs title, first label, second label, in the order given to the
        // constructor.
        assertTrue(texts(two.getWindow().getDecorView()).startsWith("提示 | 取消 | 确认"));
        two.findViewById(R.id.dialog_confirm).performClick();
        two.findViewById(R.id.dialog_cancel).performClick();
        // A dialog with one label has no `dialog_confirm` view. Its only button is
        // `dialog_cancel`, which reports right, giving the final list left, right, right.
        DialogView one = new DialogView(activity, "知道了").setConfirmClickListener(listener);
        one.show();
        assertNull(one.findViewById(R.id.dialog_confirm));
        one.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(List.of("left", "right", "right"), taps);
    }

    @Test
    public void phoneMasking() {
        // 13800138001 keeps its first three and last four digits. The 13-digit input is masked on
        // its first 11 digits and the trailing 23 is dropped. A 10-digit input and a dashed input
        // come back unchanged. Empty and null give null.
        assertEquals("138****8001", PhoneUtils.phoneEncryption("13800138001"));
        assertEquals("138****8001", PhoneUtils.phoneEncryption("1380013800123"));
        assertEquals("1380013800", PhoneUtils.phoneEncryption("1380013800"));
        assertEquals("138-0013-8001", PhoneUtils.phoneEncryption("138-0013-8001"));
        assertNull(PhoneUtils.phoneEncryption(""));
        assertNull(PhoneUtils.phoneEncryption(null));
    }

    @Test
    public void signInByTokenAndVipRule() throws Exception {
        assertFalse(UserUtils.checkUserSignINStatus(context));
        // A stored empty token still counts as signed out.
        SpUtils.putString(context, "USER_PF", "token", "");
        assertFalse(UserUtils.checkUserSignINStatus(context));
        signIn(context, VIP_PHONE, PASSWORD);
        assertTrue(UserUtils.checkUserSignINStatus(context));
        assertEquals(VIP_PHONE, UserUtils.getUser(context).getPhoneNumber());

        // The stored value after sign-in reads as not VIP. The two writes that follow show the
        // check depends on `vipSurplusDays`: false with 30 days gives true, and true with no days
        // gives false.
        assertFalse(UserUtils.checkUserVipStatus(context));
        SpUtils.putJsonObject(context, "USER_PF", "user_vip", JSON.parseObject("{\"vipStatus\":false,\"vipSurplusDays\":30}"));
        assertTrue(UserUtils.checkUserVipStatus(context));
        SpUtils.putJsonObject(context, "USER_PF", "user_vip", JSON.parseObject("{\"vipStatus\":true}"));
        assertFalse(UserUtils.checkUserVipStatus(context));
    }

    @Test
    public void preferencesRoundTripRemoveAndClear() {
        SpUtils.putJsonObject(context, "NODE_NAME", "internet_node", JSON.parseObject("{\"id\":\"7\",\"nodeName\":\"免费线路\"}"));
        // Storing an empty object does not replace the saved node, which still reads back as 免费线路.
        SpUtils.putJsonObject(context, "NODE_NAME", "internet_node", new JSONObject());
        assertEquals("免费线路", SpUtils.getObject(context, "NODE_NAME", "internet_node", ServerNodeDao.class).getNodeName());
        SpUtils.remove(context, "NODE_NAME", "internet_node");
        assertNull(SpUtils.getObject(context, "NODE_NAME", "internet_node", ServerNodeDao.class));
        // A stored value that is not JSON reads back as null instead of throwing.
        SpUtils.putString(context, "USER_PF", "user_vip", "not json");
        assertNull(SpUtils.getObject(context, "USER_PF", "user_vip", UserVipDTO.class));

        SpUtils.putString(context, "USER_PF", "token", "t");
        SpUtils.putString(context, "NODE_NAME", "internet_node", "{}");
        SpUtils.putInt(context, "main_sp", "VIP_MODE", 2);
        SpUtils.putBoolean(context, "speed_mode_config_sp", "0", true);
        // Clears every preference file written just above: the string, int and boolean keys all
        // read back as null or their defaults.
        SpUtils.deleteSpAllFile(context);
        assertNull(SpUtils.getString(context, "USER_PF", "token", null));
        assertNull(SpUtils.getString(context, "NODE_NAME", "internet_node", null));
        assertEquals(0, SpUtils.getInt(context, "main_sp", "VIP_MODE", 0));
        assertFalse(SpUtils.getBoolean(context, "speed_mode_config_sp", "0", false));
    }

    @Test
    public void randomRanges() {
        for (int i = 0; i < 2000; i++) {
            int delay = RandomUtils.generateAppointLengthRandomNumber(8, 20);
            // Called with (8, 20), the result falls in 20 to 27, which is eight values starting at
            // 20. The 2000 rounds make an out-of-range draw likely to show up.
            assertTrue(delay >= 20 && delay <= 27);
            assertEquals(6, String.valueOf(RandomUtils.generateAppointLengthRandomNumber()).length());
            long id = RandomUtils.generateAppointLengthRandomLongNumber();
            // The long id lies in [1,000,000,000, 2,000,000,000), so it always has 10 digits and
            // starts with 1.
            assertTrue(id >= 1_000_000_000L && id < 2_000_000_000L);
            int one = RandomUtils.getRandomOneNumber();
            assertTrue(one >= 1 && one <= 3);
        }
    }

    @Test
    public void jwtNeedsTheSharedKey() {
        // A token signed with the app's key parses back to its subject.
        String good = Jwts.builder().setSubject("{\"phoneNumber\":\"13900000000\"}")
                .signWith(SignatureAlgorithm.HS256, StaticConstant.Main.MainConfig.SERVER_DATA_CONFUSION_KEY).compact();
        assertEquals("{\"phoneNumber\":\"13900000000\"}", JwtParse.parseJWT(good).getSubject());
        // The same subject signed with a different HS256 key must make `parseJWT` throw
        // `SignatureException` and not return claims.
        String forged = Jwts.builder().setSubject("{\"phoneNumber\":\"13900000000\"}")
                .signWith(SignatureAlgorithm.HS256, "b3RoZXIta2V5LW90aGVyLWtleS1vdGhlci1rZXktb3RoZXIta2V5LW90aGVyLWtleQ==").compact();
        try {
            JwtParse.parseJWT(forged);
            fail("a token signed with another key was accepted");
        } catch (SignatureException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    @Test
    public void stringAndDateRules() {
        // `isEmpty` is true if any argument is empty or null. A single space does not count as
        // empty. `replaceBlank` removes spaces, tabs and newlines.
        assertTrue(StringUtils.isEmpty("a", ""));
        assertTrue(StringUtils.isEmpty((String) null));
        assertFalse(StringUtils.isEmpty(" ", "b"));
        assertEquals("13800138000", StringUtils.replaceBlank(" 138 0013\t8000\n"));
        // `stringContains` is true when the URL contains any one of the fragments.
        assertTrue(StringUtils.stringContains("http://h/backend/open/user/serverNode/getList", new String[]{"x", "serverNode/getList"}));
        assertFalse(StringUtils.stringContains("http://h/backend/vipSection/getList", new String[]{"serverNode/getList"}));

        // Text already in `yyyy-MM-dd HH:mm:ss` form is returned unchanged. An ISO offset string
        // and a millisecond count are both formatted like `dateFormat` of the same instant.
        assertEquals("2021-08-21 10:05:00", DateUtils.dateFormatS("2021-08-21 10:05:00"));
        Date iso = Date.from(OffsetDateTime.parse("2021-08-21T10:05:00.000+08:00").toInstant());
        assertEquals(DateUtils.dateFormat(iso), DateUtils.dateFormatS("2021-08-21T10:05:00.000+08:00"));
        assertEquals(DateUtils.dateFormat(iso), DateUtils.dateFormatS(String.valueOf(iso.getTime())));
        assertTrue(DateUtils.dateFormat(new Date()).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}
