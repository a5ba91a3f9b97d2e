/*
 * Integer platform codes that ShareAction.share() switches on.
 */
package com.cydetec.anchang.util.share.builder;

public class SharePlatform {
    //微信
    public static final int WEIXIN=1;
    //微信朋友圈
    public static final int WEIXIN_CIRCLE=2;
    //QQ
    public static final int QQ=3;

}
