/*
 * Gson model for one conversation from the server, with builders for two local forms: a Conv table
 * row and a ConvBean for display. Both builders create a synthetic latest Msg from the summary
 * text when there is one. That Msg's sender comes from getMsgFrom, and its read status comes from
 * peer_conv_status. buildConv stores that Msg as a JSON string, while buildConvBean keeps the
 * object.
 */
package com.cydetec.sdk.im.net.response;

import android.text.TextUtils;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ConvResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long conv_id;
    public int conv_type;//会话类型, 1 系统会话, 2 群聊, 3 个人会话, 4 管理员
    public String conv_title;
    public String conv_subtitle;
    public String conv_avatar;
    public ShortUserInfo peer;
    public long read_msg_id;
    public long latest_msg_id;
    public String summary;
    public long ctime;
    public long mtime;
    public boolean is_in;
    public int members_num;
    public String creator;
    public String admin;
    public ConvStatus peer_conv_status;
    public String conv_title_pinyin;

    /**
     * Builds the table row; the latest message is serialised to JSON, or null when the summary is
     * blank.
     */
    public Conv buildConv() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15282, new Class[0], Conv.class);
        if (result.isSupported) {
            return (Conv) result.result;
        }
        Msg latestMsg = null;
        // buildConv checks blankness with StringUtil.isBlanks, while buildConvBean checks with
        // TextUtils.isEmpty; the two checks are not the same call.
        if (!StringUtil.isBlanks(summary)) {
            int readStatus = 0;
            // readStatus becomes 5 only when a peer status exists and reports read_status;
            // otherwise it stays 0.
            if (peer_conv_status != null && peer_conv_status.read_status) {
                readStatus = 5;
            }
            // The synthetic message has no unique id, uses mtime as its send time and type -1, and
            // carries summary as both payload and summary.
            latestMsg = new Msg(null, 0, 0, conv_id,
                    mtime, summary, getMsgFrom(), -1, IMManager.getInstance().getLocalCalibrationTime(),
                    null, 0, readStatus,
                    0, null, summary, null);
        }
        return new Conv(conv_id, conv_type, conv_title, conv_subtitle,
                conv_avatar, read_msg_id, latest_msg_id, ctime, mtime, members_num,
                creator, admin, 0, 0, 0,
                latestMsg != null ? JsonTools.toJson(latestMsg) : null, 0, 0);
    }

    /**
     * Same synthetic-message logic as buildConv, but mapped onto ConvBean fields, with
     * conv_subtitle stored as additionalInfo.
     */
    public ConvBean buildConvBean() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15283, new Class[0], ConvBean.class);
        if (result.isSupported) {
            return (ConvBean) result.result;
        }
        ConvBean convBean = new ConvBean();
        convBean.convId = conv_id;
        convBean.convType = conv_type;
        convBean.name = conv_title;
        convBean.avatarUrl = conv_avatar;
        convBean.additionalInfo = conv_subtitle;
        if (!TextUtils.isEmpty(summary)) {
            int readStatus = 0;
            if (peer_conv_status != null && peer_conv_status.read_status) {
                readStatus = 5;
            }
            convBean.latestMsg = new Msg(null, 0, 0, conv_id,
                    mtime, summary, getMsgFrom(), -1, IMManager.getInstance().getLocalCalibrationTime(),
                    null, 0, readStatus,
                    0, null, summary, null);
        }
        convBean.creator = creator;
        convBean.admin = admin;
        return convBean;
    }

    /**
     * Sender rules: group chats (type 2) get null. Otherwise a present peer_conv_status means the
     * local user's ucid, else the peer's ucid. For example, type 3 with no peer status and
     * peer.ucid "u1" gives "u1". With neither set, it returns null.
     */
    private String getMsgFrom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15284, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String fromUcid = null;
        // 群聊不设置发送者
        if (conv_type != 2) {
            if (peer_conv_status != null) {
                fromUcid = IMManager.getInstance().getIMParam().ucid;
            } else if (peer != null) {
                fromUcid = peer.ucid;
            }
        }
        return fromUcid;
    }
}
