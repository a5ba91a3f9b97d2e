/*
 * Handles a pushed query-response command. It decodes the MsgPack payload into a DataBean, parses
 * that bean's JSON data into a QueryResponseBean, and forwards the bean to the call action only if
 * the call action accepts its call id.
 */
package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.voip.bean.DataBean;
import com.cydetec.sdk.chatui.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class QueryResponseCmd extends BaseCmd {
    public QueryResponseCmd(ICallAction iCallAction) {
        super(iCallAction);
    }

    @Override
    public void action(Context context, MarsPushData data) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(data.data, dataBean);
        QueryResponseBean responseBean = JsonUtil.fromJson(dataBean.data, QueryResponseBean.class);
        // A response whose call id is not accepted is dropped without any effect.
        if (mICallAction.isValidCmd(responseBean.call_id)) {
            mICallAction.receiveQueryResponseCmd(responseBean);
        }
    }
}
