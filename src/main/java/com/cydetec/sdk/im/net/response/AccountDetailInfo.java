/*
 * Gson model for an official account or assistant's details, including display data and
 * per-account flags for pinning, collapsing and messaging. buildUser turns it into a local User
 * row marked as an account.
 */
package com.cydetec.sdk.im.net.response;

import com.google.gson.annotations.SerializedName;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AccountDetailInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The JSON key en_name fills accountId, which becomes the User's ucid in buildUser.
     */
    @SerializedName("en_name")
    public String accountId;
    public String name;
    public String description;
    public String avatar;
    public String avatar_hd;
    public String org_name;
    public int type;
    public boolean collapsible;
    // 账号是否置顶
    public boolean is_stickytop;
    // 账号是否折叠
    public boolean is_collapsed;
    // 账号是否允许发消息
    public boolean is_allow_msg = true;
    // 是否显示按钮
    public boolean show_allow_msg;

    /**
     * Copies only identity and display fields: it uses avatar rather than avatar_hd, sets sex to
     * -1 and status to 1, and tags the user with the account user type.
     */
    public User buildUser() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15277, new Class[0], User.class);
        if (result.isSupported) {
            return (User) result.result;
        }
        User user = new User();
        user.setUcId(this.accountId);
        user.setName(this.name);
        user.setAvatar(this.avatar);
        user.setSex(-1);
        user.setOrg(org_name);
        user.setUserStatus(1);
        user.setUserType(OfficialAccountConfigManager.USER_TYPE_ACCOUNT);
        return user;
    }
}
