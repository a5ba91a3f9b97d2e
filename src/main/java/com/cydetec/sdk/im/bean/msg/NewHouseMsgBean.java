/*
 * Holds a new-home card's display fields; price and area are kept as strings.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * A new-home project card (type 6).
 */
public class NewHouseMsgBean extends UnknownMsgBean {
    public String buildingName;
    public String buildingImgUrl;
    public String address;
    public String avgPrice;
    public String area;
    public String schemeUrl;
}
