/*
 * Flattens the image-bearing messages in a chat list into one ordered list of browse beans and
 * finds where the clicked message starts in it. Single image messages add one bean each, and image
 * set messages add one bean per image. Each bean gets a running position across all images, and
 * sets with more than one image also get an album number, a position inside the album and the
 * album size. Messages whose image data cannot be read are logged and left out. In debug builds, a
 * check fails hard if more than one message matches the clicked one.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.ImageSetMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.UserSendImageBean;
import com.cydetec.sdk.im.util.MsgUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class ChatAdapterHelper {
    private static final String TAG = "ChatAdapterHelper";

    /**
     * Returns the bean list paired with the index of the clicked message's first bean. For
     * example, take image A, a clicked set [x, y, z], a one-image set [w] and image B. The beans
     * are A at 0; x, y and z at 1 to 3, with album 0, album indexes 0 to 2 and count 3; w at 4
     * with album -1; and B at 5. The initial index is 1. Message types other than the two handled
     * cases are skipped.
     */
    @SuppressLint("SwitchIntDef")
    @NonNull
    static Pair<List<ChatImageBrowseBean>, Integer> getAllChatImages(@NonNull Context context,
                                                                     @NonNull List<Msg> msgList,
                                                                     Msg clickedMsg,
                                                                     String myUserId) {
        List<ChatImageBrowseBean> imgList = new ArrayList<>();
        List<Msg> sameMsgList = new ArrayList<>();
        // Stays 0 when no message matches the clicked one, so the browser then opens at the first
        // image.
        int initialIndex = 0;
        int allImgIndex = 0;
        // Starts at -1 so the first multi-image set gets album number 0; one-image sets never
        // advance it.
        int albumNum = -1;
        for (Msg msg : msgList) {
            switch (msg.getMsgType()) {
                case -2: {
                    // single image message
                    ChatImageBrowseBean bean = getBrowseBeanForImageMsg(context, clickedMsg, msg);
                    if (bean != null) {
                        if (MsgUtils.isSameMessage(myUserId, msg, clickedMsg)) {
                            // The size is read before the add, so it equals the index this
                            // message's bean is about to take.
                            initialIndex = imgList.size();
                            sameMsgList.add(msg);
                        }
                        bean.mInAllIndex = allImgIndex++;
                        imgList.add(bean);
                    }
                    break;
                }
                case 211: {
                    // image set message
                    ImageSetMsgBean imageSetMsgBean = getImageSetMsgBean(context, msg, clickedMsg);
                    if (imageSetMsgBean != null) {
                        if (MsgUtils.isSameMessage(myUserId, msg, clickedMsg)) {
                            // For a set, this points to the set's first image, not to a particular
                            // image inside it.
                            initialIndex = imgList.size();
                            sameMsgList.add(msg);
                        }
                        // A one-image set is browsed like a lone picture: album -1, no album index
                        // or count, but still flagged as coming from a set.
                        if (imageSetMsgBean.images.length == 1) {
                            ChatImageBrowseBean bean = new ChatImageBrowseBean();
                            bean.origImgUrl = imageSetMsgBean.images[0];
                            bean.mInAllIndex = allImgIndex++;
                            bean.mAlbumNum = -1;
                            bean.mIsInImageSet = true;
                            imgList.add(bean);
                        } else {
                            // 图片组
                            albumNum++;
                            // Restarts at 0 for every set, while allImgIndex keeps running across
                            // the whole list.
                            int albumIndex = 0;
                            for (String s : imageSetMsgBean.images) {
                                ChatImageBrowseBean bean = new ChatImageBrowseBean();
                                bean.origImgUrl = s;
                                bean.mInAllIndex = allImgIndex++;
                                bean.mAlbumNum = albumNum;
                                bean.mAlbumIndex = albumIndex++;
                                bean.mCurrentAlbumCount = imageSetMsgBean.images.length;
                                bean.mIsInImageSet = true;
                                imgList.add(bean);
                            }
                        }
                    }
                    break;
                }
            }
        }

        if (ChatUiSdk.getChatUiDependency().isDebug()) {
            if (!imgList.isEmpty()) {
                // The index is safe here because it is either 0 or a size taken just before at
                // least one bean was added.
                ChatImageBrowseBean bean = imgList.get(initialIndex);
                Logg.i(TAG, "initial pic: thumb: %s, orig: %s, localPath: %s",
                        bean.thumbImgUrl, bean.origImgUrl, bean.localFilePath);
            }
            // Runs only in debug builds, where a duplicate match throws instead of silently
            // opening at the last match.
            debugCompareMsgFunction(context, sameMsgList);
        }
        return Pair.create(imgList, initialIndex);
    }

    /**
     * Returns null only when the message has neither parsed image content nor a local file path.
     * The local path is copied even when URLs exist, and the URLs stay null when only a path is
     * present.
     */
    @Nullable
    private static ChatImageBrowseBean getBrowseBeanForImageMsg(@NonNull Context context, Msg eventMsg, Msg msg) {
        ChatImageBrowseBean bean;
        final UserSendImageBean imageBean = MsgContentUtils.getImageBean(msg);
        final String imageFilePath = msg.getFilePath();
        if (imageBean == null && TextUtils.isEmpty(imageFilePath)) {
            String message = String.format(Locale.US,
                    "invalid image msg: convId: %d, msgId: %d, status: %d, from: %s, content: %s",
                    eventMsg.getConvId(), eventMsg.getMsgId(), eventMsg.getStatus(), eventMsg.getMsgFrom(), eventMsg.getMsgContent());
            Logg.e(TAG, message);
            if (ChatUiSdk.getChatUiDependency().isDebug()) {
                ToastUtil.toast(context, message);
            }
            bean = null;
        } else {
            bean = new ChatImageBrowseBean();
            if (imageBean != null) {
                bean.origImgUrl = imageBean.original;
                bean.thumbImgUrl = imageBean.thumbnail;
            }
            bean.localFilePath = imageFilePath;
        }
        return bean;
    }

    /**
     * Returns null for a missing bean, a null image array or an empty one, so callers can read
     * images[0] without further checks.
     */
    private static ImageSetMsgBean getImageSetMsgBean(Context context, Msg msg, Msg clickedMsg) {
        ImageSetMsgBean imageSetMsgBean;
        imageSetMsgBean = MsgContentUtils.getImageSetBean(msg);
        if (imageSetMsgBean == null || imageSetMsgBean.images == null || imageSetMsgBean.images.length == 0) {
            String message = String.format(Locale.ROOT,
                    "invalid image set: convId: %d, msgId: %d, status: %d, from: %s, content: %s",
                    clickedMsg.getConvId(), clickedMsg.getMsgId(), clickedMsg.getStatus(), clickedMsg.getMsgFrom(), clickedMsg.getMsgContent());
            Logg.e(TAG, message);
            if (ChatUiSdk.getChatUiDependency().isDebug()) {
                ToastUtil.toast(context, message);
            }
            imageSetMsgBean = null;
        }
        return imageSetMsgBean;
    }

    /**
     * More than one message in the list matching the clicked message is treated as a bug: each is
     * logged with its ids, type, time, sender and content, and then a RuntimeException stops the
     * click.
     */
    private static void debugCompareMsgFunction(@NonNull Context context, List<Msg> sameMsgList) {
        int sameCount = sameMsgList.size();
        if (sameCount > 1) {
            String message = "判断消息是否相同出现bug，相同消息数：" + sameCount;
            if (ChatUiSdk.getChatUiDependency().isDebug()) {
                ToastUtil.toast(context, message);
            }
            Logg.w(TAG, message);
            for (Msg msg : sameMsgList) {
                Logg.w(TAG, "convId: %s, msgId: %d, localMsgId: %d, msgType: %d, sendTime: %d, from: %s, content: %s"
                        , msg.getConvId(), msg.getMsgId(), msg.getLocalMsgId(), msg.getMsgType(), msg.getSendTime(), msg.getMsgFrom(), msg.getMsgContent());
            }
            throw new RuntimeException(message);
        }
    }

}
