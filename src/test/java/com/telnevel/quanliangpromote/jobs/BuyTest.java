/*
 * Tests the VIP purchase screen, the WeChat pay-result entry activity and the purchase-record list
 * under Robolectric. Orders are checked in the app's Room table through UserOrderPresenter, whose
 * callbacks are awaited by polling the main looper. They are also checked against the backend,
 * which is called directly with the stored token. A test takes the order list before acting and
 * then expects exactly one new order, so that its fields can be compared with the chosen plan.
 */
package com.telnevel.quanliangpromote.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ClipboardUtils;
import com.telnevel.quanliangpromote.AppTest;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.database.room.entity.UserOrderRecordEntity;
import com.telnevel.quanliangpromote.database.room.rx.UserOrderPresenter;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;
import com.telnevel.quanliangpromote.view.activity.BuyRecordActivity;
import com.telnevel.quanliangpromote.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Jobs 17 (buy VIP), 18 (WeChat pay result), 19 (buy records). */
public class BuyTest extends AppTest {
    /**
     * Content type for order bodies posted straight to the backend.
     */
    private static final MediaType JSON_BODY = MediaType.get("application/json");

    @Test
    public void buyVipWithAlipayKeepsUnpaidOrder() throws Exception {
        String phone = signInNewUser(RuntimeEnvironment.getApplication());
        BuyActivity buy = openBuy();
        View root = buy.getWindow().getDecorView();
        String shown = texts(root);
        // The number is masked to its first three and last four digits, so 13912345678 shows as
        // 139****5678.
        assertTrue(shown, shown.contains(phone.substring(0, 3) + "****" + phone.substring(7) + " | 未开通VIP加速"));
        assertTrue(shown, shown.indexOf("30天") < shown.indexOf("90天") && shown.indexOf("180天") < shown.indexOf("365天"));
        // The first plan is already selected on opening, at ¥15.00.
        assertEquals("¥15.00", text(buy, R.id.actual_pay_price));
        // Positions count from 0 in the plan list, and the actual-pay line must follow the choice.
        choosePlan(buy, 3);
        assertEquals("¥148.00", text(buy, R.id.actual_pay_price));

        // A snapshot of Room's orders, so the order this purchase adds can be singled out later.
        List<UserOrderRecordEntity> before = orders(buy);
        buy.findViewById(R.id.open_vip_button).performClick();
        // The first press only brings up the pay-mode choice; the second press, below, opens the
        // confirmation dialog.
        waitFor(() -> texts(root).contains("选择支付方式"));
        buy.findViewById(R.id.open_vip_button).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(confirm).contains("是否确认充值"));
        confirm.findViewById(R.id.dialog_cancel).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Even after the failure an order is stored, unpaid with status 0, at the chosen plan's
        // price and with order type 3.
        UserOrderRecordEntity order = newOrder(buy, before);
        assertEquals(0, order.getOrderStatus());
        assertEquals("148.00", order.getPayMoney());
        assertEquals(3, order.getOrderType());
    }

    @Test
    public void buyVipWithWeChatSendsPayRequest() throws Exception {
        signInNewUser(RuntimeEnvironment.getApplication());
        BuyActivity buy = openBuy();
        choosePlan(buy, 1);
        List<UserOrderRecordEntity> before = orders(buy);
        buy.findViewById(R.id.open_vip_button).performClick();
        buy.getUserPayMode(1); // what the pay-mode picker reports for WeChat
        buy.findViewById(R.id.open_vip_button).performClick();
        // Polls until Room holds more orders than it did before the clicks.
        waitFor(() -> orders(buy).size() > before.size());
        UserOrderRecordEntity order = newOrder(buy, before);
        assertEquals("40.00", order.getPayMoney());
        // ShadowLog keeps the WeChat SDK's log lines, and a sendReq line with the pay command type
        // shows that a pay request went out.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.equals("sendReq, req type = " + ConstantsAPI.COMMAND_PAY_BY_WX)));
        // The order id must also appear among the user's orders on the backend; the id doubles as
        // the failure message.
        assertTrue(order.getOrderId(), backend(null).contains("\"id\":\"" + order.getOrderId() + "\""));
    }

    @Test
    public void weChatPayResult() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A fresh id on every run keeps the lookups below from matching older rows.
        String id = "wx" + System.nanoTime();
        // The empty callback ignores the result, and the poll below waits for the row instead.
        new UserOrderPresenter(app).addUserOrder(new UserOrderRecordEntity(id, 0, "15.00", 1, "t", "t", 0), r -> { });
        waitFor(() -> orders(app).stream().anyMatch(o -> o.getOrderId().equals(id)));
        PayResp paid = new PayResp();
        paid.errCode = 0;
        paid.extData = id;
        // WeChat starts the entry activity with the result; the SDK hands it to onResp within onCreate
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(paid)).setup().get();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A successful result sends the user back to BuyActivity and closes the entry screen.
        assertEquals(BuyActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
        // The stored order then moves to status 1, matched through the id passed in extData.
        waitFor(() -> orders(entry).stream().anyMatch(o -> o.getOrderId().equals(id) && o.getOrderStatus() == 1));

        PayResp cancelled = new PayResp();
        // A non-zero errCode takes the failure path: a failure toast and no next screen, while the
        // activity still finishes.
        cancelled.errCode = -2;
        WXPayEntryActivity failed = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(cancelled)).setup().get();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(failed).getNextStartedActivity());
        assertTrue(failed.isFinishing());
    }

    /** The intent WeChat opens WXPayEntryActivity with: the response, and the sender fields the SDK checks. */
    private static Intent fromWeChat(PayResp resp) {
        // toBundle writes the response fields into the extras that the entry activity reads back.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"));
    }

    @Test
    public void buyRecordsMergeServerAndRoom() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        signInNewUser(app);
        // Creates an order on the backend only, bypassing Room; its id comes back in the
        // description field.
        String id = JSON.parseObject(backend(RequestBody.create(JSON_BODY,
                "{\"subject\":\"1个月会员\",\"totalAmount\":\"15.00\",\"orderType\":0,\"vipValidDays\":30}"))).getString("description");

        String local = "local" + System.nanoTime();
        // A row that exists only in Room, to show that the list also includes local orders.
        new UserOrderPresenter(app).addUserOrder(new UserOrderRecordEntity(local, 1, "40.00", 0, "t", "t", 1), r -> { });
        waitFor(() -> orders(app).stream().anyMatch(o -> o.getOrderId().equals(local)));

        BuyRecordActivity records = Robolectric.buildActivity(BuyRecordActivity.class).setup().get();
        assertTrue(texts(records.getWindow().getDecorView()).contains("购买记录"));
        findRow(records, id);
        findRow(records, local);
        // Opening the records screen copies the server order into Room.
        waitFor(() -> orders(app).stream().anyMatch(o -> o.getOrderId().equals(id)));
        // With true as the default, reading false shows that the screen stored false under
        // order_use.
        assertEquals(false, SpUtils.getBoolean(app, "USER_PF", "order_use", true));

        // A second screen, opened after the merge, must still list the server order.
        BuyRecordActivity again = Robolectric.buildActivity(BuyRecordActivity.class).setup().get();
        View row = findRow(again, id);
        row.findViewById(R.id.order_code_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals(id, ClipboardUtils.getText().toString());
        // The buy button on a row closes the records screen.
        row.findViewById(R.id.user_buy_btn).performClick();
        assertTrue(again.isFinishing());
    }

    /** The shown row of the order, scrolling the list to each position in turn. */
    private static View findRow(Activity activity, String orderId) {
        RecyclerView list = activity.findViewById(R.id.buy_record_recycler_view);
        // One-element arrays let the polling lambda update these values, since captured locals
        // must be effectively final.
        View[] row = {null};
        int[] at = {0};
        waitFor(() -> {
            // Before the adapter is set or filled, count is 0 and the list stays at position 0.
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            // Each poll scrolls one step further and wraps around: with 4 rows the positions go 0,
            // 1, 2, 3, 0, and so on.
            list.scrollToPosition(count == 0 ? 0 : at[0]++ % count);
            for (int i = 0; i < list.getChildCount(); i++) {
                // All attached rows are scanned, because the row scrolled to can sit at any child
                // index.
                if (texts(list.getChildAt(i)).contains(orderId)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Waits for the 365天 plan as the sign that the plan list has loaded.
     */
    private static BuyActivity openBuy() {
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        waitFor(() -> texts(buy.getWindow().getDecorView()).contains("365天"));
        return buy;
    }

    private static void choosePlan(BuyActivity buy, int position) {
        RecyclerView plans = buy.findViewById(R.id.buy_vip_switch_recyclerView);
        // The row must already be laid out, because findViewHolderForAdapterPosition returns null
        // otherwise.
        plans.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.vip_switch_shadow).performClick();
    }

    /** The signed-in user's orders (no body), or a new Alipay order for the body, straight from the backend. */
    private static String backend(RequestBody order) throws Exception {
        // The token that AppTest's sign-in stored in USER_PF, sent in the token header.
        String token = SpUtils.getString(RuntimeEnvironment.getApplication(), "USER_PF", "token", null);
        Request.Builder request = new Request.Builder().header("token", token);
        request = order == null ? request.url(BACKEND + "userOrder/findUserOrderById") : request.url(BACKEND + "createPayOrder/ali").post(order);
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static UserOrderRecordEntity newOrder(Context activity, List<UserOrderRecordEntity> before) {
        List<UserOrderRecordEntity> now = orders(activity);
        // Orders are matched by id, and exactly one must be new or the test fails.
        now.removeIf(o -> before.stream().anyMatch(b -> b.getOrderId().equals(o.getOrderId())));
        assertEquals(1, now.size());
        return now.get(0);
    }

    /** Every order kept in Room user_order, read through the app's presenter. */
    private static List<UserOrderRecordEntity> orders(Context activity) {
        List<UserOrderRecordEntity> list = new ArrayList<>();
        boolean[] done = {false};
        // The callback may arrive after this call returns, so done is polled while the main looper
        // runs.
        new UserOrderPresenter(activity).getUserOrderRecords(r -> {
            list.addAll(r);
            done[0] = true;
        });
        waitFor(() -> done[0]);
        return list;
    }
}
