/*
 * Plain holder that pairs a numeric deviceIdentify with an accessToken string. Both start null,
 * and neither setter checks what it is given.
 */
package com.telnevel.quanliangpromote.model;

public class MYCodeDTO {
    private Long deviceIdentify;
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Long getDeviceIdentify() {
        return deviceIdentify;
    }

    public void setDeviceIdentify(Long deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }
}
