/*
 * Room entity for one system notice, with a key taken as given. SystemNotifyPresenter stores lists
 * of these. It also passes a notifyOf value when it marks notices read, lists them and counts
 * unread ones, and readStatus is the state those calls deal with.
 */
package com.telnevel.quanliangpromote.database.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.telnevel.quanliangpromote.database.room.RoomStaticConstant;

/**
 * 系统通知. id 取自服务端, 插入时原样写入.
 */
@Entity(tableName = RoomStaticConstant.TableName.SYSTEM_NOTIFY)
public class SystemNotifyEntity {

    /**
     * Without autoGenerate, 0 is an ordinary key. An entity whose id was never set is stored under
     * 0, and a second such entity asks for the same key.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "notify_title")
    private String notifyTitle;

    @ColumnInfo(name = "notify_msg")
    private String notifyMsg;

    /**
     * 跳转目标: notifyType 为 0 时是 Activity 类名, 为 1 时是网页地址
     */
    @ColumnInfo(name = "notify_point_target")
    private String notifyPointTarget;

    /**
     * Tells how notifyPointTarget is read. Only 0 and 1 are described, and a new object starts at
     * 0.
     */
    @ColumnInfo(name = "notify_type")
    private int notifyType;

    /**
     * 0 普通用户, 1 VIP 用户
     */
    @ColumnInfo(name = "notify_of")
    private int notifyOf;

    @ColumnInfo(name = "user_id")
    private String userId;

    /**
     * 0 未读, 1 已读
     */
    @ColumnInfo(name = "read_status")
    private int readStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public String getNotifyMsg() {
        return notifyMsg;
    }

    public void setNotifyMsg(String notifyMsg) {
        this.notifyMsg = notifyMsg;
    }

    public String getNotifyPointTarget() {
        return notifyPointTarget;
    }

    public void setNotifyPointTarget(String notifyPointTarget) {
        this.notifyPointTarget = notifyPointTarget;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public int getNotifyOf() {
        return notifyOf;
    }

    public void setNotifyOf(int notifyOf) {
        this.notifyOf = notifyOf;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getReadStatus() {
        return readStatus;
    }

    /**
     * A new object starts at 0, so a notice built without calling this is stored as unread and
     * counts toward the unread total.
     */
    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
