/*
 * Reads the signed-in user's saved state from the USER_PF preference file through SpUtils: the
 * user record, the VIP record, the auth token and first-use flags. Objects come back as
 * fastjson-mapped DTOs, and the flags default to true when they were never stored.
 */
package com.telnevel.quanliangpromote.util;

import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.model.UserVipDTO;
import com.telnevel.quanliangpromote.model.dao.UserDao;
import com.telnevel.quanliangpromote.util.sp.SpUtils;

public abstract class UserUtils {

    public static UserDao getUser(Context context){
        return SpUtils.getObject(context, "USER_PF", "user_details", UserDao.class);
    }

    //新用户使用该项目的提示
    public static boolean userFirstUseToTheApp(Context context){
        // Defaults to true, so a fresh install counts as first use until false is stored under
        // user_use.
        return SpUtils.getBoolean(context, "USER_PF", "user_use", true);
    }

    //新用户使用下单页面的提示
    public static boolean userFirstUseToOrder(Context context){
        return SpUtils.getBoolean(context, "USER_PF", "order_use", true);
    }

    //判断用户是否存在，是否登录
    public static boolean checkUserSignINStatus(Context context) {
        if (ObjectUtils.isEmpty(context)) return false;
        // A missing token key yields null, which counts as not signed in.
        return !StringUtils.isEmpty(SpUtils.getString(context, "USER_PF", "token", null));
    }

    //获取用户的会员信息
    public static UserVipDTO getUserVipDetails(Context context){
        if (ObjectUtils.isEmpty(context)) return null;
        UserVipDTO userVipDTO = SpUtils.getObject(context, "USER_PF", "user_vip", UserVipDTO.class);
        if (ObjectUtils.isEmpty(userVipDTO)) return null;
        return userVipDTO;
    }

    //判断是否为vip会员
    //false 为会员用户
    public static boolean checkUserVipStatus(Context context){
        if (ObjectUtils.isEmpty(context)) return false;
        UserVipDTO dto = SpUtils.getObject(context, "USER_PF", "user_vip", UserVipDTO.class);

        // Trace: no stored VIP record gives false, a vipStatus of true gives false, and a
        // vipStatus of false gives true.
        return ObjectUtils.isNotEmpty(dto) && !dto.getVipStatus();
    }

    public static boolean checkIsFirstUsrNotifyView(Context context){
        if (ObjectUtils.isEmpty(context)) return false;
        return SpUtils.getBoolean(context, "USER_PF", "notify_usr", true);
    }


}
