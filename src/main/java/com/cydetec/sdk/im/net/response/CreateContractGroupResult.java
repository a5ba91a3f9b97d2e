package com.cydetec.sdk.im.net.response;

import com.cydetec.sdk.im.db.table.ContractGroup;
import java.util.List;

/**
 * The contact group a create call made.
 */
public class CreateContractGroupResult {
    /**
     * A string id, the form buildContractGroupMemberUniqueId takes.
     */
    public String group_id;
}
