/*
 * Holds shared result codes and storage paths. Both paths are built once, when the class loads,
 * from the external storage root, and both end with a slash.
 */
package com.cydetec.anchang.util;

import android.os.Environment;

public class ConstantUtil {

    public final static String RESULT_SUCCESS = "1";
    public final static String RESULT_FAIL = "-1";
    public final static String APP_PIC_STORAGE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/wxy/pic/";
    public final static String APP_FILE_STORAGE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/wxy/file/";
}
