/*
 * Mutable user VIP record holding only stored values: id, valid days, paid amount, type, create
 * and update times as strings, user id, and a validity status. UserVipDTO repeats these fields and
 * adds remaining-time values and a boolean opened flag. Nothing here converts one into the other.
 */
package com.telnevel.quanliangpromote.model.dao;

import java.math.BigDecimal;

public class UserVipDao {

	/**
	 * id
	 */
	private String id;
	/**
	 * vip有效天数
	 */
	private Integer vipValidDays;
	/**
	 *支付金额
	 */
	private BigDecimal payAmountMoney;
	/**
	 * vip贵宾分类
	 */
	private Integer vipOfType;
	/**
	 * 创建 时间
	 */
	private String createTime;
	/**
	 * 更新时间
	 */
	private String updateTime;
	/**
	 * 用户id
	 */
	private String userId;

	/**
	 * vip有效状态
	 */
	private Integer vipVaildStatus;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getVipValidDays() {
		return vipValidDays;
	}

	public void setVipValidDays(Integer vipValidDays) {
		this.vipValidDays = vipValidDays;
	}

	public BigDecimal getPayAmountMoney() {
		return payAmountMoney;
	}

	public void setPayAmountMoney(BigDecimal payAmountMoney) {
		this.payAmountMoney = payAmountMoney;
	}

	public Integer getVipOfType() {
		return vipOfType;
	}

	public void setVipOfType(Integer vipOfType) {
		this.vipOfType = vipOfType;
	}

	/**
	 * Times are kept as strings, so any date arithmetic has to parse them first. This class does
	 * not check their format.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getVipVaildStatus() {
		return vipVaildStatus;
	}

	public void setVipVaildStatus(Integer vipVaildStatus) {
		this.vipVaildStatus = vipVaildStatus;
	}
}
