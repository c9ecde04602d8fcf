/*
 * Shows a small dialog with a rotating image and closes it after a timer measured in seconds, with
 * RxJava timers delivered on the Android main thread. showLoading inflates the layout, starts an
 * endless rotation on the image, shows the dialog through autoSize and subscribes to a timer that
 * ends in closeDisposable. closeDisposable is the shared teardown: it disposes the stored timer,
 * stops the animation and dismisses the dialog. delayedCloseDisposable runs a separate timer that
 * reports success to an HttpResponse before the same teardown.
 */
package com.telnevel.quanliangpromote.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RoundLoading {

    private Activity context;
    /**
     * Defaults to true, so the back key can close the dialog unless the two-argument constructor
     * passes false.
     */
    private boolean cancelable = true;
    private AlertDialog alertDialog;
    private ImageView imageView;
    /**
     * Holds only the subscription of the showLoading timer; the one from delayedCloseDisposable is
     * kept in its own observer and never stored here.
     */
    private Disposable disposable;

    public RoundLoading(BaseActivity context) {
        this.context = context;
    }

    public RoundLoading(BaseActivity context, boolean cancelable) {
        this.cancelable = cancelable;
        this.context = context;
    }

    public RoundLoading showLoading(int timeOut) {
        // A dialog still open from an earlier call is closed first, together with its timer.
        if (alertDialog != null) {
            closeDisposable();
        }
        //init dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.LoadingDialog);
        //get view
        View view = LayoutInflater.from(context).inflate(R.layout.activity_round_loading, null);
        //find svg view
        imageView = view.findViewById(R.id.loading_svg);
        //init animation
        RotateAnimation animation = AnimationUtils.getRotateAnimation(0, 360, 2, Animation.INFINITE);
        //bind animation
        imageView.setAnimation(animation);
        // setCancelable is applied on the builder before show, so the value of the cancelable
        // field at this moment decides it.
        autoSize(builder.setView(view).setCancelable(cancelable).show());
        // timeOut is in seconds: 5 completes the timer after five seconds on the main thread, and
        // onComplete then tears down through closeDisposable.
        Observable.timer(timeOut, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so closeDisposable can stop the timer on an early close. A second
                        // showLoading stops the earlier timer before this overwrites it.
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The teardown also runs on errors, so the dialog does not stay open when
                        // the timer fails.
                        closeDisposable();
                    }

                    @Override
                    public void onComplete() {
                        closeDisposable();
                    }
                });
        return this;
    }

    private void autoSize(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
        Window dialogWindow = alertDialog.getWindow();
        // Sets the dialogAnim window animation before the size is applied.
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.alertDialog.getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        // Width is a quarter of the display width, so 1080 px gives 270. Height is fixed at 90 dp,
        // converted to pixels for this context by DHUtils.dip2px.
        lp.width = (int) (point.x * 0.25);
        lp.height = DHUtils.dip2px(90, context);
        this.alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Needs an earlier showLoading, since it reads alertDialog. Can run more than once: the timer
     * is disposed only if still active, and the dialog is dismissed only if still showing.
     */
    public void closeDisposable() {

        //dispose the timer if it is still active
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        //clear animation
        if (imageView != null) {
            imageView.clearAnimation();
        }
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();    //dismiss
            alertDialog.cancel();
        }
    }

    /**
     * timeOut is in seconds. When it elapses, httpResponse.success(null) runs before the dialog
     * closes, so the receiver gets null. This timer is not stored in disposable, so
     * closeDisposable does not cancel it, and it still fires after the dialog has already closed.
     */
    public void delayedCloseDisposable(int timeOut, HttpResponse httpResponse) {
        Observable.timer(timeOut, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    // Handle for this one subscription, set in onSubscribe so either terminal
                    // callback can dispose it.
                    Disposable ds = null;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        ds = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are also reported as success with null, so callers see the same
                        // outcome either way.
                        httpResponse.success(null);
                        if (ds != null && !ds.isDisposed()) {
                            ds.dispose();
                        }
                        closeDisposable();
                    }

                    @Override
                    public void onComplete() {
                        httpResponse.success(null);
                        closeDisposable();
                        if (ds != null && !ds.isDisposed()) {
                            ds.dispose();
                        }
                    }
                });
    }
}
