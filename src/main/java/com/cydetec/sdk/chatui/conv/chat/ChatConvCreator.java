/*
 * Gets or creates the conversation behind the chat screen and chooses the presenter that drives
 * it. The entry points handleHasConvId, handleHasUserId and createChatWithoutConv first install a
 * pre-create presenter, taken from the callback or an EmptyPresenter. The first two then ask IM
 * for conversation details or to create a conversation. Both response listeners pass the ConvBean
 * to onConversationInfoSet, which swaps in a presenter for that conversation type and releases the
 * previous presenter. mInitData carries start-up data from an entry point to whichever presenter
 * is built next, and is cleared once it has been handed over.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.chatui.conv.chat.presenter.AccountChatPresenter;
import com.cydetec.sdk.chatui.conv.chat.presenter.CommonChatPresenter;
import com.cydetec.sdk.chatui.conv.chat.presenter.EmptyPresenter;
import com.cydetec.sdk.chatui.conv.chat.presenter.GroupChatPresenter;
import com.cydetec.sdk.chatui.conv.chat.presenter.IChatContract;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面负责获取和创建会话
 * 开放获取与创建会话后的Presenter创建逻辑避免修改内部Presenter
 */
public final class ChatConvCreator {
    private static final String TAG = "ChatConvCreator";
    /**
     * Used for the progress bar and for toasts through getActivity(), and passed to every
     * presenter built here.
     */
    private IChatContract.IView mChatView;
    /**
     * The current presenter, replaced first by createPreCreatPresenter and then by
     * onConversationInfoSet; a replaced instance is released only when a different, non-null one
     * takes its place.
     */
    private IChatContract.IPresenter mChatPresenter;

    private final ChatArgumentAnalyser mChatArgumentAnalyser;

    /**
     * Collects the pending fetchConvDetail and createConv requests so releaseResources can
     * unsubscribe them together.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    /**
     * Start-up data waiting for the next presenter; reset to null once a presenter has received
     * it.
     */
    private ChatArgumentAnalyser.ChatInitData mInitData = null;

    private ChatContext mChatContext = new ChatContext();

    /**
     * The conversation last set by onConversationInfoSet; callConversationEnter and
     * callConversationQuit act on it, and do nothing while it is null.
     */
    protected ConvBean mConvBean;

    // 上一次会话变更通知
    protected ChatFragment.ConversationChangedListener mConversationChangedListener;

    private ChatPresenterCreatorCallback mCreatorCallback;

    ChatConvCreator(IChatContract.IView chatView) {
        mChatView = chatView;
        mChatArgumentAnalyser = new ChatArgumentAnalyser(this);
    }

