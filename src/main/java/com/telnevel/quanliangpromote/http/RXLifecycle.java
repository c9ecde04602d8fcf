/*
 * Ties Rx subscriptions to an Android lifecycle. bindCRXLifecycle creates an instance and
 * registers it as an observer of the owner's lifecycle. Passed to compose, apply puts the
 * Disposable of each subscription into one shared CompositeDisposable. On ON_DESTROY that
 * container is disposed, ending every subscription made through this instance.
 */
package com.telnevel.quanliangpromote.http;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * lifecycle监听生命周期,退出取消对请求接口的订阅
 */
public class RXLifecycle<T> implements LifecycleObserver, ObservableTransformer<T, T> {
    /**
     * One container per instance; RetrofitSubscribe binds a new instance for each request.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            //移除订阅对象
            compositeDisposable.dispose();
        }
    }

    @Override
    public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
        // doOnSubscribe hands over the Disposable as soon as subscription starts; if the container
        // is already disposed, CompositeDisposable.add disposes it at once, so a subscription made
        // after destruction ends immediately.
        return upstream.doOnSubscribe(this.compositeDisposable::add);
    }

    public static <T> RXLifecycle<T> bindCRXLifecycle(LifecycleOwner lifecycleOwner) {
        RXLifecycle<T> rxLifecycle = new RXLifecycle<>();
        // Registering makes the lifecycle call onDestroy when the owner reaches ON_DESTROY.
        lifecycleOwner.getLifecycle().addObserver(rxLifecycle);
        return rxLifecycle;
    }
}
