/*
 * Plain holder for one name-value pair in a user's status list. Both values are kept as display
 * strings with no conversion.
 */
package com.telnevel.quanliangpromote.model;

/**
 * 用户状态列表的一行: 名称 和 值
 */
public class StatusDTO {
    private String statusName;
    private String statusValue;

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }
}
