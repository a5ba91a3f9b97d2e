/*
 * Pairs two server answers so both can be passed on as one value.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.net.response.UserConfigResponse;

/**
 * The two user configuration answers fetched together at start-up.
 */
public class UserConfigBean {
    /**
     * Both fields are final and set once in the constructor, but the objects they point to can
     * still change.
     */
    public final UserConfigResponse userConfigResponse;
    public final BaseResponse<StrongeRemindOptionBean> strongeRemindOptionBeanBaseResponse;

    public UserConfigBean(UserConfigResponse userConfigResponse,
                          BaseResponse<StrongeRemindOptionBean> strongeRemindOptionBeanBaseResponse) {
        this.userConfigResponse = userConfigResponse;
        this.strongeRemindOptionBeanBaseResponse = strongeRemindOptionBeanBaseResponse;
    }
}
