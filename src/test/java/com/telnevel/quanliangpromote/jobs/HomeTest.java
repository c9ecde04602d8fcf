/*
 * Robolectric tests of the "我的" tab of MainActivity (HomeFragment) and of NotifyActivity. Each
 * test builds an activity, drives it with clicks or local broadcasts, then waits on the view tree,
 * on SpUtils preferences or on Room through SystemNotifyPresenter. homeTab is the shared entry
 * point: it signs in, builds MainActivity, selects tab 1 and returns HomeFragment's root view.
 * row, tap, opens and waitForBadge all read from that view, and tap picks up the started intent
 * through LoginTest.next. Notifications live in Room and in the "notify_index" preference, so
 * tests that build NotifyActivity destroy it before they return.
 */
package com.telnevel.quanliangpromote.jobs;

import static com.telnevel.quanliangpromote.jobs.LoginTest.next;
import static com.telnevel.quanliangpromote.jobs.LoginTest.started;
import static com.telnevel.quanliangpromote.jobs.LoginTest.waitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.telnevel.quanliangpromote.AppTest;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.database.room.entity.SystemNotifyEntity;
import com.telnevel.quanliangpromote.database.room.rx.SystemNotifyPresenter;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.AboutActivity;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;
import com.telnevel.quanliangpromote.view.activity.HelpActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;
import com.telnevel.quanliangpromote.view.activity.NodeCollectionActivity;
import com.telnevel.quanliangpromote.view.activity.NodeDetailsActivity;
import com.telnevel.quanliangpromote.view.activity.NotifyActivity;
import com.telnevel.quanliangpromote.view.activity.PersonalHomeActivity;
import com.telnevel.quanliangpromote.view.activity.SettingsActivity;
import com.telnevel.quanliangpromote.view.activity.UserStatusActivity;
import com.telnevel.quanliangpromote.view.activity.autoAuthLogin.AliAuthLogin;
import com.telnevel.quanliangpromote.view.fragment.HomeFragment;
import com.telnevel.quanliangpromote.view.webview.WebViewAgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 12 ("我的" tab, HomeFragment) and 13 (notifications, NotifyActivity). */
@Config(qualifiers = "w360dp-h740dp")
public class HomeTest extends AppTest {
    /** MainActivity (signed in with phone unless null, the VIP cache fetched, then dropped if asked) on tab 1. */
    static View homeTab(String phone, boolean dropVip) throws Exception {
        // Signing in before the activity is built means MainActivity is created already signed in;
        // a null phone skips this, and the tab shows whatever state the test started with.
        if (phone != null) signIn(RuntimeEnvironment.getApplication(), phone, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only VIP_PHONE waits here, until the VIP status check passes on the activity, so the VIP
        // card is drawn from a filled cache; other phones go straight on.
        if (VIP_PHONE.equals(phone)) waitFor(() -> UserUtils.checkUserVipStatus(main));
        // Removing "user_vip" after the fetch makes the tab draw the non-VIP label, which
        // vipLabelRedrawnAfterPaySuccess needs as its starting point.
        if (dropVip) SpUtils.remove(main, "USER_PF", "user_vip");
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        // Idling runs the pending fragment transaction from the tab switch, so HomeFragment is
        // attached and has a view before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        // HomeFragment is found by type among all attached fragments; if none is found, an
        // AssertionError is thrown rather than returning null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return f.getView();
        }
        throw new AssertionError("no HomeFragment");
    }

    static View row(View home, int i) {
        // getChildAt counts laid-out children, not adapter positions, so a row beyond the visible
        // ones is null; the w360dp-h740dp qualifier gives the list room for every row the tests
        // use.
        return ((RecyclerView) home.findViewById(R.id.home_recyclerId)).getChildAt(i);
    }

    /** Taps the view and returns the intent of the activity it starts. */
    static Intent tap(View home, View view) {
        view.performClick();
        // The view's context is cast to Activity, so home must come from homeTab (hosted by
        // MainActivity); next waits for the intent and consumes it.
        return next((Activity) home.getContext());
    }

    static String opens(View home, View view) {
        // The intent must name a component, or getComponent() is null and this line throws.
        return tap(home, view).getComponent().getClassName();
    }

    static void waitForBadge(View home, String count) {
        // The badge is the notify_number view of row 0, the notification row.
        TextView badge = row(home, 0).findViewById(R.id.notify_number);
        // A null count waits until the badge is not VISIBLE (gone or invisible); otherwise it must
        // be visible with exactly that text. contentEquals compares against the CharSequence from
        // getText.
        waitFor(() -> count == null ? badge.getVisibility() != View.VISIBLE
                : badge.getVisibility() == View.VISIBLE && count.contentEquals(badge.getText()));
    }

