/*
 * Holds one notification's type as a primitive int, so an unset type reads 0.
 */
package com.telnevel.quanliangpromote.model.dao;

/**
 * 系统通知模型
 */
public class SystemNotifyDao {
    /**
     * 通知类型: 1 vip会员, 0 普通用户
     */
    private int notifyType;

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }
}
