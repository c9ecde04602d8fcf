/*
 * Carries one feedback reply as plain mutable fields with getters and setters and no checks.
 */
package com.telnevel.quanliangpromote.model.dao;

/**
 * 用户反馈回复模型 (userFeedbackResponse/findUserFeedbackResponse)
 */
public class UserFeedbackResponseDao {
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 反馈类型
     */
    private Integer feedbackType;
    /**
     * 回复内容
     */
    private String responseBody;

    /**
     * The time stays the text it was set to; nothing here parses it.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * A boxed Integer, so it is null when unset; unboxing it then throws NullPointerException.
     */
    public Integer getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(Integer feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
