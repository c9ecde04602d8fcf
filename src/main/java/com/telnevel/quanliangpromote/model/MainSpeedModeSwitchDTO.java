/*
 * Immutable record for one speed mode option: VIP text, title, message and an integer mark status.
 * The constructor fixes all four, and there are no setters.
 */
package com.telnevel.quanliangpromote.model;

/**
 * 模式切换
 */
public class MainSpeedModeSwitchDTO {
    private String vipMsg;
    private String modeTitle;
    //标记状态
    private int markStatus;
    private String modeMsg;

    /**
     * Arguments come in the order vipMsg, markStatus, modeMsg, modeTitle, which is not the field
     * order. Take care not to swap the two trailing strings.
     */
    public MainSpeedModeSwitchDTO(String vipMsg, int markStatus, String modeMsg, String modeTitle) {
        this.vipMsg = vipMsg;
        this.markStatus = markStatus;
        this.modeMsg = modeMsg;
        this.modeTitle = modeTitle;
    }

    public String getVipMsg() {
        return vipMsg;
    }

    public int getMarkStatus() {
        return markStatus;
    }

    public String getModeMsg() {
        return modeMsg;
    }

    public String getModeTitle() {
        return modeTitle;
    }
}
