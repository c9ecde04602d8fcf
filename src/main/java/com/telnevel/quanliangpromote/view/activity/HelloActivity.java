/*
 * Splash screen that decides how the app starts. On first use it shows a privacy dialog that
 * cannot be dismissed by back or outside taps: confirming closes every activity, and cancelling
 * continues into the app. When the user is not signed in, one-tap login SDK setup runs on a
 * background thread. After that, a delayed message on the Handler opens MainActivity. onDestroy
 * drops that pending message so the launch cannot fire after this activity is gone.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.autoAuthLogin.AliAuthPromote;
import com.telnevel.quanliangpromote.view.util.ActivityHelloDialogView;

/**
 * 欢迎页面如果是第一次使用应用则弹出隐私协议
 */
public class HelloActivity extends BaseActivity {
    private final static String TAG = HelloActivity.class.getSimpleName();
    /**
     * The Handler is bound to the looper of the thread that builds the activity. handleMessage
     * ignores msg.what, so any message starts MainActivity with CLEAR_TOP and NEW_TASK, finishes
     * this screen, and passes 0, 0 so no transition animation plays.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            Intent intent = new Intent(HelloActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    };

    @Override
    protected void initView() {
        // On the first-use path nothing is launched here; the launch waits for the dialog's cancel
        // callback.
        if (UserUtils.userFirstUseToTheApp(this)) {
            privacyDialog();
        } else {
            if (!UserUtils.checkUserSignINStatus(this)) {
                promoteAliAuth();
            }
            startMainActivity();
        }
    }

    /**
     * 初始化阿里云一键登录
     */
    private void promoteAliAuth() {
        try {
            // sdkInit runs on the new thread, so an exception it throws stays on that thread. The
            // catch below only sees failures from creating or starting the thread.
            new Thread(() -> new AliAuthPromote().sdkInit(this)).start();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void privacyDialog() {
        ActivityHelloDialogView dialogView = new ActivityHelloDialogView(this);
        dialogView.setConfirmClickListener(new ActivityHelloDialogView.ConfirmClickListener() {
            @Override
            public void confirmClickListener(Dialog dialog) {
                // Confirming exits the app entirely through finishAllActivities, and MainActivity
                // is never scheduled.
                dialogView.dismiss();
                ActivityUtils.finishAllActivities();
            }

            @Override
            public void onCancelListener(Dialog dialog) {
                dialogView.dismiss();
                if (!UserUtils.checkUserSignINStatus(HelloActivity.this)) {
                    promoteAliAuth();
                }
                // Writes false under "USER_PF"/"user_use" before the delayed launch is queued.
                SpUtils.putBoolean(HelloActivity.this, "USER_PF", "user_use", false);
                startMainActivity();
            }
        });
        // With cancel disabled, the dialog only closes through one of its two callbacks, so the
        // app never continues silently.
        dialogView.setCancelable(false);
        dialogView.show();
    }

    private void startMainActivity() {
        // Launches MainActivity 1333 ms from now; the message what value 0 is not read by
        // handleMessage.
        handler.sendEmptyMessageDelayed(0, 1333);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!ObjectUtils.isEmpty(handler)) {
            // A null token removes every pending message and callback, so leaving during the 1333
            // ms delay cancels the MainActivity launch.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_hello;
    }
}
