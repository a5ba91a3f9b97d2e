/*
 * Mimics ChatMsgSender without any IM calls. Messages are built with the same wrapper, given
 * status 2 and added straight to the chat view, so they appear locally but are never passed to the
 * IM layer. There is no conversation check, getConvId always yields 0 and resend does nothing.
 * Images still go through background compression before they are shown as messages.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.util.PathUtils;
import com.cydetec.sdk.chatui.util.PhotoUtils;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.function.MsgSendWrapper;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FakeSender implements IChatContract.ISender {

    private static final String TAG = "ChatMsgSender";

    protected final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    private IChatContract.IView mChatView;

    protected ConvBean mConvBean;

    private MsgSendWrapper mMsgSendWrapper;

    protected Map<String, String> mSrcMap = null;

    /**
     * myInfo must be non-null, because its userId is read at once for the message wrapper; unlike
     * in ChatMsgSender, the bean itself is not kept.
     */
    public FakeSender(IChatContract.IView view, ConvBean convBean, @NonNull MyInfoBean myInfo) {
        mConvBean = convBean;
        mChatView = view;
        mMsgSendWrapper = new MsgSendWrapper(myInfo.userId);
    }

    @Override
    public void releaseResources() {
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 初始化会话成功后，需要设置ConvBean
     */
    public void setConvBean(ConvBean convBean) {
        // Stores the bean, but getConvId keeps returning 0 regardless.
        mConvBean = convBean;
    }

    /**
     * 获取会话唯一ID
     */
    public long getConvId() {
        // Always 0, so every message built here carries conversation id 0.
        return 0;
    }

    /**
     * @param msg 重新构造的msg
     */
    @Override
    public void resendMessage(final Msg msg) {
    }

    //******************************************************************************************/
    // 发送消息
    //******************************************************************************************/

    private static final int IMAGE_BOUNDARY = 1080;
    /**
     * Same compression arguments as ChatMsgSender: 1080 and 100 * 1024 = 102400, both passed to
     * compressImage.
     */
    private static final int IMAGE_SIZE = 100 * 1024;

    @Override
    public void setSrcMap(Map<String, String> srcMap) {
        // Read by sendMessageList and the image path to build attribute beans; sendMessageSilently
        // does not merge it.
        mSrcMap = srcMap;
    }

    /**
     * Builds a message locally and returns it without sending. The caller's attribute bean is used
     * as given, and the status is set to 2 before the message is returned.
     */
    @Override
    public Msg sendMessageSilently(final int msgType, @NonNull final String msgContent, final MsgAttrBean msgAttrBean) {
        Logg.d(TAG, "generateMessage, type: " + msgType + ", msg: " + msgContent + ",msgAttrBean:" + msgAttrBean);

        Msg msg;
        if (msgAttrBean == null) {
            msg = mMsgSendWrapper.buildMsg(getConvId(), msgType, msgContent);
        } else {
            msg = mMsgSendWrapper.buildMsg(getConvId(), msgType, msgContent, msgAttrBean);
        }
        msg.setStatus(2);
        return msg;
    }

    @Override
    public void sendMessage(Msg msg) {
        // Only shows the message; no send is made.
        mChatView.addMsg(msg);
        mChatView.notifyDataSetChanged();
        mChatView.scrollToEndOfList();
    }


    @Override
    public void sendMessage(final int msgType, final String msgContent, final MsgAttrBean msgAttrBean) {
        // Empty or null content is ignored. Otherwise the message is built and shown with no
        // conversation check.
        if (TextUtils.isEmpty(msgContent)){
            return;
        }

        Msg msg = sendMessageSilently(msgType, msgContent, msgAttrBean);
        mChatView.addMsg(msg);
        mChatView.notifyDataSetChanged();
        mChatView.scrollToEndOfList();
    }

    /**
     * Builds one message per entry of msgType and reads msgContentList at the same position, so
     * the content list must be at least as long. All messages share one attribute bean from
     * mSrcMap and are appended straight to the adapter list before one refresh.
     */
    @Override
    public void sendMessageList(List<Integer> msgType, List<String> msgContentList) {
        if (CollectionUtil.isEmpty(msgContentList)) {
            return;
        }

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

    @Override
    public void sendImageMessage(List<ImageItem> imageList) {
        Logg.d(TAG, "sendImageMessage: " + imageList);

        // A null or empty list does nothing; each path is compressed and shown independently.
        if (imageList != null && !imageList.isEmpty()) {

            for (ImageItem item : imageList) {
                sendImageMessageAfterCompressed(item.getImagePath());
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
        if (!TextUtils.isEmpty(imagePath)) {
            sendImageMessageAfterCompressed(imagePath);
        }
    }

    /**
     * Shows the final path as a message of type -2, with attributes from mSrcMap when it is set.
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
     * A missing file is skipped silently. Otherwise compression runs on the io scheduler and the
     * result is handled on the main thread.
     */
    private void sendImageMessageAfterCompressed(final String imagePath) {
        final File file = new File(imagePath);
        if (file.exists()) {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // 压缩后的文件以原文件名（去掉后缀）命名
                    String key;
                    {
                        String fileName = file.getName();
                        // Example: "photo.jpg" gives the key "photo", while "noext" and ".jpg"
                        // (dot at index 0) keep the whole name as the key. GIF files are
                        // compressed like any other file.
                        int index = fileName.lastIndexOf(".");
                        if (index > 0) {
                            key = fileName.substring(0, index);
                        } else {
                            key = fileName;
                        }
                    }

                    String newPath = PathUtils.getChatFilePath(key);
                    //图片压缩
                    String compressedImage = PhotoUtils.compressImage(imagePath, newPath, IMAGE_BOUNDARY, IMAGE_SIZE);
                    Logg.d(TAG, "sendCompressedImageMessage: orig: %s, compressed: %s", imagePath, compressedImage);
                    subscriber.onNext(compressedImage);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String imageNewPath) {
                            // An empty compression result falls back to the original path.
                            if (TextUtils.isEmpty(imageNewPath)) {
                                sendImageMessageInner(imagePath);
                            } else {
                                sendImageMessageInner(imageNewPath);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logg.d(TAG, "sendCompressedImageMessage, compress fail", throwable);
                            // A compression error is logged, and the uncompressed original is
                            // shown instead.
                            sendImageMessageInner(imagePath);
                        }
                    });
        }
    }
}
