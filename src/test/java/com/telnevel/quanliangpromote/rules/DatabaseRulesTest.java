/*
 * Runs the Room presenters against the shared database and reads results through their callbacks.
 * Each callback stores its value in an `AtomicReference`, which the `await` helper polls and then
 * clears. Row keys carry a nanoTime suffix, and the notification test deletes the whole table
 * first, so rows left by earlier tests cannot change the counts or lists checked here. Some checks
 * poll again after a write without issuing a new query, so they expect the same query callback to
 * fire again when the table changes.
 */
package com.telnevel.quanliangpromote.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telnevel.quanliangpromote.AppTest;
import com.telnevel.quanliangpromote.database.room.entity.NodeCollectionEntity;
import com.telnevel.quanliangpromote.database.room.entity.SystemNotifyEntity;
import com.telnevel.quanliangpromote.database.room.entity.UserOrderRecordEntity;
import com.telnevel.quanliangpromote.database.room.rx.NodeCollectionPresenter;
import com.telnevel.quanliangpromote.database.room.rx.SystemNotifyPresenter;
import com.telnevel.quanliangpromote.database.room.rx.UserOrderPresenter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/** The Room queries the screens rest on, through the app's presenters (the database lives for the whole JVM). */
public class DatabaseRulesTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Appended to node names and order ids so that this run's rows can be picked out of a table
     * that still holds rows from other runs.
     */
    private final String unique = String.valueOf(System.nanoTime());

    /**
     * Polls until a callback has stored a value, then returns it and resets the reference to null.
     * This lets one reference, such as `done`, be reused for the next step, and makes sure a later
     * read does not see a stale value.
     */
    private static <T> T await(AtomicReference<T> ref) {
        waitFor(() -> ref.get() != null);
        return ref.getAndSet(null);
    }

    @Test
    public void nodeCollectionAddFindDelete() {
        NodeCollectionPresenter presenter = new NodeCollectionPresenter(context);
        NodeCollectionEntity node = new NodeCollectionEntity();
        node.setNodeName("节点" + unique);
        node.setCollectionStatus(1);
        AtomicReference<Object> done = new AtomicReference<>();
        presenter.addNodeCollection(node, done::set);
        await(done);
        AtomicReference<NodeCollectionEntity> found = new AtomicReference<>();
        presenter.findNodeCollectionByNodeName(node.getNodeName(), found::set);
        // The found row must keep the `collectionStatus` of 1 that was set before the insert.
        assertEquals(1, await(found).getCollectionStatus());

        AtomicReference<List<String>> names = new AtomicReference<>();
        presenter.getNodeCollectionRecords(list -> names.set(list.stream().map(NodeCollectionEntity::getNodeName).collect(Collectors.toList())));
        assertTrue(await(names).contains(node.getNodeName()));
        // `names` is not queried again here. The wait succeeds only if the earlier
        // `getNodeCollectionRecords` callback fires again with a list that no longer has the node.
        presenter.deleteNodeCollection(node.getNodeName(), done::set);
        waitFor(() -> names.get() != null && !names.get().contains(node.getNodeName()));
        presenter.close();
    }

    /**
     * Builds a notification row. `notifyOf` picks the group that the count and mark-read calls
     * filter on, and `readStatus` 0 means unread in these checks.
     */
    private static SystemNotifyEntity notify(int id, int notifyOf, int readStatus) {
        SystemNotifyEntity entity = new SystemNotifyEntity();
        entity.setId(id);
        entity.setNotifyTitle("通知" + id);
        entity.setNotifyOf(notifyOf);
        entity.setReadStatus(readStatus);
        return entity;
    }

    @Test
    public void notificationsUnreadCountAndMarkReadByNotifyOf() {
        SystemNotifyPresenter presenter = new SystemNotifyPresenter(context);
        AtomicReference<Object> done = new AtomicReference<>();
        // The table is emptied first so the unread counts below depend only on the four rows
        // inserted here.
        presenter.deleteSystemNotifyRecords(done::set);
        await(done);
        // In group 1, rows 9001 and 9002 are unread and 9003 is read; in group 0, row 9004 is
        // unread. The expected counts are therefore 2 and 1.
        List<SystemNotifyEntity> rows = new ArrayList<>(List.of(notify(9001, 1, 0), notify(9002, 1, 0), notify(9003, 1, 1), notify(9004, 0, 0)));
        presenter.addSystemNotify(rows, done::set);
        await(done);
        AtomicReference<Integer> vipUnread = new AtomicReference<>();
        AtomicReference<Integer> ordinaryUnread = new AtomicReference<>();
        presenter.getUnreadCount(1, vipUnread::set);
        presenter.getUnreadCount(0, ordinaryUnread::set);
        waitFor(() -> Integer.valueOf(2).equals(vipUnread.get()) && Integer.valueOf(1).equals(ordinaryUnread.get()));

        // Marks only group 1 as read. `vipUnread` drops to 0 through the count callback firing
        // again, while group 0 stays at 1.
        presenter.updateSystemNotifyStatus(1, done::set);
        await(done);
        waitFor(() -> Integer.valueOf(0).equals(vipUnread.get()));
        assertEquals(Integer.valueOf(1), ordinaryUnread.get());
        AtomicReference<List<SystemNotifyEntity>> vipRows = new AtomicReference<>();
        presenter.findSystemNotifyItemByNotifyOf(1, vipRows::set);
        // All three group 1 rows, including 9003 that was already read, must now have `readStatus`
        // 1.
        assertEquals(List.of(1, 1, 1), await(vipRows).stream().map(SystemNotifyEntity::getReadStatus).collect(Collectors.toList()));
        presenter.close();
    }

    @Test
    public void orderInsertAndMarkPaid() {
        UserOrderPresenter presenter = new UserOrderPresenter(context);
        AtomicReference<Object> done = new AtomicReference<>();
        // Two orders are inserted with status 0. Only order A is then marked paid by id, so B
        // shows whether the update touched anything else.
        presenter.addUserOrder(List.of(new UserOrderRecordEntity("A" + unique, 0, "9.9", 0, "t", "t", 0),
                new UserOrderRecordEntity("B" + unique, 0, "29.9", 1, "t", "t", 1)), done::set);
        await(done);
        presenter.updateOrderInfoByOrderId("A" + unique, done::set);
        await(done);
        AtomicReference<List<UserOrderRecordEntity>> orders = new AtomicReference<>();
        presenter.getUserOrderRecords(orders::set);
        // Keeps only this run's orders, formats each as `id:status:money` and sorts them, so the
        // result does not depend on query order. For example, A becomes `A<suffix>:1:9.9`.
        List<String> mine = await(orders).stream().filter(o -> o.getOrderId().endsWith(unique))
                .map(o -> o.getOrderId() + ":" + o.getOrderStatus() + ":" + o.getPayMoney()).sorted().collect(Collectors.toList());
        assertEquals(List.of("A" + unique + ":1:9.9", "B" + unique + ":0:29.9"), mine);
        presenter.close();
    }
}