    /** Waits until Room counts this many unread notifications for notifyOf (0 ordinary, 1 VIP). */
    static void waitForUnread(int notifyOf, int count) {
        SystemNotifyPresenter presenter = new SystemNotifyPresenter(RuntimeEnvironment.getApplication());
        // The counter starts at -1 so that waiting for a count of 0 can't pass before Room's
        // callback has delivered a value.
        AtomicInteger unread = new AtomicInteger(-1);
        presenter.getUnreadCount(notifyOf, unread::set);
        waitFor(() -> unread.get() == count);
        presenter.close();
    }

    @Test
    public void signedOutTabShowsLoginCardAndRows() throws Exception {
        View home = homeTab(null, false);
        String shown = texts(home);
        // Signed out, the tab lists the login card and the five rows in order; the "1" is the
        // notification badge.
        assertTrue(shown, shown.contains("未登录 | 登录后即刻开始加速 | 立即登录 | 通知 | 1 | > | 设置 | > | 帮助 | > | 客服中心 | > | 关于我们"));
        waitForBadge(home, "1");
        assertEquals(AliAuthLogin.class.getName(), opens(home, home.findViewById(R.id.login_text)));
        Class<?>[] rows = {NotifyActivity.class, SettingsActivity.class, HelpActivity.class, AliAuthLogin.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Row 3 opens AliAuthLogin while signed out; signed in, the same row opens
            // WebViewAgreementActivity, as asserted further down.
            assertEquals(rows[i].getName(), opens(home, row(home, i)));
        }
    }

