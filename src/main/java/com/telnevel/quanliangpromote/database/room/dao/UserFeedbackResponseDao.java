/*
 * Declares the feedback-response store: insert writes a batch as a Completable, and list streams
 * all stored records as a Flowable.
 */
package com.telnevel.quanliangpromote.database.room.dao;

import com.telnevel.quanliangpromote.database.room.entity.UserFeedbackResponseEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

public interface UserFeedbackResponseDao {

    Completable insert(List<UserFeedbackResponseEntity> records);

    Flowable<List<UserFeedbackResponseEntity>> list();

}
