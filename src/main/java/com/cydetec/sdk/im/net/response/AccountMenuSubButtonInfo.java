package com.cydetec.sdk.im.net.response;

/**
 * One entry of a menu button's pop-up list.
 */
public class AccountMenuSubButtonInfo {
    public String name;
    /**
     * Same rule as a button: "view" opens url, others send key.
     */
    public String type;
    public String key;
    public String url;
}
