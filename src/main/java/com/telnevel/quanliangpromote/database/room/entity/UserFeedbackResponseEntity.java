/*
 * Room entity for one support reply with its feedback type and creation time. SQLite assigns the
 * keys, and UserFeedbackResponsePresenter saves and lists these rows as whole lists.
 */
package com.telnevel.quanliangpromote.database.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.telnevel.quanliangpromote.database.room.RoomStaticConstant;

/**
 * 用户反馈的客服回复. id 为 0 时插入由 SQLite 分配.
 */
@Entity(tableName = RoomStaticConstant.TableName.USER_FEEDBACK_RESPONSE)
public class UserFeedbackResponseEntity {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "response_body")
    private String responseBody;

    /**
     * 反馈类型 0-3
     */
    @ColumnInfo(name = "feedback_type")
    private Integer feedbackType;

    /**
     * Kept as a String, so Room stores the text exactly as given and does no date parsing or
     * conversion.
     */
    @ColumnInfo(name = "create_time")
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public Integer getFeedbackType() {
        return feedbackType;
    }

    /**
     * Integer rather than int makes the column nullable, so a null here is stored as NULL. Nothing
     * checks that the value is within 0-3.
     */
    public void setFeedbackType(Integer feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
