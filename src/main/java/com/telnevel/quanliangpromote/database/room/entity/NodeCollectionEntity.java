/*
 * Room entity for a saved node: each instance maps to one row through the @ColumnInfo names, and
 * Room reads and writes the private fields through the getters and setters.
 */
package com.telnevel.quanliangpromote.database.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.telnevel.quanliangpromote.database.room.RoomStaticConstant;

/**
 * 收藏的节点. id 为 0 时插入由 SQLite 分配.
 */
@Entity(tableName = RoomStaticConstant.TableName.NODE_COLLECTION)
public class NodeCollectionEntity {

    /**
     * After a row is read, id holds its SQLite row id. Setting a nonzero id before an insert asks
     * for that exact key instead of a new one.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    /**
     * No unique index is declared, so nothing here stops two rows from having the same nodeName.
     */
    @ColumnInfo(name = "node_name")
    private String nodeName;

    /**
     * 1 表示已收藏
     */
    @ColumnInfo(name = "collection_status")
    private int collectionStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }
}
