package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * The mark-abnormal-user dialog as the server describes it: title, tags to choose from, the remark hint, the shield
 * switch and the scheme the choice is sent to.
 */
public class DialogUiModel {
    public String title;
    public List<String> tags;
    public String remarkHint;
    /**
     * A null functionName hides the shield switch in MarkAbnormalUserDialog.
     */
    public String functionName;
    public String buttonText;
    public String callbackScheme;
}
