package com.cydetec.sdk.chatui.conv.bean;

/** The organisation the signed-in user belongs to, shown at the top of the contacts list. */
public class UserOrgBean {
    public String orgCode;
    public String orgName;

    /**
     * Leaves both the code and the name null.
     */
    public UserOrgBean() {
    }

    public UserOrgBean(String orgCode, String orgName) {
        this.orgCode = orgCode;
        this.orgName = orgName;
    }
}
