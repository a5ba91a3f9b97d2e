/*
 * Holds the data for one share action, namely title, link, image URL, summary, SMS text, channel
 * and success-report URLs, as a Serializable value read through getters. The constructors fill
 * only the first four or five fields, so channel and shareSuccessUrl can only be filled by other
 * means such as deserialization and stay null otherwise.
 */
package com.cydetec.common.android.lib_webview.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

/**
 * 模块：  分享
 */

public class SharePublicEntity implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Java serialization accepts saved instances only while this number stays unchanged, so keep
     * it when editing fields.
     */
    private static final long serialVersionUID = -9040344092320416747L;

    // 分享的标题
    private String articleTitle;

    // 分享的地址
    private String requestUrl;

    // 分享的图片地址
    private String headImageUrl;

    // 分享的摘要
    private String articleDiscription;

    // 短信分享的短信内容
    private String smsContent;

    // 分享渠道
    private String channel;

    // 分享成功上报地址
    private List<String> shareSuccessUrl;

    /**
     * Leaves smsContent, channel and shareSuccessUrl null.
     */
    public SharePublicEntity(String articleTitle,
                             String requestUrl, String headImageUrl,
                             String articleDiscription){
        this.articleTitle = articleTitle;
        this.requestUrl = requestUrl;
        this.headImageUrl = headImageUrl;
        this.articleDiscription = articleDiscription;
    }

    public SharePublicEntity(String articleTitle,
                             String requestUrl, String headImageUrl,
                             String articleDiscription, String smsContent){
        this.articleTitle = articleTitle;
        this.requestUrl = requestUrl;
        this.headImageUrl = headImageUrl;
        this.articleDiscription = articleDiscription;
        this.smsContent = smsContent;
    }

    /**
     * Getter names differ from field names: getTitle returns articleTitle, getWebUrl returns
     * requestUrl, and so on.
     */
    public String getTitle(){
        return articleTitle;
    }

    public String getWebUrl(){
        return requestUrl;
    }

    public String getImageUrl(){
        return headImageUrl;
    }

    public String getDiscription(){
        return articleDiscription;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns the stored list itself, not a copy, and null when it was never set.
     */
    public List<String> getShareSuccessUrl() {
        return shareSuccessUrl;
    }

    /**
     * Lists only the four constructor fields; smsContent, channel and shareSuccessUrl are left
     * out.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6174, new Class[0], String.class);
        if (result.isSupported){
            return (String) result.result;
        }
        return "SharePublicEntity{" +
                "articleTitle='" + articleTitle + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", articleDiscription='" + articleDiscription + '\'' +
                '}';
    }
}
