/*
 * Handles a pushed reject command by decoding the MsgPack payload and reading only the call id
 * from its JSON data. If the call action accepts that id, the call action is told that the peer
 * rejected the call.
 */
package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.voip.bean.CallIdBean;
import com.cydetec.sdk.chatui.voip.bean.DataBean;
import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class RejectCmd extends BaseCmd{
    public RejectCmd(ICallAction iCallAction) {
        super(iCallAction);
    }

    @Override
    public void action(Context context, MarsPushData data) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(data.data, dataBean);
        CallIdBean callIdBean = JsonUtil.fromJson(dataBean.data, CallIdBean.class);
        if (mICallAction.isValidCmd(callIdBean.call_id)) {
            // The rejection carries no other data, so the parsed bean serves only the call-id
            // check.
            mICallAction.receiveRejectCallCmd();
        }
    }
}
