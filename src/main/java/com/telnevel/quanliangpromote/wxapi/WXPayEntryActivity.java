/*
 * Receives WeChat Pay results through the SDK's IWXAPI. Both onCreate and onNewIntent pass the
 * incoming intent to handleIntent, which calls back onResp. On a successful pay response it shows
 * a toast, notifies MainActivity with a local "ali.pay.success" broadcast, opens BuyActivity and
 * updates the order whose id came back in extData. The activity finishes after every response.
 */
package com.telnevel.quanliangpromote.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.database.room.rx.UserOrderPresenter;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private final static String APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI api;

    private UserOrderPresenter userOrderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first: handleIntent below may already call onResp, which updates the order.
        userOrderPresenter = new UserOrderPresenter(this);

        api = WXAPIFactory.createWXAPI(this,APP_ID,false);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this newer one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void goToBuy(){
        Intent intent = new Intent(this, BuyActivity.class);
        // CLEAR_TOP brings an existing BuyActivity forward and removes the activities above it;
        // NEW_TASK lets it start from this task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if(baseResp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only pay responses are cast to PayResp, and the order id is read from their
                // extData.
                String orderId = ((PayResp) baseResp).extData;

                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();

                // The broadcast is sent only while a MainActivity instance is available.
                if(!ObjectUtils.isEmpty(MainActivity.getMainActivity())){
                    LocalBroadcastManager.getInstance(MainActivity.getMainActivity()).sendBroadcast(new Intent("ali.pay.success").putExtra("notify",true));
                }

                goToBuy();

                // The presenter is closed inside the update callback, after the order has been
                // written.
                userOrderPresenter.updateOrderInfoByOrderId(orderId,updated->{
                    userOrderPresenter.close();
                });
            }else{
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
            }
        }

        // Responses that are not pay responses also end here without any other handling.
        this.finish();
    }
}
