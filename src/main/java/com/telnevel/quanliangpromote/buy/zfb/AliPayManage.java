/*
 * Runs an Alipay app payment for an order string and reacts to its outcome on the UI side. zfbPay
 * runs PayTask.payV2 on a new thread and posts the result map to mHandler, which runs on the
 * looper of the thread that built the object. On status 9000 the handler updates the local order
 * by its out_trade_no, then broadcasts, refreshes BuyActivity, closes the presenter and shows a
 * toast.
 */
package com.telnevel.quanliangpromote.buy.zfb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.database.room.rx.UserOrderPresenter;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;

import java.util.Map;

public abstract class AliPayManage {

    /**
     * 支付宝
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Sent through LocalBroadcastManager with the boolean extra notify set to true, after the
     * local order update completes for a successful payment.
     */
    public static final String BROADCAST_ACTION = "ali.pay.success";

    /**
     * Used for PayTask, the toasts and the presenter; the success path casts it to BuyActivity, so
     * it must be one there.
     */
    private final BaseActivity baseActivity;
    private final UserOrderPresenter userOrderPresenter;

    /**
     * Bound to Looper.myLooper() during field initialisation, so handleMessage runs on the thread
     * that ran the constructor; that thread needs a looper, normally the main thread, because the
     * handler shows toasts and refreshes the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The unchecked cast holds because zfbPay, the only sender of SDK_PAY_FLAG
                    // here, puts payV2's map into obj.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the exact string 9000 takes the success path; any other status,
                    // including null, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        try {
                            // For example, {"alipay_trade_app_pay_response":{"out_trade_no":"A1"}}
                            // yields A1 as the order id for the local update.
                            JSONObject jsonObject = JSONObject.parseObject(resultInfo);
                            // 按订单号修改本地订单状态
                            jsonObject = jsonObject.getJSONObject("alipay_trade_app_pay_response");
                            // The broadcast, refresh and toast run only inside the update
                            // callback, so they follow the local write; the presenter is closed
                            // after the refresh.
                            userOrderPresenter.updateOrderInfoByOrderId(jsonObject.getString("out_trade_no"), callRs -> {
                                BuyActivity buyActivity = (BuyActivity) baseActivity;
                                LocalBroadcastManager.getInstance(buyActivity)
                                        .sendBroadcast(new Intent(BROADCAST_ACTION).putExtra("notify", true));
                                buyActivity.refresh();
                                userOrderPresenter.close();
                                Toast.makeText(baseActivity, "支付成功", Toast.LENGTH_LONG).show();
                            });
                        } catch (NullPointerException ex) {
                            // Reached when the result text lacks alipay_trade_app_pay_response,
                            // because the null nested object is then dereferenced.
                            Toast.makeText(baseActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
                            Log.e("AliPayManage :{}", ex.getMessage());
                        } catch (Exception e) {
                            Toast.makeText(baseActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.e("AliPayManage :{}", e.getMessage());
                        }
                    } else {
                        Toast.makeText(baseActivity, "支付失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    } else {
                        // 其他状态值则为授权失败
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    protected AliPayManage(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        userOrderPresenter = new UserOrderPresenter(baseActivity);
    }

    /**
     * 支付逻辑
     */
    protected void zfbPay(String str) {
        // payV2 blocks until the payment flow ends, so it runs here off the calling thread, and
        // its map returns as msg.obj tagged SDK_PAY_FLAG.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(baseActivity);
            Map<String, String> result = alipay.payV2(str, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
