/*
 * Shows a modal tip with a success or failure icon and a message, closes it after a countdown, and
 * then notifies a listener. The constructor stores the outcome and text, and onCreate sizes and
 * fills the window on first show(). Either showDialogView overload starts an RxJava timer whose
 * completion or error runs closeContent on the main thread. The timer's Disposable is kept in a
 * field, so closeContent can stop the timer and knows that one was started.
 */
package com.telnevel.quanliangpromote.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 提示信息
 */
public class TipsDialogView extends Dialog {

    /**
     * Read in onCreate: true keeps the layout's default image, and false switches to the failure
     * image.
     */
    private boolean success;

    private String tipsMsg;

    private ConfirmClickListener confirmClickListener;

    /**
     * Set in onSubscribe. closeContent does nothing while this is still null, so the dialog closes
     * through a started timer.
     */
    private Disposable disposable;

    private final int contentViewId = R.layout.tips_dialog_modal;

    public TipsDialogView(Context context, boolean success) {
        super(context, R.style.customDialog);
        this.success = success;
    }

    public TipsDialogView(Context context, boolean success, String tipsMsg) {
        super(context, R.style.customDialog);
        this.success = success;
        this.tipsMsg = tipsMsg;
    }

    /**
     * Returns this for chaining. It must be set before the timer ends, because closeContent calls
     * the listener with no null check.
     */
    public TipsDialogView setConfirmClickListener(ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    //倒计时显示
    public void showDialogView(int times){
        // Shows first and then starts the countdown, so with times = 3 the dialog stays up about
        // three seconds after it appears.
        show();

        // timer emits one value after the delay and completes off the main thread. observeOn moves
        // the callbacks to the main thread, where the dialog can be dismissed.
        Observable.timer(times, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        //界面关闭
                        closeContent();
                    }

                    @Override
                    public void onComplete() {
                        closeContent();
                    }
                });
    }

    /**
     * Fixed two-second variant. Here the timer starts before show(), the reverse of the order in
     * the other overload.
     */
    public void showDialogView(){
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        //界面关闭
                        closeContent();
                    }

                    @Override
                    public void onComplete() {
                        closeContent();
                    }
                });

        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentViewId);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        // Width is 35% of the display width in pixels. For example, a 1920-pixel screen gives
        // (int)(1920 * 0.35) = 672.
        layoutParams.width =(int) (point.x * 0.35);
        getWindow().setAttributes(layoutParams);

        // Back presses and outside taps do not close the dialog, so it waits for the timer.
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_transparent_back);

        TextView operationFlagText = findViewById(R.id.operation_flag_text);
        // With no message, the layout's own text stays, unless the failure branch below sets a
        // fixed failure text.
        if (!StringUtils.isEmpty(tipsMsg)) operationFlagText.setText(tipsMsg);

        if (!success){
            ImageView operationFlagImg = findViewById(R.id.operation_flag_img);
            operationFlagImg.setImageResource(R.drawable.handler_fail);
            if(StringUtils.isEmpty(tipsMsg)){
                operationFlagText.setText("处理失败");
            }
        }

    }

    private void closeContent(){
        if (!ObjectUtils.isEmpty(disposable)){
            if (!disposable.isDisposed()){
                disposable.dispose();
            }
            dismiss();
            // cancel() runs after dismiss() and also fires any cancel listener registered on the
            // Dialog, before endListener runs.
            cancel();
            confirmClickListener.endListener();
        }
    }

    public interface ConfirmClickListener{
        void endListener();
    }

}
