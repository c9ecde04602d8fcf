/*
 * Room DAO for system_notify: inserts replace on conflict, listings come newest create_time first
 * and re-emit on table changes, and writes run only once their Completable is subscribed.
 */
package com.telnevel.quanliangpromote.database.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telnevel.quanliangpromote.database.room.RoomStaticConstant;
import com.telnevel.quanliangpromote.database.room.entity.SystemNotifyEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

@Dao
public interface SystemNotifyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(List<SystemNotifyEntity> record);

    /**
     * Matches this user_id only, unlike getUnreadCount, which also counts rows with user_id 0.
     */
    @Query(" SELECT * FROM " + RoomStaticConstant.TableName.SYSTEM_NOTIFY + "  where user_id=:userId ORDER BY create_time DESC")
    Flowable<List<SystemNotifyEntity>> getRecord(int userId);

    @Query(" SELECT * FROM " + RoomStaticConstant.TableName.SYSTEM_NOTIFY+"  ORDER BY create_time DESC")
    Flowable<List<SystemNotifyEntity>> getRecords();

    @Query("delete from " + RoomStaticConstant.TableName.SYSTEM_NOTIFY)
    Completable deleteSystemNotifyAll();

    @Query("update " + RoomStaticConstant.TableName.SYSTEM_NOTIFY + "  set read_status=1 where id=:id")
    Completable updateReadStatus(int id);

    /**
     * Counts read_status 0 rows for this user or for user_id 0; for example two unread for user 3
     * plus one for 0 gives 3.
     */
    @Query("select count(*) from " + RoomStaticConstant.TableName.SYSTEM_NOTIFY + "  where read_status=0 and  (user_id = :userId or user_id =  0) ")
    Flowable<Integer> getUnreadCount(int userId);
}
