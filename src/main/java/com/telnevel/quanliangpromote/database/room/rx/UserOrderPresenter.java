/*
 * Stores and reads local orders for callers on the main thread. Every DAO call runs on the io
 * scheduler, its result is delivered on the main thread, and its subscription goes into one
 * CompositeDisposable that close() clears. Unlike the list streams of the other presenters, the
 * read here takes a single snapshot. Failures are only logged, so each callback hears only of
 * success.
 */
package com.telnevel.quanliangpromote.database.room.rx;

import android.content.Context;
import android.util.Log;

import com.telnevel.quanliangpromote.database.room.PromoteDatabase;
import com.telnevel.quanliangpromote.database.room.dao.UserOrderRecordDao;
import com.telnevel.quanliangpromote.database.room.entity.UserOrderRecordEntity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 本地订单表的操作. 数据库在 io 线程读写, 回调在主线程执行; close() 取消还未完成的操作.
 */
public class UserOrderPresenter {

    private static final String TAG = "UserOrderPresenter";

    private final UserOrderRecordDao userOrderRecordDao;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public UserOrderPresenter(Context context) {
        // The DAO is fetched once at construction and shared by every call.
        this.userOrderRecordDao = PromoteDatabase.getInstance(context).userOrderRecordDao();
    }

    /**
     * 保存一个订单 (同订单号覆盖), 写入成功后回调 true
     */
    public void addUserOrder(UserOrderRecordEntity entity, Consumer<Boolean> callback) {
        // This overload and the list one below log under the same "addUserOrder" text, so a log
        // line does not say which of them failed.
        compositeDisposable.add(userOrderRecordDao.insert(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> callback.accept(true), e -> Log.e(TAG, "addUserOrder: " + e.getMessage())));
    }

    /**
     * 保存多个订单 (同订单号覆盖), 写入成功后回调 true
     */
    public void addUserOrder(List<UserOrderRecordEntity> entities, Consumer<Boolean> callback) {
        // The whole list goes to the DAO in one call. The callback runs once, after that call
        // completes.
        compositeDisposable.add(userOrderRecordDao.insert(entities)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> callback.accept(true), e -> Log.e(TAG, "addUserOrder: " + e.getMessage())));
    }

    /**
     * 按订单号把订单标为已支付, 成功后回调 true
     */
    public void updateOrderInfoByOrderId(String orderId, Consumer<Boolean> callback) {
        // The callback gets true once the DAO call completes. That does not say whether any row
        // matched orderId, so an unknown order id still reports true.
        compositeDisposable.add(userOrderRecordDao.updateOrderInfoByOrderId(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> callback.accept(true), e -> Log.e(TAG, "updateOrderInfoByOrderId: " + e.getMessage())));
    }

    /**
     * 本地全部订单, 只回调一次 (调用方会把结果并入自己的列表).
     */
    public void getUserOrderRecords(Consumer<List<UserOrderRecordEntity>> callback) {
        // firstElement takes one snapshot and ends the subscription, so later inserts or updates
        // do not run the callback again.
        compositeDisposable.add(userOrderRecordDao.getRecord()
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, e -> Log.e(TAG, "getUserOrderRecords: " + e.getMessage())));
    }

    public void close() {
        // Cancels any pending insert, update or read. A pending callback is then never run.
        compositeDisposable.clear();
    }
}