    @Test
    public void destroyedTabTakesNoMoreNotifyBroadcasts() {
        // The controller is kept, instead of using homeTab, so the activity can be destroyed
        // below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = ((RecyclerView) main.get().findViewById(R.id.home_recyclerId)).getChildAt(0).findViewById(R.id.notify_number);
        // Signed out, the badge starts visible, as in signedOutTabShowsLoginCardAndRows.
        assertEquals(View.VISIBLE, badge.getVisibility());
        main.pause().stop().destroy();
        // The "notify_flag" broadcast with notify=true is sent only after destroy; the badge is
        // expected unchanged, which holds only if the destroyed fragment no longer receives it.
        LocalBroadcastManager.getInstance(main.get()).sendBroadcast(new Intent("notify_flag").putExtra("notify", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void signedInTabShowsVipCardEntriesAndUnreadBadge() throws Exception {
        View home = homeTab(VIP_PHONE, false);
        waitForBadge(home, "1");
        // After the sync, the VIP user's stored notification count is 3.
        assertEquals(3, SpUtils.getInt(home.getContext(), "USER_PF", "notify_index", 0));
        String shown = texts(home);
        assertTrue(shown, shown.contains("138****8001 | 会员中心 | 会员到期时间: 2033-12-29"));
        int[] entries = {R.id.open_vip_button, R.id.node_switch_text, R.id.device_status_text, R.id.my_collection_node};
        Class<?>[] opened = {BuyActivity.class, NodeDetailsActivity.class, UserStatusActivity.class, NodeCollectionActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Each entry id is paired by index with the activity class it must open.
            assertEquals(opened[i].getName(), opens(home, home.findViewById(entries[i])));
        }
        Intent personal = tap(home, home.findViewById(R.id.user_name));
        assertEquals(PersonalHomeActivity.class.getName(), personal.getComponent().getClassName());
        // The phone passed to PersonalHomeActivity is the masked form shown on the card, not the
        // raw number.
        assertEquals("138****8001", personal.getStringExtra("phone"));
        Intent service = tap(home, row(home, 3));
        assertEquals(WebViewAgreementActivity.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("url").startsWith("https://"));
    }

    @Test
    public void syncAddsOnlyNotificationsBeyondTheStoredCount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SystemNotifyPresenter presenter = new SystemNotifyPresenter(app);
        AtomicBoolean cleared = new AtomicBoolean();
        // Room is emptied first, so the unread counts below come only from this sync.
        presenter.deleteSystemNotifyRecords(cleared::set);
        waitFor(cleared::get);
        presenter.close();
        // With 2 stored and the index ending at 3, only the third notification is added; the test
        // sees this as one unread VIP notification and no ordinary one.
        SpUtils.putInt(app, "USER_PF", "notify_index", 2);
        homeTab("13800138003", false);
        waitFor(() -> SpUtils.getInt(app, "USER_PF", "notify_index", 0) == 3);
        waitForUnread(1, 1);
        waitForUnread(0, 0);
    }

    @Test
    public void vipLabelRedrawnAfterPaySuccess() throws Exception {
        // dropVip starts the card with the non-VIP label even though the account is VIP.
        View home = homeTab(VIP_PHONE, true);
        TextView label = home.findViewById(R.id.open_vip_description);
        assertEquals("开通会员, 享受高速稳定线路", label.getText().toString());
        // The "ali.pay.success" broadcast makes the fragment redraw the card from the VIP status,
        // so the label and title switch to the member texts.
        LocalBroadcastManager.getInstance(home.getContext()).sendBroadcast(new Intent("ali.pay.success"));
        waitFor(() -> label.getText().toString().equals("会员到期时间: 2033-12-29"));
        assertEquals("会员中心", ((TextView) home.findViewById(R.id.open_vip_text)).getText().toString());
    }

    @Test
    public void vipNotificationsListedAndMarkedRead() throws Exception {
        View home = homeTab(VIP_PHONE, false);
        waitForBadge(home, "1");
        // NotifyActivity is built from the intent that tapping row 0 starts, so it opens the way a
        // user would reach it.
        ActivityController<NotifyActivity> notify = Robolectric.buildActivity(NotifyActivity.class, tap(home, row(home, 0))).setup();
        View shown = notify.get().getWindow().getDecorView();
        // waitTicking advances the looper's clock, since the list appears only after delayed work.
        waitTicking(() -> texts(shown).contains("会员专享"));
        // The VIP user sees the VIP-only notice and not the ordinary welcome notice.
        assertFalse(texts(shown).contains("欢迎使用"));
        // Opening the list marks the notifications read, which clears the badge on the still-live
        // tab and leaves no unread VIP rows in Room.
        waitForBadge(home, null);
        waitForUnread(1, 0);
        // its Room subscriptions would otherwise outlive the test and clear later badges
        notify.destroy();
    }

    @Test
    public void signedOutAndOrdinaryUsersNotifications() throws Exception {
        // With no sign-in, the list holds only the login reminder, and tapping it starts
        // AliAuthLogin.
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        waitTicking(() -> texts(notify.getWindow().getDecorView()).contains("登录提醒"));
        RecyclerView list = notify.findViewById(R.id.activity_notify_fragment_recycler_view);
        list.getChildAt(0).findViewById(R.id.activity_notify_fragment_recycler).performClick();
        assertEquals(AliAuthLogin.class.getName(), started(notify));

        // An ordinary signed-in user starts with a badge of 2.
        waitForBadge(homeTab("13800138003", false), "2");
        ActivityController<NotifyActivity> ordinary = Robolectric.buildActivity(NotifyActivity.class).setup();
        View shown = ordinary.get().getWindow().getDecorView();
        waitTicking(() -> texts(shown).contains("线路维护通知"));
        // Ordinary users see the welcome notice and not the VIP-only one.
        assertTrue(texts(shown), texts(shown).contains("欢迎使用") && !texts(shown).contains("会员专享"));
        // Viewing the list marks every ordinary notification read.
        waitForUnread(0, 0);
        ordinary.destroy();
    }

    @Test
    public void notificationNamingNoActivityOpensNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        signIn(app, "13800138003", PASSWORD);
        SystemNotifyEntity entity = new SystemNotifyEntity();
        // A notification whose target is a Fragment class name, not an Activity, is stored
        // directly in Room under id 90.
        entity.setId(90);
        entity.setNotifyTitle("我的页面");
        entity.setNotifyPointTarget(HomeFragment.class.getName());
        SystemNotifyPresenter presenter = new SystemNotifyPresenter(app);
        AtomicBoolean added = new AtomicBoolean();
        presenter.addSystemNotify(Collections.singletonList(entity), added::set);
        waitFor(added::get);
        presenter.close();
        ActivityController<NotifyActivity> notify = Robolectric.buildActivity(NotifyActivity.class).setup();
        RecyclerView list = notify.get().findViewById(R.id.activity_notify_fragment_recycler_view);
        waitTicking(() -> texts(list).contains("我的页面"));
        shadowOf(notify.get()).clearNextStartedActivities(); // the storage permission request
        // With checkActivities on, Robolectric checks started intents against the manifest and
        // throws for a component it cannot resolve, as a device does.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // resolved as a device does
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the row showing the added title is clicked; the other rows are skipped.
            if (texts(list.getChildAt(i)).contains("我的页面")) list.getChildAt(i).findViewById(R.id.activity_notify_fragment_recycler).performClick();
        }
        // Nothing may have been started by the click.
        assertNull(shadowOf(notify.get()).getNextStartedActivity());
        notify.destroy();
    }
}
