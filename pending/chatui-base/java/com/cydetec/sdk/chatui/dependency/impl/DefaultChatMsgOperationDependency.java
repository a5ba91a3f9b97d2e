package com.cydetec.sdk.chatui.dependency.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/** The chat UI's own answers: a card opens its scheme url, an image nothing (the chat screen shows it). */
public class DefaultChatMsgOperationDependency implements IChatMsgOperationDependency {

    @Override
    public void onNewHouseCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        String url = MsgContentUtils.getNewHouseCardBean(msg).schemeUrl;
        if (url != null && !url.isEmpty()) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void onImageMsgClick(Context context, ConvBean convBean, Msg msg, View clickedView, List<String> imgList, int initialIndex) {
    }

    /** Puts the text on the clipboard and says so; empty text is ignored. */
    public static void copyText(Context context, String text) {
        if (text == null || text.isEmpty()) return;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        ToastUtil.toast(context, R.string.chatui_copy_success);
    }
}
