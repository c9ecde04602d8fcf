/*
 * Mutable feedback record that UserFeedback.add sends as the request body. It holds an id, the
 * body text, an integer type, a phone number, a user id and a reply id. Every field starts null,
 * and nothing here checks them before the record is sent.
 */
package com.telnevel.quanliangpromote.model.dao;

public class UserFeedbackDao {

	/**
	 * 反馈主键id
	 */
	private String id;

	/**
	 * 反馈内容
	 */
	private String feedbackBody;
	/**
	 * 反馈类型
	 */
	private Integer feedbackType;
	/**
	 * 电话号码
	 */
	private String phone;

	/**
	 * 用户id
	 */
	private String userId;

	/**
	 * 回复id
	 */
	private String userResponseId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFeedbackBody() {
		return feedbackBody;
	}

	public void setFeedbackBody(String feedbackBody) {
		this.feedbackBody = feedbackBody;
	}

	/**
	 * A boxed Integer, so an unset type stays null instead of becoming 0.
	 */
	public Integer getFeedbackType() {
		return feedbackType;
	}

	public void setFeedbackType(Integer feedbackType) {
		this.feedbackType = feedbackType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserResponseId() {
		return userResponseId;
	}

	public void setUserResponseId(String userResponseId) {
		this.userResponseId = userResponseId;
	}
}
