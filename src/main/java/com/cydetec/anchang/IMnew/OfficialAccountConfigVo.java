/*
 * Serializable configuration holding a list of top account ids, named fold groups and an
 * OfficialAccountBean with the categorized accounts.
 */
package com.cydetec.anchang.IMnew;

import java.io.Serializable;
import java.util.List;

public class OfficialAccountConfigVo implements Serializable {
    public List<AccountItem> topList;
    public List<FoldItem> foldList;
    public OfficialAccountBean officialAccount;
 
    public static class AccountItem {
        public String ucId;
    }

    /**
     * A fold group has a key, a display name, an avatar and the ids of the accounts it contains.
     */
    public static class FoldItem implements Serializable {
        public String key;
        public String name;
        public String avatar;
        public List<AccountItem> list;
    }
}
