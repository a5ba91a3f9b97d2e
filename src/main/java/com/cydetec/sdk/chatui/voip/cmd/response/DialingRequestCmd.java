/*
 * Decodes an incoming call request from the MessagePack payload into a full DialingRequestBean. It
 * passes that bean and the context on so the controller can start the incoming call.
 */
package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.voip.bean.DataBean;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

/**
 * 收到请求
 */
public class DialingRequestCmd extends BaseCmd {
    public DialingRequestCmd(ICallAction ICallAction) {
        super(ICallAction);
    }

    @Override
    public void action(Context context, MarsPushData mPushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(mPushData.data, dataBean);
        DialingRequestBean data = JsonUtil.fromJson(dataBean.data, DialingRequestBean.class);
        // This test is the reverse of the other handlers: the request goes on only when isValidCmd
        // rejects its call id.
        if (!mICallAction.isValidCmd(data.call_id)) {
            mICallAction.receiveCallCmd(context, data);
        }
    }
}
