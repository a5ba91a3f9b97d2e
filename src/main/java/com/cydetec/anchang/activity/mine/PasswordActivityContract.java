/*
 * Defines the password-change contract: the presenter loads initial data and submits the user
 * name, old password and the new one twice; the view gets success or failure.
 */
package com.cydetec.anchang.activity.mine;

import com.cydetec.anchang.activity.BaseView;

public class PasswordActivityContract {

    PasswordActivityContract() {}

    interface View extends BaseView<Presenter> {
        // 修改密码成功
        void getChangePassSucc();

        // 修改密码失败
        void getChangePassFail();

    }

    interface Presenter {
        // 获取修改密码初始信息
        void getUpdatePwdInitData(boolean cache);

        // 修改密码
        void changePass(String userName, String oldPass, String newPass, String newPass2);

    }
}
