/*
 * Mutable description of one VIP option a user can buy. It holds a bill title, id, type, duration
 * text, charged amount, monthly average, original and discounted prices, a description, and a
 * checked marker. The charged and monthly amounts are BigDecimal while the original and discounted
 * prices are Float, so comparing them means converting one kind to the other.
 */
package com.telnevel.quanliangpromote.model.dao;

import java.math.BigDecimal;

/**
 *
 * vip配置
 */
public class VipSectionDao {
	/**
	 * 是否是选中
	 */
	private Integer checked;

	/**
	 * 账单标题
	 */
	private String billTitle;

	/**
	 * id
	 */
	private String id;

	/**
	 * 贵宾类型
	 */
	private Integer vipType;

	/**
	 * 持续时间
	 */
	private String duration;

	/**
	 * 收取金额
	 */
	private BigDecimal amountMoney;

	/**
	 * 普通的 费用
	 */
	private Float originAmountMoney;

	/**
	 * 折扣的 费用
	 */
	private Float discountAmountMoney;

	/**
	 * vip描述
	 */
	private String vipDescription;

	/**
	 * 月均
	 */
	private BigDecimal monthPrice;


	/**
	 * The checked marker is an Integer rather than a boolean. This class does not define which
	 * numbers mean selected, and the value starts null.
	 */
	public Integer getChecked() {
		return checked;
	}

	public void setChecked(Integer checked) {
		this.checked = checked;
	}

	public BigDecimal getMonthPrice() {
		return monthPrice;
	}

	public void setMonthPrice(BigDecimal monthPrice) {
		this.monthPrice = monthPrice;
	}

	public String getBillTitle() {
		return billTitle;
	}

	public void setBillTitle(String billTitle) {
		this.billTitle = billTitle;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getVipType() {
		return vipType;
	}

	public void setVipType(Integer vipType) {
		this.vipType = vipType;
	}

	/**
	 * Duration is free text, so nothing here turns it into a number of days.
	 */
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public BigDecimal getAmountMoney() {
		return amountMoney;
	}

	public void setAmountMoney(BigDecimal amountMoney) {
		this.amountMoney = amountMoney;
	}

	public Float getOriginAmountMoney() {
		return originAmountMoney;
	}

	public void setOriginAmountMoney(Float originAmountMoney) {
		this.originAmountMoney = originAmountMoney;
	}

	public Float getDiscountAmountMoney() {
		return discountAmountMoney;
	}

	public void setDiscountAmountMoney(Float discountAmountMoney) {
		this.discountAmountMoney = discountAmountMoney;
	}

	public String getVipDescription() {
		return vipDescription;
	}

	public void setVipDescription(String vipDescription) {
		this.vipDescription = vipDescription;
	}
}
