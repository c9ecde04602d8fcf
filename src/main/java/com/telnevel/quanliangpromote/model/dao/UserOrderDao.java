/*
 * Carries one order as plain mutable fields with getters and setters and no checks. The numeric
 * codes are boxed Integer and may be null when unset, so a caller that unboxes one must handle
 * null first.
 */
package com.telnevel.quanliangpromote.model.dao;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 用户订单模型 (userOrder/findUserOrderById)
 */
public class UserOrderDao {
    /**
     * 订单号
     */
    private String id;
    /**
     * 订单状态, 0 未支付
     */
    private Integer orderStatus;
    /**
     * 支付金额
     */
    private BigDecimal payMoney;
    /**
     * 支付方式
     */
    private Integer payOfType;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 更新时间
     */
    private Date updateTime;
    /**
     * 订单(vip)类型
     */
    private Integer orderType;

    /**
     * The order number is text, not a number, so it is never parsed or rounded.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null when unset; comparing it with 0 by unboxing would then throw NullPointerException.
     */
    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * BigDecimal keeps the amount exact; compare amounts with compareTo, since equals also
     * compares scale, so 1.0 and 1.00 are not equal.
     */
    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public Integer getPayOfType() {
        return payOfType;
    }

    public void setPayOfType(Integer payOfType) {
        this.payOfType = payOfType;
    }

    /**
     * Returns and stores the same Date object, so changing it afterwards changes this order's time
     * too.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }
}
