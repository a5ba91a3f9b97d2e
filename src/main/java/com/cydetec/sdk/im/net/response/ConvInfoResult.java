package com.cydetec.sdk.im.net.response;

import com.cydetec.sdk.im.db.table.ContractGroup;
import java.util.List;

/**
 * The conversation a join returned.
 */
public class ConvInfoResult {
    /**
     * Named as the JSON key conv_info. Null when the key is absent.
     */
    public ConvResult conv_info;
}
