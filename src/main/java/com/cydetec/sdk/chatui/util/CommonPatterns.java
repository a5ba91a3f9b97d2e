package com.cydetec.sdk.chatui.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/** Patterns the chat turns into links in text messages. */
public class CommonPatterns {

    /** A mainland mobile number (1 then 10 digits) or a fixed-line number with area code, not inside a longer number. */
    public static final Pattern CHINESE_PHONE_NUMBER =
            Pattern.compile("(?<!\\d)(?:1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})(?!\\d)");

    /** Web urls, with or without a scheme. */
    public static final Pattern AUTOLINK_WEB_URL = Patterns.WEB_URL;
}