    /**
     * Shows the progress bar here; each branch of mFetchConvDetailListener hides it again.
     */
    public void fetchConversationDetail(long convId) {
        mChatView.showProgressBar();
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(convId, mFetchConvDetailListener));
    }

    public void createConversation(String otherUserId) {
        List<String> membersId = new ArrayList<>(1);
        membersId.add(otherUserId);
        mChatView.showProgressBar();
        // The type passed here is 3 for official accounts and 1 otherwise, the same values that
        // createChatPresenter maps to AccountChatPresenter and CommonChatPresenter.
        if (OfficialAccountConfigManager.getInstance().isOfficialAccount(otherUserId)) { // 公众号使用公众号会话类型
            mCompositeSubscription.add(IM.getInstance().createConv(membersId, 3, mGetConvDetailCallback));
        } else {
            mCompositeSubscription.add(IM.getInstance().createConv(membersId, 1, mGetConvDetailCallback));
        }
    }

    public void releaseResources() {
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * A null detail and a failed request show different messages, and only a failure is logged; in
     * both cases the pre-created presenter stays in place.
     */
    private final CallBackListener<ConvBean> mFetchConvDetailListener = new CallBackListener<ConvBean>() {

        @Override
        public void onResponse(ConvBean detailConvBean) {
            mChatView.hideProgressBar();
            if (detailConvBean != null) {
                onConversationInfoSet(detailConvBean);
            } else {
                String error = mChatView.getActivity().getString(R.string.chatui_chat_did_not_get_conv_detail);
                ToastUtil.toast(mChatView.getActivity(), error);
            }
        }

        @Override
        public void onError(IMException e) {
            mChatView.hideProgressBar();
            String failGetConvDetailStr = mChatView.getActivity().getString(R.string.chatui_chat_fail_to_get_conv_detail);
            ToastUtil.toast(mChatView.getActivity(), failGetConvDetailStr);
            Logg.w(TAG, failGetConvDetailStr, e);
        }
    };

    /**
     * The created conversation arrives wrapped in ConvCreateBean.data, so a null wrapper or a null
     * data field counts as not created.
     */
    private final CallBackListener<ConvCreateBean> mGetConvDetailCallback = new CallBackListener<ConvCreateBean>() {

        @Override
        public void onResponse(ConvCreateBean convCreateBean) {
            mChatView.hideProgressBar();
            Logg.i(TAG, "getConvDetail.onResponse: " + convCreateBean);
            if (convCreateBean != null && convCreateBean.data != null) {
                onConversationInfoSet(convCreateBean.data);
            } else { // 会话初始化因为特殊原因未成功
                ToastUtil.toast(mChatView.getActivity(),
                        R.string.chatui_chat_did_not_get_conv_detail);
            }
        }

        @Override
        public void onError(IMException e) {
            mChatView.hideProgressBar();
            String failGetConvDetailStr = mChatView.getActivity().getString(R.string.chatui_chat_fail_to_get_conv_detail);
            ToastUtil.toast(mChatView.getActivity(), failGetConvDetailStr);
            Logg.w(TAG, failGetConvDetailStr, e);
        }
    };

    /**
     * A presenter returned by the callback takes priority, and null falls through to the built-in
     * choice. For example, convType 2 gives a GroupChatPresenter, and 3 or 4 give an
     * AccountChatPresenter. Any other type throws IllegalArgumentException out of the IM response
     * callback.
     */
    @NonNull
    private IChatContract.IPresenter createChatPresenter(IChatContract.IPresenter originPresenter, ConvBean convBean, MyInfoBean myInfoBean,
                                                         ChatConvCreator creator, IChatContract.IView chatView, ChatArgumentAnalyser.ChatInitData mInitData) {
        if (mCreatorCallback != null) {
            IChatContract.IPresenter chatPresenter = mCreatorCallback.createPresenter(originPresenter, convBean, myInfoBean, creator, chatView, mInitData);
            if (chatPresenter != null) {
                return chatPresenter;
            }
        }
        IChatContract.IPresenter chatPresenter = null;
        switch (convBean.convType) {
            case 1:
                chatPresenter = new CommonChatPresenter(convBean, myInfoBean, creator, chatView, mInitData);
                break;
            case 2:
                chatPresenter = new GroupChatPresenter(convBean, myInfoBean, creator, chatView, mInitData);
                break;
            case 3:
            case 4:
                chatPresenter = new AccountChatPresenter(convBean, myInfoBean, creator, chatView, mInitData);
                break;
            default:
                throw new IllegalArgumentException("Please add Presenter for new convType!");
        }
        return chatPresenter;
    }

    /**
     * 获取到并设置会话详情
     *
     * @param convBean 会话详情
     */
    private void onConversationInfoSet(@NonNull ConvBean convBean) {
        mConvBean = convBean;
        onConversationEnter(convBean);
        final MyInfoBean myInfoBean = ChatUiSdk.getBusinessDependency().getMyInfo();
        if (convBean == null || myInfoBean == null) {
            mChatView.setPresenter(null);
        } else {
            IChatContract.IPresenter originPresenter = mChatPresenter;
            // The previous presenter is passed in so the callback can reuse it; returning that
            // same instance keeps it from being released below.
            mChatPresenter = createChatPresenter(mChatPresenter, convBean, myInfoBean, ChatConvCreator.this, mChatView, mInitData);
            if (originPresenter != null && originPresenter != mChatPresenter) {
                originPresenter.releaseResources();
            }
        }
        mInitData = null;
    }

    public void resetConversation(@NonNull Bundle bundle) {
        handleArguments(bundle);
    }

    void handleArguments(Bundle arguments) {
        mChatArgumentAnalyser.handleArguments(arguments);
    }

    public ChatContext getChatContext() {
        return mChatContext;
    }

    /**
     * With a presenter in place the data is forwarded to it at once. Without one, it stays in
     * mInitData and goes to the presenter created next.
     */
    public void sendToCurrentConv(ChatArgumentAnalyser.ChatInitData chatInitData) {
        mInitData = chatInitData;
        if (mChatPresenter != null) {
            mChatPresenter.sendToCurrentConv(chatInitData);
            // 迁移到chatPresenter中
            mInitData = null;
        }
    }

    /**
     * 根据会话Id获取并设置会话详情
     *
     * @param convId 会话Id
     */
    public void handleHasConvId(long convId, ChatArgumentAnalyser.ChatInitData chatInitData) {
        // Cancels the notification posted under this conversation's id as tag and 1 as id before
        // loading that conversation.
        NotificationManager notificationManager = (NotificationManager) mChatView.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(String.valueOf(convId), 1);
        mInitData = chatInitData;
        // The pre-create presenter is set up before the detail request starts, so the view has a
        // presenter while the request is running.
        createPreCreatPresenter(mInitData);
        fetchConversationDetail(convId);
        Logg.i(TAG, "handleIntent: convId: " + convId);
    }

    public void handleHasUserId(String userId, ChatArgumentAnalyser.ChatInitData chatInitData) {
        mInitData = chatInitData;
        createPreCreatPresenter(mInitData);
        createConversation(userId);
    }

    public void createChatWithoutConv(ChatArgumentAnalyser.ChatInitData chatInitData) {
        // Nothing is fetched on this path, so the data is only needed while the pre-create
        // presenter is built and is cleared right after.
        mInitData = chatInitData;
        // 预创建presenter,为一些后续操作做准备部分content服务的初始化工作
        createPreCreatPresenter(mInitData);
        mInitData = null;
    }

    /**
     * Missing user info shows the parameter error and finishes the activity, leaving the presenter
     * unchanged. Without a callback, an existing presenter is kept as it is; an EmptyPresenter is
     * built only when no presenter ends up set at all.
     */
    private void createPreCreatPresenter(ChatArgumentAnalyser.ChatInitData mInitData) {

        final MyInfoBean myInfoBean = ChatUiSdk.getBusinessDependency().getMyInfo();
        if (myInfoBean == null) { // 参数错误
            wrongParameter();
            mChatView.getActivity().finish();
        } else {
            IChatContract.IPresenter originPresenter = mChatPresenter;
            if (mCreatorCallback != null) {
                mChatPresenter = mCreatorCallback.createPreCreatePresenter(myInfoBean, ChatConvCreator.this, mChatView, mInitData);
            }
            if (mChatPresenter == null) {
                mChatPresenter = new EmptyPresenter(null, myInfoBean, ChatConvCreator.this, mChatView, mInitData);
            }
            if (originPresenter != null && originPresenter != mChatPresenter) {
                originPresenter.releaseResources();
            }
        }
    }

    public void wrongParameter() {
        String error = mChatView.getActivity().getString(R.string.chatui_chat_parameter_incorrect);
        ToastUtil.toast(mChatView.getActivity(), error);
        Logg.w(TAG, "handleIntent: wrong argument");
    }


    // 会话变更的回调, 会话进入, 会话退出都会通知一次
    public void setConversationChangedListener(ChatFragment.ConversationChangedListener conversationChangedListener) {
        mConversationChangedListener = conversationChangedListener;
    }

    /**
     * Only type 3 conversations are entered through IM, while the listener is told about every
     * type; onConversationQuit mirrors this for leaving.
     */
    private void onConversationEnter(ConvBean convBean) {
        if (convBean != null) {
            if (convBean.convType == 3) {
                IM.getInstance().enterConv(convBean.convId, null, null);
            }
            if (mConversationChangedListener != null) {
                mConversationChangedListener.onConversationEnter(convBean);
            }
        }
    }

    private void onConversationQuit(ConvBean oldConvBean) {
        if (oldConvBean != null) {
            if (oldConvBean.convType == 3) { // 配套enter,group不需要离开回话
                IM.getInstance().leaveConv(oldConvBean.convId, null);
            }
            if (mConversationChangedListener != null) {
                mConversationChangedListener.onConversationQuit(oldConvBean);
            }
        }
    }

    /**
     * Repeats the enter notification for the stored conversation, for example when the screen
     * becomes visible again.
     */
    @CallSuper
    public void callConversationEnter() {
        onConversationEnter(mConvBean);
    }

    @CallSuper
    public void callConversationQuit() {
        onConversationQuit(mConvBean);
    }

    public void setCreatorCallback(ChatPresenterCreatorCallback creatorCallback) {
        mCreatorCallback = creatorCallback;
    }

    /**
     * Returning null from either method selects the built-in choice: an EmptyPresenter for the
     * pre-create step, or the presenter chosen by convType once the conversation is known.
     */
    public interface ChatPresenterCreatorCallback {
        IChatContract.IPresenter createPreCreatePresenter(MyInfoBean myInfoBean, ChatConvCreator creator, IChatContract.IView chatView, ChatArgumentAnalyser.ChatInitData mInitData);

        IChatContract.IPresenter createPresenter(IChatContract.IPresenter originPresenter, ConvBean convBean, MyInfoBean myInfoBean,
                                                 ChatConvCreator creator, IChatContract.IView chatView, ChatArgumentAnalyser.ChatInitData mInitData);
    }
}
