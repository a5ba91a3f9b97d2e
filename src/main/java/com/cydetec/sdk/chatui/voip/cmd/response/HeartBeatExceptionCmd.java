/*
 * Reacts to a heartbeat-exception push. It unpacks the MessagePack payload and parses the JSON
 * call id, then reports the exception to the controller.
 */
package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.voip.bean.CallIdBean;
import com.cydetec.sdk.chatui.voip.bean.DataBean;
import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class HeartBeatExceptionCmd extends BaseCmd {
    public HeartBeatExceptionCmd(ICallAction ICallAction) {
        super(ICallAction);
    }

    @Override
    public void action(Context context, MarsPushData pushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(pushData.data, dataBean);
        CallIdBean data = JsonUtil.fromJson(dataBean.data, CallIdBean.class);
        // The exception is only reported when isValidCmd accepts the call id; otherwise the push
        // is dropped.
        if (mICallAction.isValidCmd(data.call_id)) {
            mICallAction.receiveHeartBeatExpectionCmd();
        }
    }
}
