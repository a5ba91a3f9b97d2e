package com.cydetec.sdk.im.bean.msg;

import java.util.List;
import java.util.Map;

/**
 * A message's attributes (stored as JSON in Msg.msgAttr): the users it mentions (@), where the
 * business sent it from (biz_src), and a marker that the business may replace the message.
 */
public class MsgAttrBean {
    public List<String> at;
    public Map<String, String> biz_src;
    /**
     * Typed Object so that a JSON value of any type can be held.
     */
    public Object isBizForcibleReplace;

    public MsgAttrBean() {
    }

    /**
     * Each constructor fills one field and leaves the others null.
     */
    public MsgAttrBean(List<String> at) {
        this.at = at;
    }

    public MsgAttrBean(Map<String, String> bizSrc) {
        this.biz_src = bizSrc;
    }
}
