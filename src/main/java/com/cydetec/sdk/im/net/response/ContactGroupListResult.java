package com.cydetec.sdk.im.net.response;

import com.cydetec.sdk.im.db.table.ContractGroup;
import java.util.List;

/**
 * The user's contact groups.
 */
public class ContactGroupListResult {
    /**
     * Named as the JSON key and parsed straight into the stored table type.
     */
    public List<ContractGroup> group_categories;
}
