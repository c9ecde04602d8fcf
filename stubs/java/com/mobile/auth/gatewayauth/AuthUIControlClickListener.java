package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Stand-in for the carrier one-tap login SDK's auth-page click listener,
 * com.mobile.auth.gatewayauth.AuthUIControlClickListener (not served by any registry). code names
 * the click (700000 page closed, 700001 switch to another login, 700002 carries the agreement box
 * state as isChecked in jsonString).
 */
public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String jsonString);
}
