package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * One menu button: type "view" opens url, any other type is reported to the server with its key.
 */
public class AccountMenuButtonInfo {
    public String name;
    public String type;
    public String key;
    public String url;
    /**
     * The field name is the JSON key. Null when the key is absent.
     */
    public List<AccountMenuSubButtonInfo> sub_button;
}
