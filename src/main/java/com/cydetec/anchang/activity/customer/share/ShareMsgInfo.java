/*
 * Holds one share-message row: its kind, label, editable text, hint, length limit and whether it
 * is selected for sharing. The two-string constructor makes a read-only NORMAL row and the
 * four-argument one an INPUT row, both preselected. The empty constructor leaves every field at
 * its default, and it is the only way to get an OTHER row. ShareMsgAdapter reads these fields to
 * lay out each row and writes text, selected and editText back as the user works.
 */
package com.cydetec.anchang.activity.customer.share;

import android.widget.EditText;

import com.cydetec.common.android.lib_webview.gson.Ignore;

public class ShareMsgInfo {
    @Ignore
    public static final int NORMAL = 0;
    @Ignore
    public static final int INPUT = 1;
    @Ignore
    public static final int OTHER = 10;

    public int type;
    public int maxLength;
    public String title;
    public String text;
    public String hint;
    @Ignore
    public EditText editText;
    /**
     * Drives the row's checkbox and title color; both content constructors start it as true.
     */
    public boolean selected;

    public ShareMsgInfo() {

    }

    public ShareMsgInfo(String title, String text) {
        this.title = title;
        this.text = text;
        type = NORMAL;
        selected = true;
    }

    public ShareMsgInfo(String title, String text, String hint, int maxLength) {
        this.title = title;
        this.text = text;
        this.hint = hint;
        type = INPUT;
        this.maxLength = maxLength;
        selected = true;
    }
}
