/*
 * Handles a pushed sponsor-established command. The MsgPack payload is decoded into a DataBean,
 * and its JSON data gives the call id. Only an id that the call action accepts triggers
 * receiveSponsorConnectedCmd.
 */
package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.voip.bean.CallIdBean;
import com.cydetec.sdk.chatui.voip.bean.DataBean;
import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class SponsorExtablishCmd extends BaseCmd {
    public SponsorExtablishCmd(ICallAction iCallAction) {
        super(iCallAction);
    }

    @Override
    public void action(Context context, MarsPushData data) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(data.data, dataBean);
        CallIdBean callIdBean = JsonUtil.fromJson(dataBean.data, CallIdBean.class);
        // A command for a call id that is not accepted is ignored with no effect.
        if (mICallAction.isValidCmd(callIdBean.call_id)) {
            mICallAction.receiveSponsorConnectedCmd();
        }
    }
}
