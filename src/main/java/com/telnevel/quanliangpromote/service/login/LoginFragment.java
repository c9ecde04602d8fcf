/*
 * Contract for a login screen: react to login/register type switches and show the user-agreement
 * reminder.
 */
package com.telnevel.quanliangpromote.service.login;

public interface LoginFragment {

    /**
     * Description：登录注册类型等点击响应
     * param: status
     */
   public void loginFragmentSwitchStatus(int status);
   /**
    * Description: 显示用户协议提示对话框
    */
   void userAgreementRemind();
}
