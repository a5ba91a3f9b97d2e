package com.cydetec.sdk.im.bean.msg;

import java.util.List;

/**
 * A message's attributes (stored as JSON in Msg.msgAttr): the users it mentions (@), and a marker
 * that the business may replace the message.
 */
public class MsgAttrBean {
    public List<String> at;
    public Object isBizForcibleReplace;
}
