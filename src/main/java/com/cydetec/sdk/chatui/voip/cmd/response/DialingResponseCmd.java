/*
 * Unpacks a dialing response and parses its JSON into a DialingResponseBean. It forwards the bean
 * to the controller.
 */
package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.voip.bean.DataBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class DialingResponseCmd extends BaseCmd {
    public DialingResponseCmd(ICallAction ICallAction) {
        super(ICallAction);
    }

    @Override
    public void action(Context context, MarsPushData pushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(pushData.data, dataBean);
        DialingResponseBean data = JsonUtil.fromJson(dataBean.data, DialingResponseBean.class);
        // No call-id check is made here, so every response is passed on and the controller has to
        // do any filtering itself.
        mICallAction.receiveCallResponseCmd(data);
    }
}
