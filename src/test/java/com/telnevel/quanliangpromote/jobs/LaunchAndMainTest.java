/*
 * Robolectric tests of HelloActivity's first-launch consent dialog and of MainActivity's tab
 * switching, VIP cache refresh, back-key exit and offline warning. Delays are tested by advancing
 * the main looper's clock with idle(ms) and then checking which activity, if any, has been
 * started. First-use and VIP state are read through UserUtils, and fragment finds a MainActivity
 * fragment by type.
 */
package com.telnevel.quanliangpromote.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.telnevel.quanliangpromote.AppTest;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.HelloActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;
import com.telnevel.quanliangpromote.view.fragment.BottomNavigationFragment;
import com.telnevel.quanliangpromote.view.fragment.HomeFragment;
import com.telnevel.quanliangpromote.view.fragment.MainFragment;
import com.telnevel.quanliangpromote.view.util.ActivityHelloDialogView;
import com.telnevel.quanliangpromote.view.webview.WebViewAgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 1 (launch and privacy consent) and 2 (main screen). */
public class LaunchAndMainTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        // idleFor moves the looper clock forward by ms and runs every message due within that
        // time, so delayed launches can be timed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Job 1: first launch shows the dialog, its links and "agree" path; a later launch skips it. */
    @Test
    public void firstLaunchConsentThenMain() {
        HelloActivity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        // On first use, HelloActivity shows ActivityHelloDialogView during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActivityHelloDialogView && dialog.isShowing());
        dialog.findViewById(R.id.service_href).performClick();
        Intent web = shadowOf(hello).getNextStartedActivity();
        assertEquals(WebViewAgreementActivity.class.getName(), web.getComponent().getClassName());
        // The service link opens the agreement page in WebViewAgreementActivity, with the page in
        // the "url" extra.
        assertTrue(web.getStringExtra("url").endsWith("app_service_agreement.html"));

        // dialog_cancel is the accepting button: it closes the dialog and clears the first-use
        // flag.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(UserUtils.userFirstUseToTheApp(app));
        // Worked timing: no start after 1300 ms, MainActivity started by 1400 ms, so the delayed
        // launch falls between those points after the click, and HelloActivity finishes.
        idle(1300);
        assertNull(shadowOf(hello).getNextStartedActivity());
        idle(100);
        assertEquals(MainActivity.class.getName(), shadowOf(hello).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hello.isFinishing());

        // On the second launch the first-use flag is cleared, so no new dialog is shown and
        // MainActivity starts within 1400 ms.
        int dialogs = ShadowDialog.getShownDialogs().size();
        HelloActivity again = Robolectric.buildActivity(HelloActivity.class).setup().get();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        idle(1400);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 1 rule: "confirm" closes every activity and keeps the first-use flag, so nothing opens. */
    @Test
    public void consentConfirmClosesApp() {
        HelloActivity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        // dialog_confirm declines: after 1500 ms HelloActivity is finishing, nothing was started
        // and the first-use flag is still set.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        idle(1500);
        assertTrue(hello.isFinishing());
        assertNull(shadowOf(hello).getNextStartedActivity());
        assertTrue(UserUtils.userFirstUseToTheApp(app));
    }

    /** Job 2: tabs, VIP cache refresh when signed in, back twice at once leaves. */
    @Test
    public void mainScreenTabsVipAndBack() throws Exception {
        signIn(app, VIP_PHONE, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting until the VIP cache is filled keeps the background refresh from racing the tab
        // checks below.
        waitFor(() -> UserUtils.checkUserVipStatus(app));
        // The bottom navigation fragment sits in the R.id.action_bar container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.action_bar) instanceof BottomNavigationFragment);
        MainFragment mainFragment = fragment(main, MainFragment.class);
        assertTrue(mainFragment.isVisible());

        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        waitFor(() -> fragment(main, HomeFragment.class) != null && fragment(main, HomeFragment.class).isVisible());
        assertTrue(mainFragment.isHidden());
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        waitFor(mainFragment::isVisible);
        assertTrue(fragment(main, HomeFragment.class).isHidden());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The looper is not idled between the two presses, so the second falls within the window
        // opened by the first: the first only shows the toast, and the second moves the task to
        // the back.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    /** Job 2 rules: a signed-in non-VIP's stale VIP cache is dropped; offline warns. */
    @Test
    public void staleVipCacheDroppedAndOfflineToast() throws Exception {
        signIn(app, "13800138003", PASSWORD);
        // A cached record saying not VIP still counts as cached for checkUserVipStatus, which
        // returns true.
        SpUtils.putString(app, "USER_PF", "user_vip", "{\"vipStatus\":false}");
        assertTrue(UserUtils.checkUserVipStatus(app));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Once MainActivity has refreshed the status for this non-VIP account, the stale cache is
        // removed and the details read back as null.
        waitFor(() -> UserUtils.getUserVipDetails(app) == null);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection; MainActivity then shows the offline
        // toast during setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("网络不通请确认是否开启网络连接", ShadowToast.getTextOfLatestToast());
    }

    static <T> T fragment(MainActivity main, Class<T> type) {
        // The first attached fragment of the given type is returned, or null if none is attached
        // yet, which callers test before using it.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
