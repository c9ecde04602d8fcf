package com.telnevel.quanliangpromote.database.room.dao;

import com.telnevel.quanliangpromote.database.room.entity.UserOrderRecordEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

public interface UserOrderRecordDao {

    Completable insert(UserOrderRecordEntity record);

    Completable insert(List<UserOrderRecordEntity> record);

    Completable updateOrderInfoByOrderId(String orderId);

    /**
     * Despite its name, this returns a stream of the whole matching entity, not a bare order id.
     */
    Flowable<UserOrderRecordEntity> findOrderIdByOrderInfo(String orderInfo);

    Flowable<List<UserOrderRecordEntity>> getRecord();
}
