/*
 * Holds the WeChat app-payment parameters as plain mutable strings, each with its own getter and
 * setter and no checks, so any field stays null until it is set.
 */
package com.telnevel.quanliangpromote.model;

/**
 * 微信支付参数, the data of createPayOrder/wx; copied into the WeChat SDK's PayReq.
 */
public class WxAndroidReqDTO {
    /**
     * Every value here, the timestamp included, is text kept exactly as set; nothing in this class
     * builds, parses or checks the sign.
     */
    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * PayReq.packageValue
     */
    private String packageVal;
    private String nonceStr;
    /**
     * Kept as a String rather than a number, so its digits are passed on unchanged.
     */
    private String timestamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    /**
     * The name differs from its PayReq counterpart, so code copying these fields must pair the two
     * names by hand.
     */
    public String getPackageVal() {
        return packageVal;
    }

    public void setPackageVal(String packageVal) {
        this.packageVal = packageVal;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
