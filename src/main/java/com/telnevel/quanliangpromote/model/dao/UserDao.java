package com.telnevel.quanliangpromote.model.dao;

/**
 * 用户模型, the JSON subject of the login JWT, stored as USER_PF/user_details.
 */
public class UserDao {
    /**
     * 手机号
     */
    private String phoneNumber;
    /**
     * 冻结状态, 0 正常
     */
    private int frozenStatus;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getFrozenStatus() {
        return frozenStatus;
    }

    public void setFrozenStatus(int frozenStatus) {
        this.frozenStatus = frozenStatus;
    }
}
