/*
 * Pairs the login screen's view callbacks with the presenter operations it calls, so LoginActivity
 * and LoginPresenter interact only through these two interfaces.
 */
package com.cydetec.anchang.activity.login;

import com.cydetec.anchang.activity.BasePresenter;
import com.cydetec.anchang.activity.BaseView;

public class LoginContract {


    interface View extends BaseView<Presenter> {
        /**
         * 获取员工信息失败
         */
        void agentProfileFailure();
        /**
         * 获取员工信息成功
         */
        void agentProfileSuccess();

        /**
         * 展示短信验证码发送结果
         */
        void updateSmsCode(String smsCode,String mobilePhone);

        /**
         * 展示获取短信或输入短信
         */
        void showSendSms();
    }


    /**
     * LoginActivity calls login with the SMS field's text as it stands, which may be empty when
     * the SMS row has not been shown.
     */
    interface Presenter extends BasePresenter {
        /**
         * 获取员工信息
         */
        void agentProfile();

        /**
         * 获取初始化数据
         */
        void getLoginInitInfo(int type);

        /**
         * 发送短信
         */
        void getSmsCode(String brokerId);

        /**
         * 登录入口
         */
        void login(String identify, String password, String smsCode);
    }
}
