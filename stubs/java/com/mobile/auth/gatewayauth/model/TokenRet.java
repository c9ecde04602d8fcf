package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the carrier one-tap login SDK's com.mobile.auth.gatewayauth.model.TokenRet (not
 * served by any registry): the result the TokenResultListener callbacks carry as JSON, with the
 * result code ("600000" token got, anything else a failure) and the login token.
 */
public class TokenRet {

    private String code;
    private String token;

    /**
     * Parses a callback's JSON string; malformed JSON throws IllegalArgumentException.
     */
    public static TokenRet fromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            TokenRet tokenRet = new TokenRet();
            tokenRet.code = jsonObject.optString("code", null);
            tokenRet.token = jsonObject.optString("token", null);
            return tokenRet;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
