package com.cydetec.sdk.im.bean.msg;

/**
 * A residential community card: its title, picture, district and business circle, and how many
 * homes are on sale.
 */
public class CommunityCardBean extends UnknownMsgBean {
    public String communityTitle;
    public String communityImageUrl;
    public String districtName;
    public String bizCircleName;
    /**
     * An int that stays 0 when never set.
     */
    public int onSaleCount;
}
