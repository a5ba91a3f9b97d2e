/*
 * Response holder: an error_code plus a nested data object carrying a base64 string.
 */
package com.cydetec.anchang.view.sharepopup;

public class ShareDataEntity {
    public Data data;
    public int error_code;

    public static class Data {
        public String base64;
    }
}
