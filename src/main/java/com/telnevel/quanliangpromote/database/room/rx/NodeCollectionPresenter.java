/*
 * Gives callers add, remove, list and lookup calls on saved nodes without handling threads
 * themselves. Each method subscribes to one DAO stream, runs the work on the io scheduler, hands
 * results to the callback on the Android main thread and adds the subscription to one shared
 * CompositeDisposable. close() clears that container, which cancels pending work and the list
 * stream that would otherwise keep emitting. Errors only go to the log, so a callback is never
 * told that something failed.
 */
package com.telnevel.quanliangpromote.database.room.rx;

import android.content.Context;
import android.util.Log;

import com.telnevel.quanliangpromote.database.room.PromoteDatabase;
import com.telnevel.quanliangpromote.database.room.dao.NodeCollectionDao;
import com.telnevel.quanliangpromote.database.room.entity.NodeCollectionEntity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 节点收藏表的操作. 数据库在 io 线程读写, 回调在主线程执行; close() 取消还未完成的操作.
 */
public class NodeCollectionPresenter {

    private static final String TAG = "NodeCollectionPresenter";

    private final NodeCollectionDao nodeCollectionDao;

    /**
     * close() calls clear() rather than dispose(), so this container stays usable and calls made
     * after close() still run and are tracked.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public NodeCollectionPresenter(Context context) {
        // The DAO is fetched once here, and every call on this instance uses it.
        this.nodeCollectionDao = PromoteDatabase.getInstance(context).nodeCollectionDao();
    }

    /**
     * 添加收藏, 写入成功后回调 true
     */
    public void addNodeCollection(NodeCollectionEntity entity, Consumer<Boolean> callback) {
        // subscribeOn comes before observeOn, so the insert runs on an io thread and only the
        // completion moves to the main thread. The callback only ever gets true, on completion.
        compositeDisposable.add(nodeCollectionDao.insert(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> callback.accept(true), e -> Log.e(TAG, "addNodeCollection: " + e.getMessage())));
    }

    /**
     * 按节点名删除收藏, 删除成功后回调 true
     */
    public void deleteNodeCollection(String nodeName, Consumer<Boolean> callback) {
        compositeDisposable.add(nodeCollectionDao.deleteNodeCollection(nodeName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> callback.accept(true), e -> Log.e(TAG, "deleteNodeCollection: " + e.getMessage())));
    }

    /**
     * 全部收藏. 先回调一次, 表有变动时再次回调.
     */
    public void getNodeCollectionRecords(Consumer<List<NodeCollectionEntity>> callback) {
        // The callback is passed directly as onNext, so it runs for each emission until close()
        // clears the subscription.
        compositeDisposable.add(nodeCollectionDao.getRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, e -> Log.e(TAG, "getNodeCollectionRecords: " + e.getMessage())));
    }

    /**
     * 查询节点是否已收藏: 只在存在该节点的记录时回调一次, 没有记录则不回调.
     */
    public void findNodeCollectionByNodeName(String nodeName, Consumer<NodeCollectionEntity> callback) {
        // firstElement keeps only the first emission and then ends the subscription, so later
        // table changes do not reach the callback. If the stream completes without emitting,
        // nothing is called.
        compositeDisposable.add(nodeCollectionDao.findNodeCollectionStatusByNodeName(nodeName)
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, e -> Log.e(TAG, "findNodeCollectionByNodeName: " + e.getMessage())));
    }

    public void close() {
        // Disposes and removes every tracked subscription. A result that has not reached the main
        // thread yet is not delivered.
        compositeDisposable.clear();
    }
}
