/*
 * Gives the system-notice screens save, clear, mark-read, list and unread-count calls, each run on
 * the io scheduler with its callback on the main thread. Every subscription is kept in one
 * CompositeDisposable, and close() clears it. The list and count calls keep emitting until then,
 * so each call adds one more live subscription. Failures are only logged, so callbacks hear only
 * of success.
 */
package com.telnevel.quanliangpromote.database.room.rx;

import android.content.Context;
import android.util.Log;

import com.telnevel.quanliangpromote.database.room.PromoteDatabase;
import com.telnevel.quanliangpromote.database.room.dao.SystemNotifyDao;
import com.telnevel.quanliangpromote.database.room.entity.SystemNotifyEntity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 系统通知表的操作. 数据库在 io 线程读写, 回调在主线程执行; close() 取消还未完成的操作.
 * notifyOf: 0 普通用户的通知, 1 VIP 用户的通知.
 */
public class SystemNotifyPresenter {

    private static final String TAG = "SystemNotifyPresenter";

    private final SystemNotifyDao systemNotifyDao;

    /**
     * Holds every subscription this instance starts. clear() in close() empties it but leaves it
     * usable for later calls.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public SystemNotifyPresenter(Context context) {
        // The DAO is fetched once at construction and shared by every method.
        this.systemNotifyDao = PromoteDatabase.getInstance(context).systemNotifyDao();
    }

    /**
     * 保存通知 (同 id 覆盖), 写入成功后回调 true
     */
    public void addSystemNotify(List<SystemNotifyEntity> systemNotifyEntities, Consumer<Boolean> callback) {
        // The callback only gets true, after the whole list has been written. If the insert fails,
        // the error is logged and the callback is skipped.
        compositeDisposable.add(systemNotifyDao.insert(systemNotifyEntities)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> callback.accept(true), e -> Log.e(TAG, "addSystemNotify: " + e.getMessage())));
    }

    /**
     * 清空通知表, 成功后回调 true
     */
    public void deleteSystemNotifyRecords(Consumer<Boolean> callback) {
        // Nothing is passed to the DAO here, unlike the notifyOf-based calls. The callback runs
        // only when the DAO call completes.
        compositeDisposable.add(systemNotifyDao.deleteSystemNotifyAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> callback.accept(true), e -> Log.e(TAG, "deleteSystemNotifyRecords: " + e.getMessage())));
    }

    /**
     * 把该类用户的通知全部标为已读, 成功后回调 true
     */
    public void updateSystemNotifyStatus(int notifyOf, Consumer<Boolean> callback) {
        // notifyOf is passed through unchecked, so values other than 0 and 1 still reach the DAO.
        compositeDisposable.add(systemNotifyDao.updateReadStatus(notifyOf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> callback.accept(true), e -> Log.e(TAG, "updateSystemNotifyStatus: " + e.getMessage())));
    }

    /**
     * 该类用户的通知列表. 先回调一次, 表有变动时再次回调.
     */
    public void findSystemNotifyItemByNotifyOf(int notifyOf, Consumer<List<SystemNotifyEntity>> callback) {
        // Each call adds a new stream. Calling this twice without close() leaves two live
        // subscriptions, so each table change runs the callback twice.
        compositeDisposable.add(systemNotifyDao.getRecord(notifyOf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, e -> Log.e(TAG, "findSystemNotifyItemByNotifyOf: " + e.getMessage())));
    }

    /**
     * 该类用户的未读通知数. 先回调一次, 表有变动时再次回调.
     */
    public void getUnreadCount(int notifyOf, Consumer<Integer> callback) {
        // Boxed Integer because it is used as the onNext value. This stream stays open like the
        // list stream, so the count updates until close().
        compositeDisposable.add(systemNotifyDao.getUnreadCount(notifyOf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, e -> Log.e(TAG, "getUnreadCount: " + e.getMessage())));
    }

    public void close() {
        // Cancels all open streams at once, both the lists and the unread counts.
        compositeDisposable.clear();
    }
}
