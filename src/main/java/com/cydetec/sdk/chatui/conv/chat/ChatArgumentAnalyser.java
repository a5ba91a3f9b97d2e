/*
 * Reads the chat screen's launch Bundle and turns it into one call on ChatConvCreator. It picks
 * the current conversation, a conversation id, a user id, a chat with no conversation, or
 * wrongParameter when none fits. Preset text, a transferred message body, a scroll-to message id
 * and a JSON source map are packed into a ChatInitData that goes with every successful route.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.conv.bean.MsgBodyTransferBean;

import java.util.Map;

public class ChatArgumentAnalyser {

    private static final String TAG = "ChatConvCreator";

    private ChatConvCreator mChatConvCreator;

    ChatArgumentAnalyser(ChatConvCreator chatConvCreator) {
        this.mChatConvCreator = chatConvCreator;
    }

    /**
     * The order of the checks sets the precedence. For example, toCurrentConv true wins over any
     * id; convId 5 with userId "u" goes to handleHasConvId; convId 0 with userId "u" goes to
     * handleHasUserId. With neither id, withoutConv decides between createChatWithoutConv and
     * wrongParameter.
     */
    void handleArguments(Bundle bundle) {
        if (bundle == null) {
            mChatConvCreator.wrongParameter();
            return;
        }
        // A missing key reads as 0, which the checks below treat as having no conversation id,
        // just like a negative value.
        final long convId = bundle.getLong("com.cydetec.sdk.chatui.conv.conv_id");
        final String userId = bundle.getString("com.cydetec.sdk.chatui.conv.conv_user_id");
        final boolean withoutConv = bundle.getBoolean("com.cydetec.sdk.chatui.conv.without_conv", false);
        final boolean toCurrentConv = bundle.getBoolean("com.cydetec.sdk.chatui.conv.to_current_conv", false);
        Logg.i(TAG, "convId: %d, userId: %s, toCurrent: %b", convId, userId, toCurrentConv);

        if (toCurrentConv) {
            mChatConvCreator.sendToCurrentConv(getChatInitData(bundle));
        } else {
            if (convId <= 0 && TextUtils.isEmpty(userId)) {
                if (withoutConv) {
                    mChatConvCreator.createChatWithoutConv(getChatInitData(bundle));
                } else {
                    mChatConvCreator.wrongParameter();
                }
            } else if (convId > 0) {
                mChatConvCreator.handleHasConvId(convId, getChatInitData(bundle));
            } else {
                mChatConvCreator.handleHasUserId(userId, getChatInitData(bundle));
            }
        }
    }

    /**
     * Missing extras come back as null, and the anchor id as 0. The source map stays null unless
     * the source JSON string is non-empty.
     */
    public ChatInitData getChatInitData(Bundle bundle) {
        final CharSequence prefixContent = bundle.getCharSequence("com.cydetec.sdk.chatui.conv.preset_text");
        final MsgBodyTransferBean msgBean = bundle.getParcelable("com.cydetec.sdk.chatui.conv.msg_body");
        final long anchorMsgId = bundle.getLong("com.cydetec.sdk.chatui.conv.scroll_to_msg_id", 0);
        //会话来源
        final String srcJson = bundle.getString("com.cydetec.sdk.chatui.conv.conv_src");
        Map<String, String> srcMap = null;
        if (!TextUtils.isEmpty(srcJson)) {
            srcMap = JsonTools.fromJsonToMap(srcJson);
        }
        return new ChatInitData(msgBean, prefixContent, srcMap, anchorMsgId);
    }

    /**
     * Immutable carrier of the optional start-up content; mMsgId holds the message to scroll to, 0
     * when none was given.
     */
    public static class ChatInitData {
        public final MsgBodyTransferBean mTransferMsgBean;
        public final CharSequence mPresetMsgContent;
        public final Map<String, String> mSrcMap;
        public final long mMsgId;

        public ChatInitData(MsgBodyTransferBean msgBodyTransferBean, CharSequence presetMsg,
                            Map<String, String> srcMap, long msgId) {
            mTransferMsgBean = msgBodyTransferBean;
            mPresetMsgContent = presetMsg;
            mSrcMap = srcMap;
            mMsgId = msgId;
        }
    }
}
