/*
 * Starts the AliAuthLogin activity from the given context through an explicit intent; no extras
 * are passed and nothing is returned.
 */
package com.telnevel.quanliangpromote.util;

import android.content.Context;
import android.content.Intent;

import com.telnevel.quanliangpromote.view.activity.autoAuthLogin.AliAuthLogin;

public abstract class LoginUtil {

    /**
     * 跳转到登录页面
     */
    public static void loginBreak(Context context){
        Intent intent = new Intent(context, AliAuthLogin.class);
        context.startActivity(intent);
    }
}
