/*
 * Mutable user VIP record. It holds the same stored fields as UserVipDao plus three display
 * values: remaining days as a long, remaining time as formatted text, and an opened flag. The
 * class only stores these values. Nothing in it computes the remaining days or keeps them
 * consistent with vipValidDays or vipVaildStatus.
 */
package com.telnevel.quanliangpromote.model;

import java.math.BigDecimal;

/**
 * 用户vip模型
 */
public class UserVipDTO {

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
	 * 用户vip状态
	 */
	private Integer vipVaildStatus;
	/**
	 * vip剩余天 格式
	 */
	private String vipSurplusDateFormat;

	/**
	 * vip剩余天
	 */
	private long vipSurplusDays;
	/**
	 * vip的 开通状态
	 */
	private boolean vipStatus = false;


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

	/**
	 * BigDecimal keeps the paid amount as an exact decimal, unlike the Float price fields in
	 * VipSectionDao.
	 */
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

	public String getVipSurplusDateFormat() {
		return vipSurplusDateFormat;
	}

	public void setVipSurplusDateFormat(String vipSurplusDateFormat) {
		this.vipSurplusDateFormat = vipSurplusDateFormat;
	}

	/**
	 * Returns false until setVipStatus(true) is called, because the field starts false, while the
	 * Integer fields start null.
	 */
	public boolean getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(boolean vipStatus) {
		this.vipStatus = vipStatus;
	}

	/**
	 * This is a primitive long, so an unset value reads as 0 rather than null. Callers cannot tell
	 * "never set" apart from zero days left.
	 */
	public long getVipSurplusDays() {
		return vipSurplusDays;
	}

	public void setVipSurplusDays(long vipSurplusDays) {
		this.vipSurplusDays = vipSurplusDays;
	}
}
