/*
 * Serializable grouping of official accounts into notice, subscribe and system lists.
 */
package com.cydetec.anchang.IMnew;

import java.io.Serializable;
import java.util.List;

public class OfficialAccountBean implements Serializable {
    public List<OfficialAccount> noticeAccount;
    public List<OfficialAccount> subscribeAccount;
    public List<OfficialAccount> systemAccount;
}
