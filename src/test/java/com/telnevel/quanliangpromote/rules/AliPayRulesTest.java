/*
 * Drives the purchase screen down its Alipay path and answers the payment with a 9000 result, then
 * checks what the app does with a paid order. The shadow and the test thread share three static
 * fields, and the order of steps matters. The shadow sets `paying` and blocks on the latch. The
 * test sees `paying`, asks the backend for the order id and stores it in `paidOrder`. Only then
 * does it release the latch, so the fake result names an order that really exists. The checks
 * cover the local broadcast, the toast, the restarted `BuyActivity` and the Room row.
 */
package com.telnevel.quanliangpromote.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.telnevel.quanliangpromote.AppTest;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.database.room.entity.UserOrderRecordEntity;
import com.telnevel.quanliangpromote.database.room.rx.UserOrderPresenter;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The Alipay 9000 branch (AliPayManage): order marked paid in Room, ali.pay.success, reload. */
@Config(shadows = AliPayRulesTest.ShadowPayResult.class)
public class AliPayRulesTest extends AppTest {

    /**
     * Test-only: PayTask.payV2 answers 9000 for the order the test names. Robolectric can't
     * instrument PayTask itself (its constructor's bytecode breaks Robolectric's constructor
     * rewrite: ASM NegativeArraySizeException), so the shadow sits on the SDK class payV2 returns
     * its result map through, com.alipay.sdk.m.y.o.a(payment, answer).
     */
    @Implements(className = "com.alipay.sdk.m.y.o")
    public static class ShadowPayResult {
        /**
         * Counted down once by the test after `paidOrder` is written. The two volatile fields are
         * written and read on different threads: the test thread and whichever thread the SDK pays
         * on.
         */
        static final CountDownLatch orderNamed = new CountDownLatch(1);
        static volatile boolean paying;
        static volatile String paidOrder;

        @Implementation
        protected static Map<String, String> a(com.alipay.sdk.m.w.a payment, String answer) throws InterruptedException {
            paying = true;
            // The wait is capped at 10 seconds. If it runs out, `paidOrder` is still null, and the
            // string concatenation below writes the literal text null into `out_trade_no`.
            orderNamed.await(10, TimeUnit.SECONDS);
            // The `out_trade_no` sent back here is the id the final assertion looks up in Room
            // with status 1.
            return Map.of("resultStatus", "9000",
                    "result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + paidOrder + "\"}}");
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void paidResultMarksOrderPaidAndBroadcasts() throws Exception {
        signInNewUser(context);
        // The list is copy-on-write because the receiver may add intents while the test thread is
        // polling it in `waitFor`.
        List<Intent> broadcasts = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) { broadcasts.add(intent); }
        }, new IntentFilter("ali.pay.success"));

        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        TextView pay = buy.findViewById(R.id.actual_price);
        TextView price = buy.findViewById(R.id.actual_pay_price);
        // Clicks are delayed until the pay label starts with 支付 and the price is no longer ¥0,
        // meaning the pricing data has loaded.
        waitFor(() -> pay.getText().toString().startsWith("支付") && !"¥0".equals(price.getText().toString()));
        buy.findViewById(R.id.open_vip_button).performClick();
        waitFor(() -> buy.findViewById(R.id.zfb_pay_linearLayout) != null);
        // This selects the Alipay option. The second click on `open_vip_button` then opens a
        // dialog, and clicking its `dialog_cancel` view is the step that reaches `payV2`, as the
        // wait on `paying` that follows shows.
        buy.findViewById(R.id.zfb_pay_linearLayout).performClick();
        buy.findViewById(R.id.open_vip_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        waitFor(() -> ShadowPayResult.paying);
        // The order id comes from the backend using the stored token, taking the first entry of
        // the `data` array. It must be set before the latch is released.
        ShadowPayResult.paidOrder = JSONObject.parseObject(new OkHttpClient().newCall(new Request.Builder().url(BACKEND + "userOrder/findUserOrderById")
                .header("token", SpUtils.getString(context, "USER_PF", "token", null)).build()).execute().body().string())
                .getJSONArray("data").getJSONObject(0).getString("id");
        ShadowPayResult.orderNamed.countDown();

        waitFor(() -> !broadcasts.isEmpty());
        // The `notify` extra defaults to false here, so this passes only if the broadcast
        // explicitly carries `notify=true`.
        assertTrue(broadcasts.get(0).getBooleanExtra("notify", false));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A `BuyActivity` started from `BuyActivity` is how the reload after payment shows up
        // under Robolectric.
        assertEquals(BuyActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        AtomicReference<List<UserOrderRecordEntity>> orders = new AtomicReference<>();
        new UserOrderPresenter(context).getUserOrderRecords(orders::set);
        waitFor(() -> orders.get() != null);
        assertTrue(orders.get().stream().anyMatch(o -> o.getOrderId().equals(ShadowPayResult.paidOrder) && o.getOrderStatus() == 1));
    }
}
