/*
 * Exercises the node list, node collection and node details screens under Robolectric by clicking
 * views and advancing the main looper, then checking labels, toasts, dialogs, the cached node and
 * the Room collection table. The helpers share the application context. collected() and collect()
 * read and write the collection table through the DAO and block until done. chosenNode() reads the
 * node cached in the "NODE_NAME" preferences. list() waits until a RecyclerView holds the expected
 * adapter type, and only then does row() search its laid-out children by text. Tests that build
 * MainActivity first rely on it caching the server's recommended node, which becomes the current
 * node.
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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevel.quanliangpromote.AppTest;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.database.room.PromoteDatabase;
import com.telnevel.quanliangpromote.database.room.dao.NodeCollectionDao;
import com.telnevel.quanliangpromote.database.room.entity.NodeCollectionEntity;
import com.telnevel.quanliangpromote.model.dao.ServerNodeDao;
import com.telnevel.quanliangpromote.service.DefaultNullAdapterService;
import com.telnevel.quanliangpromote.service.internetnode.InternetNodeRecyclerAdapterService;
import com.telnevel.quanliangpromote.service.nodecollection.NodeCollectionAdapterService;
import com.telnevel.quanliangpromote.util.TipsDialogView;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.InternetNodeActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;
import com.telnevel.quanliangpromote.view.activity.NodeCollectionActivity;
import com.telnevel.quanliangpromote.view.activity.NodeDetailsActivity;
import com.telnevel.quanliangpromote.view.fragment.MainNodeSpeedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.schedulers.Schedulers;

/** Jobs 5 (node list and choice), 6 (node collection) and 7 (node details / network test). */
public class NodeTest extends AppTest {
    /**
     * The database and shared preferences are per application, so every helper uses this one
     * context to see the same state as the screens under test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Advances the paused main looper's clock by the given milliseconds and runs whatever falls
     * due, so timers and animations finish without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private NodeCollectionDao dao() {
        // The DAO is fetched on each call rather than held, so every helper goes through
        // getInstance with the same application context.
        return PromoteDatabase.getInstance(app).nodeCollectionDao();
    }

    private List<String> collected() {
        // Runs the query on the IO scheduler and blocks for the first emission only, so each call
        // returns a fresh snapshot of the collected names rather than following later changes.
        return dao().getRecord().subscribeOn(Schedulers.io()).blockingFirst()
                .stream().map(NodeCollectionEntity::getNodeName).collect(Collectors.toList());
    }

    private void collect(String name) {
        NodeCollectionEntity entity = new NodeCollectionEntity();
        entity.setNodeName(name);
        entity.setCollectionStatus(1);
        // blockingAwait makes the insert finish before the caller goes on, so a collection screen
        // built right after already sees the row.
        dao().insert(entity).subscribeOn(Schedulers.io()).blockingAwait();
    }

    private String chosenNode() {
        ServerNodeDao node = SpUtils.getObject(app, "NODE_NAME", "internet_node", ServerNodeDao.class);
        // Returns null when no node is cached, which the refusal tests assert to show that a
        // refused tap saved nothing.
        return node == null ? null : node.getNodeName();
    }

    /** Waits for the adapter of the given type and returns the list, laid out. */
    private static RecyclerView list(View list, Class<?> adapter) {
        RecyclerView recycler = (RecyclerView) list;
        idle(1000); // the refresh layout's pull animation
        // The adapter type is checked rather than merely non-null because an empty collection
        // installs DefaultNullAdapterService instead, as collectionRulesEmptyConnectedCancel
        // relies on.
        waitFor(() -> adapter.isInstance(recycler.getAdapter()));
        // A short extra idle lets the newly set adapter lay out its rows before row() reads
        // getChildAt.
        idle(100);
        return recycler;
    }

