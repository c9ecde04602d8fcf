/*
 * Drives the main screen's speed-up button and current-node row, checking labels, started and
 * stopped services, started activities, the USER_PF speed_status flag and the
 * PROMOTE_STATUS_ACTION broadcast. Each test sets the main field before any view helper runs.
 * main(id) looks up views in MainFragment, panel(id) in MainNodeSpeedFragment, and panelText()
 * returns null while the panel label is hidden. Connect attempts are checked against a sequence of
 * conditions: network, sign-in, VIP status or free node, then VPN permission.
 */
package com.telnevel.quanliangpromote.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telnevel.quanliangpromote.AppTest;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.model.dao.ServerNodeDao;
import com.telnevel.quanliangpromote.service.vpn.MyVpnService;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;
import com.telnevel.quanliangpromote.view.activity.InternetNodeActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;
import com.telnevel.quanliangpromote.view.activity.autoAuthLogin.AliAuthLogin;
import com.telnevel.quanliangpromote.view.fragment.MainFragment;
import com.telnevel.quanliangpromote.view.fragment.MainNodeSpeedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.time.LocalTime;

/** Jobs 3 (speed-up connect / disconnect) and 4 (current node). */
public class SpeedUpTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test before the view helpers are called, and left null until then.
     */
    private MainActivity main;

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The method shares its name with the field; Java keeps the two apart, and this one returns a
     * view of MainFragment.
     */
    private View main(int id) {
        return LaunchAndMainTest.fragment(main, MainFragment.class).getView().findViewById(id);
    }

    private View panel(int id) {
        return LaunchAndMainTest.fragment(main, MainNodeSpeedFragment.class).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) main(id)).getText().toString();
    }

    private String panelText() {
        TextView text = (TextView) panel(R.id.connect_promote_text);
        // Returns null when the label is hidden, so an assertion can tell a hidden label from an
        // empty one.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    private String started(Intent intent) {
        // A null intent yields null, so assertNull can check that nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Job 3: a VIP connects (VPN service, timer, broadcast, status panel, the network coming back)
     * and disconnects (service stopped); a new connection after one of over an hour starts at 00:00:00.
     */
    @Test
    public void vipConnectsAndDisconnects() throws Exception {
        signIn(app, VIP_PHONE, PASSWORD);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> UserUtils.checkUserVipStatus(app));
        // A one-element array lets the anonymous receiver record the last promote:notify value; it
        // stays -1 until a broadcast arrives.
        int[] notified = {-1};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notified[0] = intent.getIntExtra("promote:notify", -1);
            }
        }, new IntentFilter(MainFragment.PROMOTE_STATUS_ACTION));
        ShadowVpnService.setPrepareResult(null); // VPN permission already held

        main(R.id.start_speedUp).performClick();
        waitFor(() -> text(R.id.start_status).equals("已连接"));
        // getNextStartedService removes what it returns, so the service check after the disconnect
        // sees only later starts.
        assertEquals(MyVpnService.class.getName(), started(shadowOf(main).getNextStartedService()));
        assertEquals(1, SpUtils.getInt(app, "USER_PF", "speed_status", 0));
        assertEquals(1, notified[0]);
        assertEquals("已就绪", panelText());
        assertEquals("00:00:00", text(R.id.start_status_english));
        idle(3000); // one tick a second (frame-paced here, so 2 or 3 ticks)
        // Parses the HH:mm:ss timer to seconds; for example "00:00:03" gives 3.
        int ticks = LocalTime.parse(text(R.id.start_status_english)).toSecondOfDay();
        assertTrue(ticks >= 2 && ticks <= 3);
        assertEquals("断开连接", text(R.id.start_speedUp));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Calling onLost on every registered network callback simulates a lost network, which the
        // panel shows as 受限 after five seconds.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(null);
        }
        idle(5000);
        assertEquals("受限", panelText());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(null); // the network comes back during the connection
        }
        idle(5000);
        assertEquals("已就绪", panelText());
        main(R.id.use_node_switch).performClick();
        // While connected, the node row opens the list with promoteStatus 1.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("promoteStatus", -1));

        // 3,700,000 ms is 61 min 40 s, so the timer must read 01:01:40 or close to it, starting
        // with "01:".
        idle(3_700_000);
        assertTrue(text(R.id.start_status_english).startsWith("01:"));
        main(R.id.start_speedUp).performClick();
        idle(600);
        // Disconnecting stops the VPN service, resets the labels and flag to 0, and broadcasts 0.
        assertEquals(MyVpnService.class.getName(), started(shadowOf(main).getNextStoppedService()));
        assertEquals("未连接", text(R.id.start_status));
        assertEquals("DISCONNECTED", text(R.id.start_status_english));
        assertEquals("开始加速", text(R.id.start_speedUp));
        assertEquals(0, SpUtils.getInt(app, "USER_PF", "speed_status", 1));
        assertEquals(0, notified[0]);
        assertEquals("未开始", panelText());
        idle(2000);
        // Two seconds later the label still reads DISCONNECTED, so the timer no longer overwrites
        // it.
        assertEquals("DISCONNECTED", text(R.id.start_status_english));

        main(R.id.start_speedUp).performClick();
        waitFor(() -> text(R.id.start_status).equals("已连接"));
        // A new connection starts from 00:00:00 instead of continuing from the previous 01: value.
        assertEquals("00:00:00", text(R.id.start_status_english));
    }

    /**
     * Job 3 rules: offline, signed out, lapsed VIP (server re-check), free node with VPN permission
     * asked: refused, nothing connects; granted, the service starts and then the connection is up.
     */
    @Test
    public void startChecksInOrder() throws Exception {
        // No sign-in here, so the second click fails on login.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(R.id.now_node).equals("免费线路-上海"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the real network so that it can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        main(R.id.start_speedUp).performClick();
        idle(1100);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);

        main(R.id.start_speedUp).performClick();
        idle(1100);
        assertEquals("未登录!登录后即刻开始", ShadowToast.getTextOfLatestToast());
        // Signed out, the click both toasts and opens the login screen.
        assertEquals(AliAuthLogin.class.getName(), started(shadowOf(main).getNextStartedActivity()));

        signIn(app, "13800138003", PASSWORD);
        SpUtils.putString(app, "NODE_NAME", "internet_node", "{\"id\":3}"); // a cached node with no name is not free
        SpUtils.putString(app, "USER_PF", "user_vip", "{\"vipStatus\":false}"); // stale: the server decides
        main(R.id.start_speedUp).performClick();
        waitFor(() -> "尚未开通".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BuyActivity.class.getName(), started(shadowOf(main).getNextStartedActivity()));
        // After the server re-check the cached VIP details are gone, and the user is sent to the
        // buy screen.
        assertNull(UserUtils.getUserVipDetails(app));

        SpUtils.putString(app, "NODE_NAME", "internet_node", "{\"nodeName\":\"免费线路-上海\"}");
        // Clears earlier starts so that the peek below sees only the VPN permission request.
        shadowOf(main).clearNextStartedActivities();
        main(R.id.start_speedUp).performClick();
        // With the default prepare result, permission is asked for through an activity started for
        // result, and the status stays 未连接 meanwhile.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent prepare = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("未连接", text(R.id.start_status));
        // Refusing the permission leaves nothing connected: status 未连接, flag 0, no service, and
        // the button enabled again.
        shadowOf(main).receiveResult(prepare, Activity.RESULT_CANCELED, null);
        idle(600);
        assertEquals("未连接", text(R.id.start_status));
        assertEquals(0, SpUtils.getInt(app, "USER_PF", "speed_status", 1));
        assertNull(shadowOf(main).getNextStartedService());
        assertTrue(main(R.id.start_speedUp).isEnabled());

        main(R.id.start_speedUp).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Once permission is granted, the service start and the 已连接 status follow without any
        // idle.
        assertEquals(MyVpnService.class.getName(), started(shadowOf(main).getNextStartedService()));
        assertEquals("已连接", text(R.id.start_status));
    }

    /** Job 4: without a cached node the server's is fetched, shown and cached; the row opens the node list. */
    @Test
    public void currentNodeFetchedAndCached() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(R.id.now_node).equals("免费线路-上海"));
        // The fetched node is also cached under "NODE_NAME".
        assertEquals("免费线路-上海", SpUtils.getObject(app, "NODE_NAME", "internet_node", ServerNodeDao.class).getNodeName());
        idle(600);
        // The loading indicator is hidden once the node is shown.
        assertEquals(View.GONE, main(R.id.current_checked_node_loading).getVisibility());
        main(R.id.use_node_switch).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InternetNodeActivity.class.getName(), started(next));
        // Not connected, so the node list opens with promoteStatus 0.
        assertEquals(0, next.getIntExtra("promoteStatus", -1));
    }

    /** Job 4 rules: a cached node is shown instead of the server's, and a newly chosen one on resume. */
    @Test
    public void cachedNodeShownAndRefreshedOnResume() {
        // With a node already cached, the screen shows it at setup instead of the server's node.
        SpUtils.putString(app, "NODE_NAME", "internet_node", "{\"nodeName\":\"日本-东京\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        assertEquals("日本-东京", text(R.id.now_node));
        idle(1100);
        assertEquals(View.GONE, main(R.id.current_checked_node_loading).getVisibility());
        SpUtils.putString(app, "NODE_NAME", "internet_node", "{\"nodeName\":\"香港-02\"}");
        // Pausing and resuming re-reads the cache, so a node chosen in the meantime replaces the
        // shown one.
        controller.pause().resume();
        assertEquals("香港-02", text(R.id.now_node));
    }
}
