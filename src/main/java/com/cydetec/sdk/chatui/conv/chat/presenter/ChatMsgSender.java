/*
 * Sends chat messages for one conversation through the IM singleton and keeps the chat view's
 * message list in step with the results. The send methods build a Msg and pass it to IM sendMsg or
 * resendMsg. All except sendMessageSilently also add the Msg to the view at once. Each IM callback
 * later hands back a message, which onSendMessageResponse swaps into the adapter list in place of
 * the matching local entry. Image paths first go through a background compression step and then
 * re-enter the text send path with a fixed type value. The conversation bean, the source map from
 * setSrcMap and a composite subscription that releaseResources cancels are shared by all of these
 * paths.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.PathUtils;
import com.cydetec.sdk.chatui.util.PhotoUtils;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.exception.MsgException;
import com.cydetec.sdk.im.function.MsgSendWrapper;
import com.cydetec.sdk.im.util.MsgUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatMsgSender implements IChatContract.ISender {

    private static final String TAG = "ChatMsgSender";

    /**
     * Collects the subscriptions returned by the IM send and resend calls so that releaseResources
     * can cancel the ones still pending.
     */
    protected final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    private IChatContract.IView mChatView;

    /**
     * Null until a conversation exists. While it is null, checkConversationCreated blocks the
     * guarded send paths and getConvId reports 0.
     */
    protected ConvBean mConvBean;
    private MyInfoBean mMyInfoBean;

    private MsgSendWrapper mMsgSendWrapper;

    /**
     * Source map set through setSrcMap. When it is non-null, it is copied into the attribute bean
     * of messages built by sendMessageSilently as biz_src.
     */
    protected Map<String, String> mSrcMap = null;

    /**
     * myInfo must be non-null, because its userId is read at once to build the message wrapper;
     * the bean is also kept so responses can be matched to local messages.
     */
    public ChatMsgSender(IChatContract.IView view, ConvBean convBean, MyInfoBean myInfo) {
        mConvBean = convBean;
        mChatView = view;
        mMyInfoBean = myInfo;
        mMsgSendWrapper = new MsgSendWrapper(myInfo.userId);
    }

    @Override
    public void releaseResources() {
        // Cancels the send and resend subscriptions collected so far, so their callbacks stop
        // reaching the view.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 初始化会话成功后，需要设置ConvBean
     */
    public void setConvBean(ConvBean convBean) {
        // Lets a conversation created after construction enable the send paths that
        // checkConversationCreated guards.
        mConvBean = convBean;
    }

    /**
     * 获取会话唯一ID
     */
    public long getConvId() {
        // Returns 0 while no conversation bean is set, so messages built then carry conversation
        // id 0.
        return mConvBean != null ? mConvBean.convId : 0;
    }

    /**
     * @param msg 重新构造的msg
     */
    @Override
    public void resendMessage(final Msg msg) {
        // A null message is ignored. A non-null one is resent only when a conversation exists, and
        // both outcomes flow back through the same handlers as a first send.
        if (msg == null) {
            return;
        }

        if (checkConversationCreated()) {
            mCompositeSubscription.add(IM.getInstance().resendMsg(mConvBean.convId, msg, new CallBackListener<Msg>() {

                @Override
                public void onResponse(Msg response) {
                    onSendMessageResponse(response);
                }

                @Override
                public void onError(IMException e) {
                    // The failure text includes the message content and is only shown as a toast
                    // in debug mode by onSendMessageFailed.
                    onSendMessageFailed("重发失败: " + msg.getMsgContent(), e);
                }
            }));
        }

    }

    /**
     * 检查当前会话是否已经创建，如果没有toast提示用户
     */
    private boolean checkConversationCreated() {
        // Returns false and shows a toast when no conversation bean is set, so callers skip the
        // send after the user has been told.
        boolean created = true;
        if (mConvBean == null) {
            ToastUtil.toast(mChatView.getActivity(), R.string.chatui_chat_conv_creation_failed);
            created = false;
            Logg.w(TAG, "checkConversationCreated: conversation not created");
        }
        return created;
    }

    /**
     * Replaces the local copy of a sent message with the version returned by the IM layer, so its
     * row shows the result; a null response does nothing.
     */
    private void onSendMessageResponse(Msg response) {
        Logg.i(TAG, "onSendMessageResponse: " + MsgContentUtils.getDebugString(response));
        if (response != null) {
            //更新界面
            List<Msg> dataList = mChatView.getAdapterDatas();
            boolean isMsgExist = false;
            // Scans from the end of the list, so the newest matching entry is the one replaced.
            // Only the first match found is updated, and the view is notified once.
            for (int i = dataList.size() - 1; i > -1; i--) {
                Msg oldMsg = dataList.get(i);
                if (MsgUtils.isSameMessage(mMyInfoBean.userId,oldMsg,response)) {
                    isMsgExist = true;
                    dataList.set(i, response);
                    mChatView.notifyDataSetChanged();
                    break;
                }
            }

            // A response with no local counterpart is only logged; it is not appended to the list.
            if (!isMsgExist){
                Logg.e(TAG, "onSendMessageResponse: msg not found in local msg list: "
                        + MsgContentUtils.getDebugString(response));
            }

        }
    }

    /**
     * Handles a failed send or resend: it toasts in debug mode and logs. When the error is a
     * MsgException carrying a message, it pushes that message through onSendMessageResponse so the
     * matching row is updated too.
     */
    private void onSendMessageFailed(String logMsg, IMException e) {
        if (ChatUiSdk.getChatUiDependency().isDebug()) {
            ToastUtil.toast(mChatView.getActivity(), logMsg + (e != null ? ": " + e.getMessage() : ""));
        }
        Logg.i(TAG, logMsg, e);
        if (e instanceof MsgException) {
            Msg msg = ((MsgException) e).getMsg();
            if (msg != null) {
                onSendMessageResponse(msg);
            }
        }
    }

    //******************************************************************************************/
    // 发送消息
    //******************************************************************************************/

    private static final int IMAGE_BOUNDARY = 1080;
    /**
     * Passed with IMAGE_BOUNDARY as the last two arguments of PhotoUtils.compressImage; 100 * 1024
     * is 102400.
     */
    private static final int IMAGE_SIZE = 100 * 1024;

    @Override
    public void setSrcMap(Map<String, String> srcMap) {
        // Affects only messages built after this call. A null map leaves messages without
        // attributes unless a bean is passed in.
        mSrcMap = srcMap;
    }

    /**
     * Builds and sends a message without touching the view, and returns it at once, before the IM
     * callback runs.
     */
    @Override
    public Msg sendMessageSilently(final int msgType, @NonNull final String msgContent, final MsgAttrBean msgAttrBean) {
        Logg.i(TAG, "generateMessage, type: " + msgType + ", msg: " + msgContent + ",msgAttrBean:" + msgAttrBean);

        Msg msg;
        // Attributes are attached when either a bean or a source map is present. Example: bean
        // null and mSrcMap {a=b} gives a new bean built from the map. A given bean with mSrcMap
        // null gets biz_src set to null, because the caller's bean is changed in place.
        if (msgAttrBean == null && mSrcMap == null) {
            msg = mMsgSendWrapper.buildMsg(getConvId(), msgType, msgContent);
        } else {
            MsgAttrBean finalBean = msgAttrBean;
            if (finalBean == null) {
                finalBean = new MsgAttrBean(mSrcMap);
            } else {
                finalBean.biz_src = mSrcMap;
            }
            msg = mMsgSendWrapper.buildMsg(getConvId(), msgType, msgContent, finalBean);
        }

        // Reads mConvBean.convId directly, so the conversation bean must be set before this method
        // is called.
        mCompositeSubscription.add(IM.getInstance().sendMsg(mConvBean.convId, msg, new CallBackListener<Msg>() {

            @Override
            public void onResponse(Msg response) {
                onSendMessageResponse(response);
            }

            @Override
            public void onError(IMException e) {
                onSendMessageFailed("send failed, type: " + msgType + ", msg: " + msgContent + ",msgAttrBean:" + msgAttrBean, e);
            }
        }));
        // The caller gets the locally built message, which onSendMessageResponse later replaces in
        // the list.
        return msg;
    }

    /**
     * Sends a message the caller already built, without the conversation check or attribute
     * merging used by the other paths, and then appends it to the view.
     */
    @Override
    public void sendMessage(Msg msg) {
        mCompositeSubscription.add(IM.getInstance().sendMsg(mConvBean.convId, msg, new CallBackListener<Msg>() {

            @Override
            public void onResponse(Msg response) {
                onSendMessageResponse(response);
            }

            @Override
            public void onError(IMException e) {
                onSendMessageFailed("send failed, type: " + msg.getMsgType() + ", msg: " + msg.getMsgContent() + ",msgAttrBean:" + msg.getMsgAttr(), e);
            }
        }));

        mChatView.addMsg(msg);
        mChatView.notifyDataSetChanged();
        mChatView.scrollToEndOfList();
    }


    @Override
    public void sendMessage(final int msgType, final String msgContent, final MsgAttrBean msgAttrBean) {
        // Empty or null content is dropped before the conversation check, so no toast appears for
        // it.
        if (TextUtils.isEmpty(msgContent)) {
            return;
        }
        if (checkConversationCreated()) {
            Msg msg = sendMessageSilently(msgType, msgContent, msgAttrBean);
            mChatView.addMsg(msg);
            mChatView.notifyDataSetChanged();
            mChatView.scrollToEndOfList();
        }
    }

    /**
     * Sends paired type and content lists in order. The loop runs over msgType, so msgContentList
     * must be at least as long. One attribute bean built from mSrcMap is shared by all messages,
     * which are appended straight to the adapter list before a single refresh.
     */
    @Override
    public void sendMessageList(List<Integer> msgType, List<String> msgContentList) {
        if (CollectionUtil.isEmpty(msgContentList)) {
            return;
        }
        if (checkConversationCreated()) {
            List<Msg> dataList = mChatView.getAdapterDatas();
            MsgAttrBean msgAttrBean = null;
            if (mSrcMap != null) {
                msgAttrBean = new MsgAttrBean(mSrcMap);
            }
            for (int i = 0; i < msgType.size(); i++) {
                Msg msg = sendMessageSilently(msgType.get(i), msgContentList.get(i), msgAttrBean);
                dataList.add(msg);
            }
            mChatView.notifyDataSetChanged();
            mChatView.scrollToEndOfList();
        }

    }

    @Override
    public void sendImageMessage(List<ImageItem> imageList) {
        Logg.i(TAG, "sendImageMessage: " + imageList);

        // The conversation check runs once for the whole list; each path then goes through its own
        // compression and send.
        if (imageList != null && !imageList.isEmpty()) {
            if (checkConversationCreated()) {
                for (ImageItem item : imageList) {
                    sendImageMessageAfterCompressed(item.getImagePath());
                }
            }
        }
    }

    /**
     * 发送单张图片
     *
     * @param imagePath 图片路径
     */
    @Override
    public void sendImageMessage(String imagePath) {
        // No conversation check happens here; it happens in sendMessage after compression
        // finishes.
        if (!TextUtils.isEmpty(imagePath)) {
            sendImageMessageAfterCompressed(imagePath);
        }
    }

    /**
     * Sends the final image path as a message with the fixed type value -2, carrying a fresh
     * attribute bean when a source map is set.
     */
    private void sendImageMessageInner(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            MsgAttrBean msgAttrBean = null;
            if (mSrcMap != null) {
                msgAttrBean = new MsgAttrBean(mSrcMap);
            }
            sendMessage(-2, imagePath, msgAttrBean);
        }
    }

    /**
     * Compresses one image on the io scheduler and sends the result on the main thread. A missing
     * file is dropped with no message or log.
     */
    private void sendImageMessageAfterCompressed(final String imagePath) {
        final File file = new File(imagePath);
        if (file.exists()) {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // 压缩后的文件以原文件名（去掉后缀）命名，GIF不压缩
                    String key;
                    boolean isGifFile = false;
                    {
                        String fileName = file.getName();
                        // Example: "photo.jpg" has its last dot at index 5, so the key is "photo".
                        // "anim.GIF" matches case-insensitively and is sent as its absolute path.
                        // "noext" (index -1) and ".jpg" (index 0) both give a null key.
                        int index = fileName.lastIndexOf(".");
                        if (index > 0) {
                            String suffix = fileName.substring(index);
                            if (".gif".equalsIgnoreCase(suffix)) {
                                isGifFile = true;
                            }
                            key = fileName.substring(0, index);
                        } else {
                            key = null;
                        }
                    }

                    if (isGifFile) {
                        subscriber.onNext(file.getAbsolutePath());
                    } else {
                        // PathUtils derives the target path for the compressed copy from the key,
                        // which may be null here.
                        String newPath = PathUtils.getChatFilePath(key);
                        //图片压缩
                        String compressedImage = PhotoUtils.compressImage(imagePath, newPath, IMAGE_BOUNDARY, IMAGE_SIZE);
                        Logg.i(TAG, "sendCompressedImageMessage: orig: %s, compressed: %s", imagePath, compressedImage);
                        subscriber.onNext(compressedImage);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String imageNewPath) {
                            // An empty compression result falls back to the original file path.
                            if (TextUtils.isEmpty(imageNewPath)) {
                                sendImageMessageInner(imagePath);
                            } else {
                                sendImageMessageInner(imageNewPath);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logg.i(TAG, "sendCompressedImageMessage, compress fail", throwable);
                            // A compression error is logged, and the uncompressed original is sent
                            // instead.
                            sendImageMessageInner(imagePath);
                        }
                    });
        }
    }
}
