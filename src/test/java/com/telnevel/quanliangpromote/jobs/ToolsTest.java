/*
 * Tests the connection-mode config, quick applications, user feedback, the speed-mode dialog and a
 * trace helper. openConfig() reaches PromoteModelActivity through the main screen's promote_model
 * button and waits for its three rows. modeSwitch() reads one row's switch, and modeRow() climbs
 * from a matched text to its switch_item_layout row. The mode switches are persisted in the
 * "speed_mode_config_sp" preferences, which the tests read back directly, and VIP_MODE in
 * "main_sp" records the chosen speed mode.
 */
package com.telnevel.quanliangpromote.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.c.e;
import com.telnevel.quanliangpromote.AppTest;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.service.ModelService;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;
import com.telnevel.quanliangpromote.view.activity.LoginActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;
import com.telnevel.quanliangpromote.view.activity.PromoteModelActivity;
import com.telnevel.quanliangpromote.view.activity.QuickApplicationActivity;
import com.telnevel.quanliangpromote.view.activity.UserFeedbackActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 24 (connection mode config), 25 (quick apps), 26 (feedback), 27 (speed-mode dialog), 28 (carrier trace). */
public class ToolsTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void connectionModeConfigKeepsSwitches() throws Exception {
        signIn(app, VIP_PHONE, PASSWORD);
        PromoteModelActivity config = openConfig();
        assertEquals("连接模式配置", ((TextView) config.findViewById(R.id.main_switch_model)).getText().toString());
        assertTrue(texts(config.getWindow().getDecorView()).contains("主动加速模式"));
        // All three switches start checked, and one click each clears them; each cleared value is
        // then read back from the preferences.
        for (int i = 0; i < 3; i++) {
            assertTrue(modeSwitch(config, i).isChecked());
            modeSwitch(config, i).performClick();
        }
        SharedPreferences sp = app.getSharedPreferences("speed_mode_config_sp", 0);
        assertFalse(sp.getBoolean("speed_active_mode_config", true));
        assertFalse(sp.getBoolean("speed_no_dropping_mode_config", true));
        assertFalse(sp.getBoolean("speed_multichannel_mode_config", true));
        PromoteModelActivity again = openConfig();
        // A freshly opened config reads the stored values, so the third switch stays off.
        assertFalse(modeSwitch(again, 2).isChecked());
    }

    @Test
    public void connectionModeChangesTurnedBackAfterThreeToggles() throws Exception {
        // The first pass is signed out with no extra condition, the second signed in but offline;
        // both must refuse the fourth toggle with their own toast.
        turnedBackOnFourthToggle("未登录!登录后即刻开始", () -> { });
        signIn(app, VIP_PHONE, PASSWORD);
        turnedBackOnFourthToggle("请检查网络", this::offline);
    }

    /** Nothing stored (showing the defaults counts no toggle): three toggles of the first are kept, the fourth turned back. */
    private void turnedBackOnFourthToggle(String toast, Runnable condition) {
        SharedPreferences sp = app.getSharedPreferences("speed_mode_config_sp", 0);
        // commit writes synchronously, so the config screen opened next sees no stored values and
        // shows the defaults.
        sp.edit().clear().commit();
        CompoundButton active = modeSwitch(openConfig(), 0);
        condition.run();
        // Starting from checked, the three clicks go off, on, off, so the stored value ends false.
        for (int i = 0; i < 3; i++) active.performClick();
        assertFalse(sp.getBoolean("speed_active_mode_config", true));
        // The fourth click would turn the switch on, but it is turned back to unchecked, the toast
        // appears and the stored value stays false.
        active.performClick();
        assertFalse(active.isChecked());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(sp.getBoolean("speed_active_mode_config", true));
    }

    @Test
    public void quickApplicationsUnlockedByFreeNode() throws Exception {
        // A cached node whose name is 免费线路 unlocks the list, so the locked panel is hidden.
        SpUtils.putJsonObject(app, "NODE_NAME", "internet_node", JSON.parseObject("{\"id\":\"1\",\"nodeName\":\"免费线路\"}"));
        Activity quick = Robolectric.buildActivity(QuickApplicationActivity.class).setup().get();
        assertEquals(View.GONE, quick.findViewById(R.id.un_connect).getVisibility());
        assertEquals(View.VISIBLE, quick.findViewById(R.id.application_list).getVisibility());
        quick.findViewById(R.id.open_tiktok).performClick();
        // A button whose app is not installed only toasts.
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());

        ComponentName game = new ComponentName("com.tencent.tmgp.sgame", "com.tencent.tmgp.sgame.Launcher");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a launchable activity in the shadow package manager, so that the button finds
        // it and starts it through the application.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        quick.findViewById(R.id.wzry_quick).performClick();
        assertEquals(game, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }

    @Test
    public void quickApplicationsLockedAndRefreshWarnsNonVip() {
        Activity quick = Robolectric.buildActivity(QuickApplicationActivity.class).setup().get();
        // Idles three seconds for the refresh, which warns a non-VIP user by toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("非VIP用户暂无法获取推荐应用", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, quick.findViewById(R.id.un_connect).getVisibility());
        assertEquals(View.GONE, quick.findViewById(R.id.application_list).getVisibility());
        // While locked, the quick-launch buttons have no click listeners.
        assertFalse(quick.findViewById(R.id.wzry_quick).hasOnClickListeners());
    }

    @Test
    public void userFeedbackSubmittedAndReplyListed() throws Exception {
        signInNewUser(app);
        Activity feedback = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        waitFor(() -> feedback.findViewById(R.id.submit_problem_btn) != null);
        EditText body = feedback.findViewById(R.id.user_feedback_body_edit);
        // A one-character body is refused, since feedback needs more than five characters.
        body.setText("慢");
        feedback.findViewById(R.id.submit_problem_btn).performClick();
        assertEquals("请输入5字以上反馈内容", ShadowToast.getTextOfLatestToast());

        String text = "晚上连接经常断开" + System.nanoTime();
        body.setText(text);
        ((EditText) feedback.findViewById(R.id.user_login_phone_edit)).setText("13912345678");
        // Chooses the second feedback type; its label is later expected in the reply list.
        RadioButton type = (RadioButton) ((RadioGroup) feedback.findViewById(R.id.radio_group)).getChildAt(1);
        type.performClick();
        feedback.findViewById(R.id.submit_problem_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功"));
        // After the success dialog, the feedback screen finishes itself.
        waitFor(feedback::isFinishing);

        Activity progress = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        progress.findViewById(R.id.handler_layout).performClick();
        // Each poll also idles the looper for 300 ms, so looper-driven loading can make progress
        // between checks.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return texts(progress.getWindow().getDecorView()).contains("您的反馈「" + text + "」已收到");
        });
        assertTrue(texts(progress.getWindow().getDecorView()).contains(type.getText()));
        // Submitting also stores a non-empty feedback_date in USER_PF.
        assertFalse(SpUtils.getString(app, "USER_PF", "feedback_date", "").isEmpty());
    }

    @Test
    public void speedModeDialogSwitchesForVip() throws Exception {
        signIn(app, VIP_PHONE, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the VIP details are cached, since the dialog's choices depend on them.
        waitFor(() -> SpUtils.getString(app, "USER_PF", "user_vip", null) != null);
        new ModelService().onCreate(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(modeBox(dialog, "免费模式").isChecked());
        // The platinum row's vip_msg runs a 1600 ms animation.
        assertEquals(1600, modeRow(dialog, "铂金模式").findViewById(R.id.vip_msg).getAnimation().getDuration());
        modeRow(dialog, "金牌模式").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("模式切换成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Choosing the gold mode closes the dialog and stores VIP_MODE 1 in main_sp, which the
        // next dialog shows as checked.
        assertEquals(1, SpUtils.getInt(app, "main_sp", "VIP_MODE", 0));

        new ModelService().onCreate(main);
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(modeBox(next, "金牌模式").isChecked());
        assertFalse(modeBox(next, "免费模式").isChecked());
    }

    @Test
    public void speedModeDialogSendsSignedOutToLoginAndNonVipToBuy() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new ModelService().onCreate(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        modeRow(dialog, "金牌模式").performClick();
        // Signed out, a paid mode closes the dialog, toasts and opens the login screen.
        assertEquals("未登录,请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn(app, "13800138003", PASSWORD);
        new ModelService().onCreate(main);
        modeRow(ShadowDialog.getLatestDialog(), "铂金模式").performClick();
        assertEquals("尚未开通", ShadowToast.getTextOfLatestToast());
        assertEquals(BuyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A signed-in non-VIP user is sent to the buy screen, and VIP_MODE keeps its default of 0.
        assertEquals(0, SpUtils.getInt(app, "main_sp", "VIP_MODE", 0));
    }

    @Test
    public void carrierTraceHelperRecordsAndUploads() throws Exception {
        // nanoTime suffixes keep these keys distinct from any left by other tests in the same
        // process.
        String ok = "page-ok-" + System.nanoTime();
        String bad = "page-bad-" + System.nanoTime();
        e.a(ok, "{\"result\":0,\"msg\":\"成功\"}", "ignored");
        e.a(bad, "not json", "无网络");
        JSONObject okTrace = new JSONObject(e.a(ok).toString());
        assertEquals(0, okTrace.getInt("result"));
        assertEquals("成功", okTrace.getString("msg"));
        assertTrue(okTrace.isNull("errMsg"));
        JSONObject badTrace = new JSONObject(e.a(bad).toString());
        assertEquals(-1, badTrace.getInt("result"));
        assertEquals("无网络", badTrace.getString("errMsg"));
        assertTrue(e.a(bad) == e.a(bad));

        e.b(app, ok);
        assertTrue(traces().contains(e.a(ok).toString()));
        String done = e.a(bad).toString();
        e.a(app, bad);
        assertTrue(new JSONObject(e.a(bad).toString()).isNull("errMsg"));
        waitFor(() -> traces().contains(done));
    }

    private static List<String> traces() {
        // Copies the messages that ShadowLog holds under the "AuthPageTrace" tag into a list, so
        // that contains() can look for a whole trace string.
        List<String> list = new ArrayList<>();
        ShadowLog.getLogsForTag("AuthPageTrace").forEach(l -> list.add(l.msg));
        return list;
    }

    /** Opens the config from the status panel of the main screen, as the app does. */
    private static PromoteModelActivity openConfig() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the main screen has laid out the promote_model button before clicking it.
        waitFor(() -> main.findViewById(R.id.promote_model) != null);
        main.findViewById(R.id.promote_model).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        PromoteModelActivity config = Robolectric.buildActivity(PromoteModelActivity.class, next).setup().get();
        // Three rows must be laid out before any switch is read.
        waitFor(() -> ((RecyclerView) config.findViewById(R.id.promote_model_recycler)).getChildCount() == 3);
        return config;
    }

    private static CompoundButton modeSwitch(Activity config, int index) {
        RecyclerView list = config.findViewById(R.id.promote_model_recycler);
        // findViewHolderForAdapterPosition finds only laid-out rows, which openConfig's wait for
        // three children guarantees here.
        return list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.item_checkbox);
    }

    /** The row of the speed-mode dialog that shows the title. */
    private static View modeRow(Dialog dialog, String title) {
        waitFor(() -> true);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects every view in the dialog showing the title, and the first
        // match is used.
        dialog.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getId() != R.id.switch_item_layout) row = (View) row.getParent();
        return row;
    }

    private static CheckBox modeBox(Dialog dialog, String title) {
        return modeRow(dialog, title).findViewById(R.id.checkbox_status);
    }

    private void offline() {
        // Clearing the active network makes the config treat the app as offline for the rest of
        // the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
