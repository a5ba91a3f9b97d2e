/*
 * Int codes for which input panel the chat view shows, toggles or hides.
 */
package com.cydetec.sdk.chatui.conv.chat.main;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation after compilation, leaving only the constants.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SHOW_VIEW {
    //无变化
    int SHOW_VIEW_NONE = 1;
    //切换表情控件
    int TOGGLE_VIEW_EMOTICON = 2;
    //切换更多功能控件
    int TOGGLE_VIEW_MORE_FUNCTION = 3;
    //显示键盘，不切换
    int SHOW_VIEW_IME = 4;
    //关闭所有面板
    int HIDE_VIEW = 5;
    //常用语
    int TOGGLE_VIEW_COMMON = 6;
    int TOGGLE_VIEW_COMMUNITY = 7;
}
