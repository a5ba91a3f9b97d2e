/*
 * Reacts to a hang-up push. It unpacks the payload and parses the JSON into a HangUpResponseBean,
 * then hands the whole bean to the controller.
 */
package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.voip.bean.DataBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class HangUpCmd extends BaseCmd {
    public HangUpCmd(ICallAction ICallAction) {
        super(ICallAction);
    }

    @Override
    public void action(Context context, MarsPushData pushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(pushData.data, dataBean);
        HangUpResponseBean data = JsonUtil.fromJson(dataBean.data, HangUpResponseBean.class);
        // The bean is passed on only when isValidCmd accepts its call id, so hang-ups for other
        // calls are dropped.
        if (mICallAction.isValidCmd(data.call_id)) {
            mICallAction.receiveEndCallCmd(data);
        }
    }
}
