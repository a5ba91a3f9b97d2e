package com.cydetec.common.android.lib_webview.model;

/** A title-bar button that the H5 page asks for: its icon or text, and the url to run on click. */
public class RightButtonBean {
    /**
     * Field names serve as JSON keys when Gson fills this bean.
     */
    public String imgUrl;
    public String text;
    public String url;
}
