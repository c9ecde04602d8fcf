/*
 * Room entity for a local order keyed by its order id. Room builds rows with the no-arg
 * constructor and the setters, and the seven-argument constructor is for application code only.
 * UserOrderPresenter inserts these one at a time or as a list, marks them by order id and reads
 * them all back once.
 */
package com.telnevel.quanliangpromote.database.room.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.telnevel.quanliangpromote.database.room.RoomStaticConstant;

/**
 * 本地订单记录, 以订单号为主键.
 */
@Entity(tableName = RoomStaticConstant.TableName.USER_ORDER_RECORDS)
public class UserOrderRecordEntity {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "order_id")
    private String orderId;

    /**
     * 0 未支付, 1 已支付
     */
    @ColumnInfo(name = "order_status")
    private int orderStatus;

    /**
     * The amount is kept as text, so it is stored exactly as given with no rounding or number
     * parsing.
     */
    @ColumnInfo(name = "pay_money")
    private String payMoney;

    @ColumnInfo(name = "pay_type")
    private int payType;

    @ColumnInfo(name = "update_time")
    private String updateTime;

    @ColumnInfo(name = "create_time")
    private String createTime;

    /**
     * 0 月, 1 季, 2 半年, 3 年
     */
    @ColumnInfo(name = "order_type")
    private int orderType;

    public UserOrderRecordEntity() {
    }

    @Ignore
    public UserOrderRecordEntity(@NonNull String orderId, int orderStatus, String payMoney, int payType,
                                 String updateTime, String createTime, int orderType) {
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.payMoney = payMoney;
        this.payType = payType;
        this.updateTime = updateTime;
        this.createTime = createTime;
        this.orderType = orderType;
    }

    @NonNull
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(@NonNull String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * A record made with the no-arg constructor starts at 0, which the field comment defines as
     * unpaid.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Only 0 to 3 are described, and nothing here rejects other values. The no-arg default of 0
     * reads as a monthly order.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
