/*
 * Base chat presenter that wires one conversation, the current user and a chat view to a sender
 * and a receiver that subclasses create, registering the receiver's message listener at
 * construction and unregistering it in releaseResources. Text, GIF emoticons, forwarded content
 * and pictures all leave through the sender. Pictures come from the gallery screen or the camera;
 * both are started for a result and routed back through onActivityResult by request code. The
 * camera path keeps its target file in a field between takePhoto and the result, so both calls
 * must reach the same instance. Subclasses may override refreshInputLayout, which the constructor
 * calls once.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.ChatArgumentAnalyser;
import com.cydetec.sdk.chatui.conv.chat.ChatConvCreator;
import com.cydetec.sdk.chatui.conv.chat.GalleryActivity;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.PathUtils;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;

import java.io.File;
import java.util.List;

public abstract class BasePresenter implements IChatContract.IPresenter {

    private static final String TAG = "BasePresenter";

    /**
     * Upper bound handed to the gallery screen for how many pictures one pick may return.
     */
    private static final int MAX_SEND_PICTURE_COUNT = 9;
    private static final int REQ_PICK_PICTURE = 999;
    private static final int REQ_TAKE_PHOTO = 998;
    protected static final int REQ_AT_SOMEONE = 997;
    /**
     * Sits above the request codes 997 to 999 used in this class.
     */
    public static final int REQUEST_CODE_FIRST = 1_000;

    /**
     * Target file of the latest camera request; set by takePhoto and read when the REQ_TAKE_PHOTO
     * result arrives, null until the camera is first used.
     */
    private File mPhotograph;

    protected ConvBean mConvBean;
    protected IChatContract.IView mChatView;

    protected ChatConvCreator mChatConvCreator;
    protected MyInfoBean mMyInfo;
    protected IChatContract.ISender mChatSender;
    protected IChatContract.IReceiver mChatReceiver;
    protected ChatContext mChatContext;
    //在聊天界面接收源数据
    protected ChatArgumentAnalyser.ChatInitData mInitData = null;

    /**
     * The sender and receiver are built before the chat context is filled and before the view gets
     * this presenter, and the listener is registered last. createSender and createReceiver run
     * inside this constructor, so a subclass's own field initializers have not run yet when they
     * are called.
     */
    public BasePresenter(ConvBean convBean, @NonNull MyInfoBean myInfoBean, ChatConvCreator chatConvCreator, IChatContract.IView chatView, ChatArgumentAnalyser.ChatInitData initData) {
        Logg.i(TAG, "onCreatePresenter: myInfoBean" + myInfoBean);
        Logg.i(TAG, "onCreatePresenter: convBean" + convBean);
        mChatView = chatView;
        mConvBean = convBean;
        mMyInfo = myInfoBean;
        mChatConvCreator = chatConvCreator;
        mInitData = initData;
        mChatSender = createSender(mConvBean, mMyInfo, mChatView);
        mChatReceiver = createReceiver(mConvBean, mMyInfo, mChatView);
        // The chat context comes from the creator and is shared with it; it is filled with the
        // same user and conversation this presenter holds.
        mChatContext = chatConvCreator.getChatContext();
        mChatContext.setMyInfo(mMyInfo);
        mChatContext.setConvBean(convBean);
        refreshInputLayout();

        mChatView.setPresenter(this);
        // 默认注册消息监听
        mChatReceiver.registerMsgListener();
    }

    /**
     * 根据当前构建的信息来刷新输入框的UI，比如群聊中要根据具体的群聊功能来刷新
     */
    protected void refreshInputLayout() {
        mChatView.refreshInputLayout(false, null);
    }

    protected abstract IChatContract.ISender createSender(ConvBean convBean, MyInfoBean myInfoBean, IChatContract.IView view);

    protected abstract IChatContract.IReceiver createReceiver(ConvBean convBean, MyInfoBean myInfoBean, IChatContract.IView view);

    @Override
    @CallSuper
    public void releaseResources() {
        // Overrides must call this so the sender is released and the receiver stops listening.
        mChatSender.releaseResources();
        // 销毁页面需要取消消息监听
        mChatReceiver.unregisterMsgListener();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Logg.i(TAG, "onActivityResult: requestCode: %d, resultCode: %d", requestCode, resultCode);
        // Returns true for the two request codes owned here even when the user cancelled, and
        // false for any other code so the caller can dispatch it elsewhere.
        switch (requestCode) {
            case REQ_PICK_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    List<ImageItem> itemList = GalleryActivity.getData(data);
                    mChatSender.sendImageMessage(itemList);
                }
                return true;
            case REQ_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // If the camera app wrote nothing the file is missing and nothing is sent;
                    // otherwise the photo is scanned via PathUtils and then sent by its absolute
                    // path.
                    if (mPhotograph != null && mPhotograph.exists()) {
                        PathUtils.scanPhotos(mPhotograph.getAbsolutePath(), mChatView.getActivity());
                        mChatSender.sendImageMessage(mPhotograph.getAbsolutePath());
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * 发送输入的文本
     */
    @Override
    public void sendInputtedText(String content) {
        // Typed text goes to the sender with type -1, while GIF emoticons use 109.
        mChatSender.sendMessage(-1, content, null);
    }

    @Override
    public void onChatFunctionClicked(@NonNull ChatFunctionItem item) {
        Logg.i(TAG, "onFunctionClicked: " + item);
        // Only ids -1 (gallery) and -2 (camera) are handled here; any other id throws
        // AssertionError when the SDK dependency reports debug, and is only logged otherwise.
        switch (item.functionId) {
            case -1:
                selectPicsFromGallery();
                break;
            case -2:
                takePhoto();
                break;
            default:
                if (ChatUiSdk.getChatUiDependency().isDebug()) {
                    throw new AssertionError("Non sdk chat function should be handled by sdk user. ");
                }
                Logg.e(TAG, "Non sdk chat function should be handled by sdk user. " + item);
                break;
        }
    }

    /**
     * 发送表情消息入口
     */
    @Override
    public void sendGifEmoticon(GifEmoticonMsgBean emoticon) {
        Logg.i(TAG, "sendGifEmoticon: " + emoticon);
        if (emoticon != null) {
            String msgContent = MsgContentUtils.formatGifEmoticonBean(emoticon);
            // An emoticon that formats to null or an empty string is dropped without sending.
            if (!TextUtils.isEmpty(msgContent)) {
                mChatSender.sendMessage(109, msgContent, null);
            }
        }
    }

    @Override
    public void onAtCharacterInput() {
        // do nothing
    }

    private void selectPicsFromGallery() {
        // Started for a result so the picked items come back through onActivityResult under
        // REQ_PICK_PICTURE.
        Intent intent = GalleryActivity.buildStartIntent(mChatView.getActivity(), MAX_SEND_PICTURE_COUNT);
        mChatView.startActivityForResult(intent, REQ_PICK_PICTURE);
    }

    private void takePhoto() {
        mPhotograph = buildPhotoFile();
        Logg.i(TAG, "takePicture, path: " + mPhotograph);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image into mPhotograph instead of
        // returning a thumbnail in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotograph));
        mChatView.startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    private File buildPhotoFile() {
        String storeageDir = PathUtils.getPhoneExternalCamaraPhotosPath();
        storeageDir = PathUtils.checkAndMkdirs(storeageDir);
        // The file is named from the current epoch milliseconds, e.g. <millis>.jpg, inside the
        // camera photos directory, which is created first if needed.
        return new File(storeageDir, System.currentTimeMillis() + ".jpg");
    }

    /**
     * 发送转发消息，或将预设内容填入输入框
     */
    @Override
    public void sendToCurrentConv(ChatArgumentAnalyser.ChatInitData chatInitData) {
        // The argument replaces mInitData and is reset to null once handled, so each init data is
        // used once. A transfer bean wins: its messages are sent as parallel type and content
        // lists; only without one is a non-empty preset appended to the text already in the input
        // box.
        mInitData = chatInitData;
        if (mInitData != null) {
            mChatSender.setSrcMap(mInitData.mSrcMap);
            if (mInitData.mTransferMsgBean != null && mChatSender != null) {
                Pair<List<Integer>, List<String>> pair = mInitData.mTransferMsgBean.parseToMsgTypeListAndMsgContentList();
                mChatSender.sendMessageList(pair.first, pair.second);
            } else if (!TextUtils.isEmpty(mInitData.mPresetMsgContent)) {
                mChatView.setInputContent(mChatView.getInputContent().append(mInitData.mPresetMsgContent));
            }
            mInitData = null;
        }
    }

    @Override
    public IChatContract.ISender getSender() {
        return mChatSender;
    }

    @Override
    public IChatContract.IReceiver getReceiver() {
        return mChatReceiver;
    }
}
