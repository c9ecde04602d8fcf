/*
 * Shared subscription plumbing for Retrofit Observables of ResultBean. Each entry point applies
 * SchedulerTransformer (per the inline comment, work on a thread pool and results on the main
 * thread), ties the subscription to the activity through RXLifecycle, and routes the outcome to
 * the caller's HttpResponse. Before success reaches the caller, handlerHttpAuthenticationFAIL
 * checks for HTTP code 401; on that code it clears stored preferences, restarts at the login
 * screen and withholds the success callback. The two loading variants first show a RoundLoading
 * indicator and deliver both success and error only through its delayed-close callback.
 */
package com.telnevel.quanliangpromote.http;

import android.content.Intent;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.util.RoundLoading;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.LoginActivity;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 处理相同代码,便于重用
 */
public abstract class RetrofitSubscribe {

    /**
     * Toast text shown when a 401 sends the user back to the login screen.
     */
    private static final String LOGIN_MSG = "云节点认证失败,请您重新登录";
    /**
     * Wait limit passed to RoundLoading.showLoading; its unit is set by RoundLoading.
     */
    private static final int MAX_WAIT_TIME = 13;

    /**
     * Plain variant with no loading indicator: success goes through the 401 check, errors go
     * straight to the caller.
     */
    public static void retrofitSubscribe(
            Observable<ResultBean> requestObservable,
            BaseActivity activity,
            HttpResponse httpResponse) {
        requestObservable
                .compose(new SchedulerTransformer<>())//观察者在线程池,订阅者在主线程
                .compose(RXLifecycle.bindCRXLifecycle(activity))//退出时取消订阅
                .subscribe(new Observer<ResultBean>() {
                    // The Disposable is not kept here; RXLifecycle already holds it and disposes
                    // it when the activity is destroyed.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResultBean resultBean) {
                        // On a 401 the login redirect runs instead, and the caller receives
                        // neither success nor error.
                        if (handlerHttpAuthenticationFAIL(resultBean, activity)) {
                            httpResponse.success(resultBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and conversion failures skip the 401 check and reach the
                        // caller directly.
                        httpResponse.error(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Loading variant using RoundLoading's default constructor.
     */
    public static void retrofitSubscribeLoading(
            Observable<ResultBean> requestObservable,
            BaseActivity activity,
            HttpResponse httpResponse) {
        RoundLoading loadingUtils = new RoundLoading(activity);
        // Shown before subscribing so the indicator is up for the whole request.
        loadingUtils.showLoading(MAX_WAIT_TIME);
        requestObservable
                .compose(new SchedulerTransformer<>())//观察者在线程池,订阅者在主线程
                .compose(RXLifecycle.bindCRXLifecycle(activity))//退出时取消订阅
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResultBean resultBean) {
                        // The inner HttpResponse acts only as a hook for when the indicator closes
                        // after the delay of 1 passed to RoundLoading: its success triggers
                        // delivery, the response argument it receives is ignored in favour of the
                        // captured resultBean, and its error does nothing.
                        loadingUtils.delayedCloseDisposable(1, new HttpResponse() {
                            @Override
                            public void success(ResultBean response) {
                                if (handlerHttpAuthenticationFAIL(resultBean, activity)) {
                                    httpResponse.success(resultBean);
                                }
                            }

                            @Override
                            public void error(Throwable e) {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors also wait for the indicator to close, then reach the caller's
                        // error through the hook's success path.
                        loadingUtils.delayedCloseDisposable(1, new HttpResponse() {
                            @Override
                            public void success(ResultBean response) {
                                httpResponse.error(e);
                            }

                            @Override
                            public void error(Throwable e) {

                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same as the three-argument form, except that cancel is passed to the RoundLoading
     * constructor, which decides what it controls; PayOrderImpl passes false.
     */
    public static void retrofitSubscribeLoading(
            Observable<ResultBean> requestObservable,
            BaseActivity activity,
            HttpResponse httpResponse,
            boolean cancel) {
        RoundLoading loadingUtils = new RoundLoading(activity, cancel);
        loadingUtils.showLoading(MAX_WAIT_TIME);
        requestObservable
                .compose(new SchedulerTransformer<>())//观察者在线程池,订阅者在主线程
                .compose(RXLifecycle.bindCRXLifecycle(activity))//退出时取消订阅
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResultBean resultBean) {
                        // Same delivery as the three-argument form: the captured resultBean is
                        // forwarded once the indicator closes.
                        loadingUtils.delayedCloseDisposable(1, new HttpResponse() {
                            @Override
                            public void success(ResultBean response) {
                                if (handlerHttpAuthenticationFAIL(resultBean, activity)) {
                                    httpResponse.success(resultBean);
                                }
                            }

                            @Override
                            public void error(Throwable e) {

                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // As above, the error is handed over only after the indicator closes.
                        loadingUtils.delayedCloseDisposable(1, new HttpResponse() {
                            @Override
                            public void success(ResultBean response) {
                                httpResponse.error(e);
                            }

                            @Override
                            public void error(Throwable e) {

                            }
                        });

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 处理登录认证失败
     */
    private static boolean handlerHttpAuthenticationFAIL(ResultBean resultBean, BaseActivity activity) {
        // Returns true to let success through; false only when the bean is non-empty by
        // ObjectUtils and its httpCode is 401.
        if (ObjectUtils.isNotEmpty(resultBean) && resultBean.getHttpCode() == 401) {
            // Preferences are wiped before navigating, so the login screen starts without the
            // previous session data.
            SpUtils.deleteSpAllFile(activity);
            Intent intent = new Intent(activity, LoginActivity.class);
            // CLEAR_TASK takes effect only together with NEW_TASK: the existing task is cleared,
            // LoginActivity becomes its root, and Back cannot return to the screen that made the
            // request.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            ToastUtils.toastShowMsg(activity, LOGIN_MSG);
            // False stops the caller's success callback from running.
            return false;
        }
        return true;
    }
}
