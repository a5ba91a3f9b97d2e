/*
 * Callback through which a host receives the stock phrase the user picked.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

public interface CommonLanguageInteractions {

    void onCommonLanguageItemClick(CommonLanguageItem item); // 常用语点击

    void onShowCommmonLanguage();

}
