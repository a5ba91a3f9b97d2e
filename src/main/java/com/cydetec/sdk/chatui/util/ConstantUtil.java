/*
 * Shared constants: millisecond durations, string keys, and integer codes that tell photo capture
 * apart from picture selection.
 */
package com.cydetec.sdk.chatui.util;

public class ConstantUtil {
    //1s对应的毫秒数
    public static final long ONE_SECOND = 1000L;
    //1分钟对应的毫秒数
    public static final long ONE_MINUTE = 60000L;
    //1小时对应的毫秒数
    public static final long ONE_HOUR = 3600000L;
    //1天对应的毫秒数
    public static final long ONE_DAY = 86400000L;

    public static final String INDEX = "index";
    public static final String DATA = "data";
    public static final String PORT = "port";
    public static final String TYPE = "type";
    public static final String INFO = "info";

    public static final String V_ACTIONREQUEST = "actionRequest";
    /**
     * Equals ONE_SECOND, that is 1000 milliseconds.
     */
    public static final long REPEAT_INTERVAL = 1000L;

    public static final String KEY_FROM_OUTSIDE = "from_out_side";

    public static final String FILE_PREFIX = "file:///";

    public static final String KEY_IM_MSG_DATA = "im_msg_data";
    public static final String KEY_IM_DIG_DATA = "im_dig_data";

    /**
     * Distinct values (1 and 2), so a receiver can tell the two sources apart.
     */
    public static final int TAKE_PHOTOS = 1;
    public static final int SELECT_PICS = 2;
    public static final String DATE_LIST = "data_list";
    public static final String TYPE_LIST = "type_list";
    public static final String IS_SEND_ORIGINAL_IAMGE = "is_send_original_image";

    public static final String IM_PLUS_MENU = "im_plus_menu";

    public ConstantUtil() {
    }
}
