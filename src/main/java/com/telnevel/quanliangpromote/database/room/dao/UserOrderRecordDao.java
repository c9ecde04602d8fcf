/*
 * Declares order record storage: single and batch inserts and an update keyed by order id run as
 * Completables, while the lookup by order id and the full record list stream as Flowables.
 */
package com.telnevel.quanliangpromote.database.room.dao;

import com.telnevel.quanliangpromote.database.room.entity.UserOrderRecordEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

public interface UserOrderRecordDao {

    Completable insert(UserOrderRecordEntity record);

    Completable insert(List<UserOrderRecordEntity> record);

    Completable updateOrderInfoByOrderId(String orderId);

    Flowable<UserOrderRecordEntity> findOrderByOrderId(String orderId);

    Flowable<List<UserOrderRecordEntity>> getRecord();
}
