/*
 * Room DAO for node_collection rows looked up by node_name: writes are Completables that do
 * nothing until subscribed, and reads are Flowables that emit again whenever the table changes.
 */
package com.telnevel.quanliangpromote.database.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telnevel.quanliangpromote.database.room.RoomStaticConstant;
import com.telnevel.quanliangpromote.database.room.entity.NodeCollectionEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

@Dao
public interface NodeCollectionDao {

    /**
     * A row that conflicts on a key is replaced rather than raising an error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(NodeCollectionEntity... record);

    @Query("delete from " + RoomStaticConstant.TableName.NODE_COLLECTION + " where node_name=:nodeName")
    Completable deleteNodeCollection(String nodeName);

    @Query("update   " + RoomStaticConstant.TableName.NODE_COLLECTION + " set collection_status=:nodeCollection  where  node_name=:nodeName ")
    Completable updateCollectionStatusByNodeName(int nodeCollection, String nodeName);

    @Query(" SELECT * FROM " + RoomStaticConstant.TableName.NODE_COLLECTION + " ")
    Flowable<List<NodeCollectionEntity>> getRecord();

    /**
     * Emits only the first matching row, and nothing at all while no row matches.
     */
    @Query(" SELECT * FROM " + RoomStaticConstant.TableName.NODE_COLLECTION + " where node_name=:nodeName ")
    Flowable<NodeCollectionEntity> findNodeCollectionStatusByNodeName(String nodeName);
}
