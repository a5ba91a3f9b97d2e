package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import java.util.List;

/**消息 常用语 Bean
 */
public class CommonLanguageInfo {
    // 常用语数据
    public List<CommonLanguageItem> voList;
    //  是否允许编辑常用语
    public boolean allowEdit;
}
