/*
 * Saves and lists support replies for callers without their own threading. Both calls run the DAO
 * on the io scheduler and return to the main thread. Both subscriptions go into one
 * CompositeDisposable that close() clears. A failure is only logged, so the callback is then never
 * run.
 */
package com.telnevel.quanliangpromote.database.room.rx;

import android.content.Context;
import android.util.Log;

import com.telnevel.quanliangpromote.database.room.PromoteDatabase;
import com.telnevel.quanliangpromote.database.room.dao.UserFeedbackResponseDao;
import com.telnevel.quanliangpromote.database.room.entity.UserFeedbackResponseEntity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 反馈回复表的操作. 数据库在 io 线程读写, 回调在主线程执行; close() 取消还未完成的操作.
 */
public class UserFeedbackResponsePresenter {

    private static final String TAG = "UserFeedbackResponsePresenter";

    private final UserFeedbackResponseDao userFeedbackResponseDao;

    /**
     * Shared by both calls. Clearing it in close() stops the open list stream, and the container
     * can still be reused.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public UserFeedbackResponsePresenter(Context context) {
        // The DAO is fetched once here and used by both methods.
        this.userFeedbackResponseDao = PromoteDatabase.getInstance(context).userFeedbackResponseDao();
    }

    /**
     * 保存回复, 写入成功后回调
     */
    public void saveUserFeedback(List<UserFeedbackResponseEntity> records, Action callback) {
        // Here the callback is an Action with no value, passed straight in as onComplete. It runs
        // only after the insert completes, and a failure leaves just the log line.
        compositeDisposable.add(userFeedbackResponseDao.insert(records)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, e -> Log.e(TAG, "saveUserFeedback: " + e.getMessage())));
    }

    /**
     * 全部回复. 先回调一次, 表有变动时再次回调.
     */
    public void userFeedbackList(Consumer<List<UserFeedbackResponseEntity>> callback) {
        // The callback runs once at first and again for each emission after that. Calling this
        // again adds a second live stream rather than replacing the first.
        compositeDisposable.add(userFeedbackResponseDao.list()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, e -> Log.e(TAG, "userFeedbackList: " + e.getMessage())));
    }

    public void close() {
        // Stops the list stream and any save still in progress. A save that is cancelled this way
        // never runs its callback.
        compositeDisposable.clear();
    }
}