    private static View row(RecyclerView list, int id, String text) {
        // Only attached children are searched, so the wanted row must be laid out on screen; a row
        // outside the laid-out range ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches on the row's joined texts, so any row whose text contains the string
            // qualifies; the first such row's view with the given id is returned.
            if (texts(row).contains(text)) return row.findViewById(id);
        }
        // The message lists all texts of the list, to show which rows were present when the search
        // failed.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private ActivityController<InternetNodeActivity> nodeList(int promoteStatus) {
        // The "promoteStatus" extra tells the list whether a connection is up: 1 makes a signed-in
        // tap answer with the node_switch_msg refusal, 0 lets it save the node.
        return Robolectric.buildActivity(InternetNodeActivity.class,
                new Intent(app, InternetNodeActivity.class).putExtra("promoteStatus", promoteStatus)).setup();
    }

    /** Job 5: the list comes from node.json after the refresh, the recommended node is current, a tap saves a node, signals tick, collect toggles. */
    @Test
    public void chooseTickAndCollectNode() throws Exception {
        signIn(app, VIP_PHONE, PASSWORD);
        Robolectric.buildActivity(MainActivity.class).setup(); // caches the server's recommended node
        // Blocks until MainActivity has cached the recommended node, so the node list below starts
        // with it as current.
        waitFor(() -> "免费线路-上海".equals(chosenNode()));
        InternetNodeActivity activity = nodeList(0).get();
        RecyclerView list = list(activity.findViewById(R.id.internet_node_recycler_view), InternetNodeRecyclerAdapterService.class);
        // The fixture node list yields eight rows.
        assertEquals(8, list.getAdapter().getItemCount());
        View current = activity.findViewById(R.id.current_use_node_text);
        assertEquals("免费线路-上海", text(current));

        // A tap updates both the current-node label and the cache at once, with no idle in
        // between.
        row(list, R.id.service_node, "日本-东京").performClick();
        assertEquals("日本-东京", text(current));
        assertEquals("日本-东京", chosenNode());

        // The first signal reading is 36; after 4100 ms of looper time it must have been replaced
        // by a value of at most 30. The trim allows for padding in the refreshed text.
        assertEquals("36", text(row(list, R.id.nodeSignal, "免费线路-上海")));
        idle(4100);
        assertTrue(Integer.parseInt(text(row(list, R.id.nodeSignal, "免费线路-上海")).trim()) <= 30);

        // This star acts on the current node, which is 日本-东京 after the tap above.
        View star = activity.findViewById(R.id.collection_img);
        star.performClick();
        waitFor(() -> collected().contains("日本-东京") && "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The star's tag mirrors the collection state: 1 after collecting, 0 after removing, as
        // the next toggle checks.
        waitFor(() -> Integer.valueOf(1).equals(star.getTag()));
        star.performClick();
        waitFor(() -> !collected().contains("日本-东京") && Integer.valueOf(0).equals(star.getTag()));
    }

    /** Receivers LocalBroadcastManager holds for the action. */
    @SuppressWarnings("unchecked")
    private int receivers(String action) throws Exception {
        // Reads LocalBroadcastManager's private action map by reflection. The list size for an
        // action counts its registrations, and a missing key counts as zero.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> held = ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(app))).get(action);
        return held == null ? 0 : held.size();
    }

    /** Job 5 rules: signed out gets the login reminder, connected is refused, promote:status lifts it; the first row can be chosen; the list keeps one receiver, gone with the screen. */
    @Test
    public void nodeChoiceRefusals() throws Exception {
        // A baseline is taken because screens built by other tests may still hold receivers on the
        // shared LocalBroadcastManager.
        int receivers = receivers("promote:status");
        // promoteStatus 1 opens the list as if a connection were up.
        ActivityController<InternetNodeActivity> controller = nodeList(1);
        InternetNodeActivity activity = controller.get();
        RecyclerView list = list(activity.findViewById(R.id.internet_node_recycler_view), InternetNodeRecyclerAdapterService.class);
        assertEquals(receivers + 1, receivers("promote:status"));
        row(list, R.id.service_node, "香港-01").performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        // Signed out, the first tap opens the login reminder instead of choosing the node.
        assertTrue(reminder.isShowing() && texts(reminder.getWindow().getDecorView()).contains("您尚未登录"));
        reminder.findViewById(R.id.dialog_cancel).performClick();
        // The cancel button only dismisses the reminder; chosenNode staying null shows that
        // nothing was saved.
        assertFalse(reminder.isShowing());
        assertNull(chosenNode());

        signIn(app, VIP_PHONE, PASSWORD);
        row(list, R.id.service_node, "香港-01").performClick();
        // Signed in but connected, the tap is refused with the node_switch_msg toast and the cache
        // stays empty.
        assertEquals(app.getString(R.string.node_switch_msg), ShadowToast.getTextOfLatestToast());
        assertNull(chosenNode());

        // A promote:status broadcast with promote:notify 0 marks the connection as down. The short
        // idle lets LocalBroadcastManager deliver it on the main looper before the next taps.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("promote:status").putExtra("promote:notify", 0));
        idle(10);
        // The first row and then another row are both tapped, to show that the first position is
        // choosable and that later taps overwrite the cache.
        row(list, R.id.service_node, "免费线路-上海").performClick();
        assertEquals("免费线路-上海", chosenNode());
        row(list, R.id.service_node, "香港-01").performClick();
        assertEquals("香港-01", chosenNode());
        controller.pause().stop().destroy();
        // Destroying the screen must unregister its receiver, bringing the count back to the
        // baseline.
        assertEquals(receivers, receivers("promote:status"));
    }

    /** Job 5: a row without a node only toasts. */
    @Test
    public void rowWithoutNodeOnlyToasts() throws Exception {
        signIn(app, VIP_PHONE, PASSWORD);
        Robolectric.buildActivity(MainActivity.class).setup(); // the node list is opened from it
        RecyclerView list = list(nodeList(0).get().findViewById(R.id.internet_node_recycler_view), InternetNodeRecyclerAdapterService.class);
        ServerNodeDao node = new ServerNodeDao();
        node.setNodeName("香港-01");
        // Position 1 holds a null node, so its row has no data behind it.
        list.setAdapter(new InternetNodeRecyclerAdapterService(Arrays.asList(node, null), 0));
        idle(100);
        list.getChildAt(1).findViewById(R.id.service_node).performClick();
        // A tap on a row without a node shows "未知错误"; the test expects a toast and nothing else.
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
    }

    /** Job 6: collected nodes are listed; "use" makes one the current node; delete after confirm. */
    @Test
    public void useAndDeleteCollectedNode() {
        // The nanoTime suffix keeps the name distinct from rows left by earlier tests in the same
        // database.
        String name = "收藏节点-" + System.nanoTime();
        collect(name);
        NodeCollectionActivity activity = Robolectric.buildActivity(NodeCollectionActivity.class).setup().get();
        RecyclerView list = list(activity.findViewById(R.id.node_collection_recycler_view), NodeCollectionAdapterService.class);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("节点收藏"));

        row(list, R.id.use_now_node, name).performClick();
        // In this confirm dialog the dialog_cancel button carries out the action;
        // collectionRulesEmptyConnectedCancel shows that dialog_confirm keeps the node instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertEquals(name, chosenNode());
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialogView && texts(tips.getWindow().getDecorView()).contains("切换成功"));
        // The success tips dialog dismisses itself; the test waits for that before deleting.
        waitFor(() -> !tips.isShowing());

        row(list, R.id.delete_node, name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        // Idles so that the removal from the table can reach the list before polling both.
        idle(1500);
        waitFor(() -> !collected().contains(name) && !texts(list).contains(name));
    }

    /** Job 6 rules: empty placeholder; "use" refused while connected; delete cancelled keeps the node. */
    @Test
    public void collectionRulesEmptyConnectedCancel() {
        // Empties the table first, so the screen gets the empty-state adapter with its placeholder
        // text.
        for (String name : collected()) dao().deleteNodeCollection(name).subscribeOn(Schedulers.io()).blockingAwait();
        NodeCollectionActivity empty = Robolectric.buildActivity(NodeCollectionActivity.class).setup().get();
        RecyclerView none = list(empty.findViewById(R.id.node_collection_recycler_view), DefaultNullAdapterService.class);
        assertTrue(texts(none).contains("您还没有收藏的节点哦!"));

        String name = "收藏节点-" + System.nanoTime();
        collect(name);
        // speed_status 1 in USER_PF is the connected flag, the same value SpeedUpTest sees set
        // after connecting.
        SpUtils.putInt(app, "USER_PF", "speed_status", 1);
        NodeCollectionActivity activity = Robolectric.buildActivity(NodeCollectionActivity.class).setup().get();
        RecyclerView list = list(activity.findViewById(R.id.node_collection_recycler_view), NodeCollectionAdapterService.class);
        row(list, R.id.use_now_node, name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        // While connected, "use" is refused with the node_switch_msg toast and no node is cached.
        assertEquals(app.getString(R.string.node_switch_msg), ShadowToast.getTextOfLatestToast());
        assertNull(chosenNode());

        row(list, R.id.delete_node, name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        idle(1500);
        // After dialog_confirm and the same 1500 ms idle that removed the node above, the node is
        // still in both the table and the list.
        assertTrue(collected().contains(name) && texts(list).contains(name));
    }

    /** Job 7: from the status panel; delay and jitter every 6 s; offline hides them until back online. */
    @Test
    public void nodeDetailsFromPanelTicksAndGoesOffline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the status panel's anti_drop_line row starts the details screen. The started
        // intent is reused to build it, so any extras carry over.
        LaunchAndMainTest.fragment(main, MainNodeSpeedFragment.class).getView().findViewById(R.id.anti_drop_line).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityController<NodeDetailsActivity> controller = Robolectric.buildActivity(NodeDetailsActivity.class, next).setup();
        NodeDetailsActivity details = controller.get();
        // setup runs the chart's 9 s widening animation, so the first 6 s reading is already in
        assertTrue(texts(details.getWindow().getDecorView()).contains("实时节点"));
        assertEquals("实时延时待检测", text(details.findViewById(R.id.node_real_time_checked)));
        assertTrue(details.findViewById(R.id.bezier_curve_chart).getLayoutParams().width > 0);
        int delay = Integer.parseInt(text(details.findViewById(R.id.node_real_time)));
        int jitter = Integer.parseInt(text(details.findViewById(R.id.internet_shake)));
        // These ranges come from the fixture readings: delay from 20 to 27, jitter from 10 to 12.
        assertTrue(delay >= 20 && delay < 28 && jitter >= 10 && jitter < 13);
        assertEquals(View.GONE, details.findViewById(R.id.real_time_loading).getVisibility());

        // internet:status false marks the network as offline.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(NodeDetailsActivity.BROADCAST_ACTION).putExtra("internet:status", false));
        idle(6500);
        // By the next reading, 6.5 s later, the delay value is hidden and the loading indicator
        // shows instead.
        assertEquals(View.GONE, details.findViewById(R.id.node_real_time).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.real_time_loading).getVisibility());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(NodeDetailsActivity.BROADCAST_ACTION).putExtra("internet:status", true));
        idle(5900);
        // Back online, the value stays hidden at 5.9 s and shows by 6.1 s, so it returns with the
        // next reading rather than at once.
        assertEquals(View.GONE, details.findViewById(R.id.node_real_time).getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, details.findViewById(R.id.node_real_time).getVisibility());
        controller.pause().stop().destroy();
    }

    /** Job 7 rules: help icons only with the multichannel mode off, each opening its dialog; connected label. */
    @Test
    public void nodeDetailsHelpDialogs() {
        ActivityController<NodeDetailsActivity> plain = Robolectric.buildActivity(NodeDetailsActivity.class).setup();
        // With nothing stored in the mode config, the jitter help icon stays hidden.
        assertEquals(View.GONE, plain.get().findViewById(R.id.internet_shake_query).getVisibility());
        plain.pause().stop().destroy();

        // Turns the multichannel mode off and marks the connection as up, so the help icons show
        // and the label reads 实时延时检测 instead of the not-yet-checked text.
        SpUtils.putBoolean(app, "speed_mode_config_sp", "speed_multichannel_mode_config", false);
        SpUtils.putInt(app, "USER_PF", "speed_status", 1);
        ActivityController<NodeDetailsActivity> controller = Robolectric.buildActivity(NodeDetailsActivity.class).setup();
        NodeDetailsActivity details = controller.get();
        assertEquals("实时延时检测", text(details.findViewById(R.id.node_real_time_checked)));
        details.findViewById(R.id.internet_shake_query).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("网络抖动说明", text(help.findViewById(R.id.title_text)));
        help.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(help.isShowing());
        details.findViewById(R.id.internet_avg_query).performClick();
        assertEquals("丢包说明", text(ShadowDialog.getLatestDialog().findViewById(R.id.title_text)));
        controller.pause().stop().destroy();
    }
}
