package com.telnevel.quanliangpromote.model;

/**
 * 下单请求体 (createPayOrder/ali, createPayOrder/wx), built from the chosen VipSectionDao.
 */
public class VipSectionDTO {
    /**
     * 订单标题
     */
    private String subject;
    /**
     * 金额, a plain decimal string such as "10"
     */
    private String totalAmount;
    /**
     * vip类型
     */
    private Integer orderType;
    /**
     * vip有效天数, unset when the plan's duration is empty or not a number
     */
    private Integer vipValidDays;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getVipValidDays() {
        return vipValidDays;
    }

    public void setVipValidDays(Integer vipValidDays) {
        this.vipValidDays = vipValidDays;
    }
}
