/*
 * Request body for a phone-number and verification-code login. All three values are boxed types,
 * so each stays null until it is set.
 */
package com.telnevel.quanliangpromote.model;

/**
 * 手机验证码登录请求体 (open/user/login/phoneNumberCodeLogin). deviceIdentify is set by UserLogin
 * just before the request.
 */
public class PhoneCodeDTO {
    /**
     * 手机号
     */
    private String phoneNumber;
    /**
     * 验证码
     */
    private Integer code;
    /**
     * 设备标识
     */
    private Long deviceIdentify;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * A Long, so a device identifier above Integer.MAX_VALUE still fits.
     */
    public Long getDeviceIdentify() {
        return deviceIdentify;
    }

    public void setDeviceIdentify(Long deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }
}
