package com.cydetec.sdk.im.net.response;

import com.cydetec.sdk.im.db.table.ContractGroup;
import java.util.List;

/**
 * The settings of the user's conversations.
 */
public class ConvConfigList {
    /**
     * Null when the key is absent. Gson does not make an empty list.
     */
    public List<ConvConfigInfo> list;
}
