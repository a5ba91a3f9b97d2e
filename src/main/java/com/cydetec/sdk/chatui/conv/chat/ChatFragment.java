/*
 * Shows one chat conversation. ChatFragment reads the launch extras, finds or creates the
 * conversation, and then builds the title bar, top bar, message list, input bar and four
 * switchable input panels around it. Control runs from onViewCreated or resetConversation through
 * redirect and fetchConv (or createConv) to onConversationEnter, which wires the controllers in a
 * fixed order and sets isInit. onConversationQuit saves the draft, tears the controllers down and
 * tells the outside listener. While a conversation is shown, EventBus events (only between
 * onResume and onPause) and push commands 336 to 338 become message sends, panel switches, top-bar
 * updates and function-menu updates. mConvBean, mChatIntentExtrasInfo and the controllers are
 * shared state that stays unset until a conversation is entered; mCompositeSubscription owns the
 * network calls and is unsubscribed in onDestroyView, and most methods first offer the call to
 * PatchProxy.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.router2.Router;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.camera.CameraActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.FastReadPosition;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.bean.MsgKernelElement;
import com.cydetec.sdk.chatui.conv.bean.NotifyUniversalMsgBean;
import com.cydetec.sdk.chatui.conv.bean.RecallApiBean;
import com.cydetec.sdk.chatui.conv.bean.UiNotifyResponseCallbackBean;
import com.cydetec.sdk.chatui.conv.bean.UpdatePartialUiCmdBean;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionCache;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionFragment;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionInteractions;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionManager;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasAnalyser;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.CommonLanguageInteractions;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.CommonLanguageItem;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.CommonLanguageNewFragment;
import com.cydetec.sdk.chatui.conv.chat.community.CommunityFragment;
import com.cydetec.sdk.chatui.conv.chat.emoticon.ChatEmoticonInteractions;
import com.cydetec.sdk.chatui.conv.chat.emoticon.ChatNewEmoticonFragment;
import com.cydetec.sdk.chatui.conv.chat.event.AudioPlayStateChangeEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ChatAdapterNotifyEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.conv.chat.event.CommunityEvent;
import com.cydetec.sdk.chatui.conv.chat.event.OpenSendLocationEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ResendMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendAudioMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendSecondConfirmMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvInputBoxEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ShowDefaultEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.chatui.conv.chat.event.StartRecordVideoEvent;
import com.cydetec.sdk.chatui.conv.chat.event.UpdateFunctionItemsEvent;
import com.cydetec.sdk.chatui.conv.chat.event.VoiceCallEvent;
import com.cydetec.sdk.chatui.conv.chat.event.WithdrawMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.gallery.GalleryActivity;
import com.cydetec.sdk.chatui.conv.chat.main.IResetConversation;
import com.cydetec.sdk.chatui.conv.chat.topbar.SimpleChatTopBarDependencyImpl;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.AudioMsgHelper;
import com.cydetec.sdk.chatui.conv.chat.main.controller.ChatMsgViewController;
import com.cydetec.sdk.chatui.conv.chat.main.controller.ChatMsgViewInteractions;
import com.cydetec.sdk.chatui.conv.chat.main.controller.ChatTitleBarController;
import com.cydetec.sdk.chatui.conv.chat.main.controller.ChatTopBarController;
import com.cydetec.sdk.chatui.conv.chat.main.controller.IChatMsgViewController;
import com.cydetec.sdk.chatui.conv.chat.main.controller.IChatTitleBarController;
import com.cydetec.sdk.chatui.conv.chat.media.ChatAudioController;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.location.ChooseLocationMapActivity;
import com.cydetec.sdk.chatui.location.LocationBean;
import com.cydetec.sdk.chatui.net.api.ChatFunctionInfoApi;
import com.cydetec.sdk.chatui.net.response.ChatFunctionTimelyConfig;
import com.cydetec.sdk.chatui.net.response.NotifyCallbackInfo;
import com.cydetec.sdk.chatui.option.event.CloseSRPromtActivityEvent;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.EvaluationHelper;
import com.cydetec.sdk.chatui.util.FileUtils;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.PermissionUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ChatInputLayout;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.chatui.view.SmoothInputLayout;
import com.cydetec.sdk.chatui.view.TopBarLayout;
import com.cydetec.sdk.chatui.voip.CallMgr;
import com.cydetec.sdk.chatui.voip.bean.AVVersionBean;
import com.cydetec.sdk.chatui.voip.bean.BizDataBean;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.bean.VideoLocalCacheBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.bean.msg.ReadedMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.SendFirstMsgEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.MsgSendWrapper;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.AccountMenuButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuSubButtonInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.service.IMService;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Abstract base of the fragments that newInstance picks. It is its own conversation listener, so
 * onConversationEnter and onConversationQuit, reached from fetchConv, createConv and
 * resetConversation, do the fragment's own work and then forward to any listener set from outside.
 * It also registers itself for push data while a conversation is entered.
 */
public abstract class ChatFragment extends ChatUiBaseFragment implements ConversationChangedListener, IResetConversation, MarsPushDataListener {
    /**
     * Request codes for startActivityForResult. onActivityResult matches the picture, photo and
     * location codes, and only once the message controller exists.
     */
    public static final int REQUEST_CODE_FIRST = 1000;
    public static final int REQ_AT_SOMEONE = 997;
    public static final int REQ_TAKE_PHOTO = 998;
    public static final int REQ_PICK_PICTURE = 999;
    public static final int REQ_SEND_LOCATION = 996;

    /**
     * Upper bound handed to GalleryActivity.buildStartIntent, so one pick yields at most 9 items,
     * and each is sent as its own image or video message.
     */
    private static final int MAX_SEND_PICTURE_COUNT = 9;
    /**
     * Threshold in buildFastReadPosition: a read marker is inserted only when at least 20 messages
     * follow the last read one, and list size minus 20 becomes the second FastReadPosition value.
     */
    public static final int MIN_SIZE_OF_UNREAD_MSGS = 20;

    private static final String TAG = "ChatFragment";

    /**
     * Redirect handed to each PatchProxy.proxy call of this class; every anonymous class below
     * declares its own field of the same name for its own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in onViewCreated before any early return, so onDestroyView has a controller to
     * destroy even when the activity was finished for bad arguments or a missing login. Its
     * isCasedByWakeLock() answer decides whether onPause keeps it registered.
     */
    private ChatAudioController mChatAudioController;
    /**
     * Built anew in each onConversationEnter and released in onConversationQuit; until the first
     * conversation is entered they are null, which is why several handlers check for null before
     * using them.
     */
    protected IChatTitleBarController mChatTitleBarController;
    protected IChatMsgViewController mChatMsgViewController;
    private ChatTopBarController mChatTopBarController;

    // conversation currently shown
    protected ConvBean mConvBean;
    /**
     * Looked up in initChatInput. The panel setup, the timely config request and the draft restore
     * all read it, so initChatInput must run before them in onConversationEnter.
     */
    protected ChatInputLayout mChatInputLayout;

    /**
     * True only after onConversationEnter has run to its end and until a quit from
     * resetConversation. onDestroyView, resetConversation and onRequestPermissionsResult check it
     * so quit steps and input callbacks do not touch controllers that were not built.
     */
    protected boolean isInit;

    // fragment root view
    protected View mView;

    /**
     * Panel containers inside the smooth input layout; showPanelItem makes one visible and
     * selected and hides the others listed in mPanelItems.
     */
    private FrameLayout mFunctionMoreLayout;
    private FrameLayout mEmoticonLayout;
    private FrameLayout mCommonLanguageLayout;
    private FrameLayout mCommunityLayout;
    /**
     * The four panels, filled in initExpandPanel; showPanelItem skips its hiding loop while this
     * is null or empty.
     */
    private List<FrameLayout> mPanelItems;
    /**
     * Owns the keyboard and input-pane switching that changeBottomView and togglePanel drive.
     */
    private SmoothInputLayout mSmoothInputLayout;
    private ChatNewEmoticonFragment mEmoticonFragment;
    private ChatFunctionFragment mFunctionFragment;
    private CommonLanguageNewFragment mCommonLanguageFragment;
    private CommunityFragment mCommunityFragment;

    // target file of the photo being taken
    private File mPhotograph;
    // extras the chat page was opened with
    protected ChatIntentExtrasInfo mChatIntentExtrasInfo;

    /**
     * Collects the fetch, create, config and notify-callback subscriptions started here.
     * onDestroyView unsubscribes it, so responses arriving after that do not reach their
     * callbacks.
     */
    protected final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    /**
     * Set in onPause when the audio controller reports isCasedByWakeLock(). It makes onStop leave
     * audio playing and the next onResume skip re-registering, and that onResume clears it again.
     */
    private boolean isCasedByWakeLock = false;

    /**
     * Set by onFirstMsgSent; on quit, firstChatStatisticalAnalysis reports the time since
     * mFirstMsgSentTime only when this is true.
     */
    private boolean isSentFirstMsg = false;
    private long mFirstMsgSentTime;

    /**
     * The chat fragment for the extras: a group conversation's (conv_type 2) or the common one.
     */
    public static ChatFragment newInstance(Bundle bundle) {
        // A null bundle or a missing key reads as 0 and falls through to the common fragment.
        if (bundle != null && bundle.getInt("com.cydetec.sdk.chatui.conv.conv_type", 0) == 2) {
            return com.cydetec.sdk.chatui.conv.chat.main.GroupConvChatFragment.newInstance(bundle);
        }
        return com.cydetec.sdk.chatui.conv.chat.main.CommonConvChatFragment.newInstance(bundle);
    }

    /**
     * Extras whose start() opens activityClass, the activity that hosts this fragment.
     */
    public static IUserInfo intent(Context context, Class<? extends Activity> activityClass, String msgSrc) {
        // The returned builder collects user and conversation extras before launching
        // activityClass; msgSrc is stored with them.
        return new ChatFragmentExtrasBuilder(context, activityClass, msgSrc);
    }

    /**
     * Same as the three-argument form with msgSrc null.
     */
    public static IUserInfo intent(Context context, Class<? extends Activity> activityClass) {
        return new ChatFragmentExtrasBuilder(context, activityClass, null);
    }

    /** Told when a conversation is entered and quit; the hosting activity's hook. */
    public interface ConversationChangedListener extends com.cydetec.sdk.chatui.conv.chat.ConversationChangedListener {
    }

    private ConversationChangedListener mConversationChangedListener;
    private SimpleChatTopBarDependencyImpl mChatTopBarDependency;

    /**
     * Only one listener is kept, and a new call replaces it. onConversationEnter and
     * onConversationQuit call it last, after the fragment's own work.
     */
    public void setConversationChangedListener(ConversationChangedListener conversationChangedListener) {
        mConversationChangedListener = conversationChangedListener;
    }

    public void setChatTopBarDependency(SimpleChatTopBarDependencyImpl chatTopBarDependency) {
        mChatTopBarDependency = chatTopBarDependency;
    }

    /** Shows the fragment in the panel container containerId (one of the input pane's panels). */
    public void replaceFragment(android.support.v4.app.Fragment fragment, int containerId) {
        // commitNowAllowingStateLoss runs the replace synchronously, so the panel fragment is
        // attached before the next init step, and it does not throw when the state has already
        // been saved.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss();
    }

    /**
     * Extras builder without a context or target activity, unlike intent(...).
     */
    public static IUserInfo buildIntentExtras(String msgSrc) {
        // When PatchProxy reports the call as supported, its result is returned and the body below
        // is skipped; each guarded method in this class starts with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgSrc}, null, changeQuickRedirect, true, 10263, new Class[]{String.class}, IUserInfo.class);
        if (result.isSupported) {
            return (IUserInfo) result.result;
        }
        return new ChatFragmentExtrasBuilder(msgSrc);
    }

    /**
     * Same with no msgSrc.
     */
    public static IUserInfo buildIntentExtras() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10264, new Class[0], IUserInfo.class);
        if (result.isSupported) {
            return (IUserInfo) result.result;
        }
        return new ChatFragmentExtrasBuilder();
    }

    /**
     * Loads a new bundle into a live fragment. Example: while showing conversation 42, a bundle
     * for 42 only replaces the message and expand extras. One for 77 quits 42 (if it was entered)
     * and replaces all extras. One with id 0 and user u1 takes that same second path, because 0
     * differs from 42, so fetchConv later creates a conversation with u1.
     */
    @Override
    public void resetConversation(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 10265, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Parsed first so the new extras can be compared with the current ones before anything is
        // replaced.
        ChatIntentExtrasInfo temp = ChatIntentExtrasAnalyser.analyseIntentExtras(bundle);

        // No extras stored yet: the parsed ones are taken whole.
        if (mChatIntentExtrasInfo == null) {
            mChatIntentExtrasInfo = temp;
        } else {
            // A jump to the current conversation keeps the stored conversation extras and
            // refreshes only the message and expand extras, whatever ids the bundle carries.
            if (temp.convInfoExtras.isJumpToCurrentConv) {
                mChatIntentExtrasInfo.msgInfoExtras = temp.msgInfoExtras;
                mChatIntentExtrasInfo.chatExpandExtras = temp.chatExpandExtras;
            } else {
                long prev = temp.convInfoExtras.convId;
                // A conversation id of 0 with no user leaves the current page untouched, with no
                // redirect and no refetch.
                if (prev == 0 && TextUtils.isEmpty(temp.convInfoExtras.convUserId)) {
                    return;
                }
                long cur = mChatIntentExtrasInfo.convInfoExtras.convId;
                // For the same conversation only the message and expand extras change. For a
                // different one, the current conversation is quit and all extras are replaced.
                if (prev == cur && prev != 0) {
                    mChatIntentExtrasInfo.msgInfoExtras = temp.msgInfoExtras;
                    mChatIntentExtrasInfo.chatExpandExtras = temp.chatExpandExtras;
                } else {
                    // Quit only when the old conversation was entered, since quit uses its
                    // controllers. Clearing isInit stops onDestroyView from quitting the same
                    // conversation again before the new one is entered.
                    if (isInit) {
                        onConversationQuit(mConvBean);
                        isInit = false;
                    }
                    mChatIntentExtrasInfo = temp;
                }
            }
        }
        // Runs on every path that did not return above, so a redirect in the new extras is
        // honoured even when the conversation stays the same.
        redirect(mChatIntentExtrasInfo.convInfoExtras.convId, mChatIntentExtrasInfo.chatExpandExtras.redirectUrl,
                mChatIntentExtrasInfo.chatExpandExtras.redirectScheme);
        fetchConv(mChatIntentExtrasInfo.convInfoExtras.convId);
    }

    /**
     * Inflated without attaching; later init steps look up their views through mView, which
     * onViewCreated stores.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10266, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflater.inflate(R.layout.chatui_fragment_chat, container, false);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Audio and network work stop before super. The conversation is quit after super only if
        // it was entered, because onConversationQuit uses the controllers built in
        // onConversationEnter.
        mChatAudioController.destroy();

        AudioMsgHelper.clear();
        // Unsubscribing here stops pending fetch, create, config and notify callbacks from running
        // against a destroyed view.
        mCompositeSubscription.unsubscribe();
        super.onDestroyView();
        if (!isInit) {
            return;
        }
        onConversationQuit(mConvBean);
    }

    /**
     * Tells the statistical dependency how long the page stayed open after the first message was
     * sent; nothing is reported when no SendFirstMsgEvent arrived. Example: first message at 10
     * 000 ms and quit at 25 000 ms reports 15 000 ms.
     */
    private void firstChatStatisticalAnalysis(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10268, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isSentFirstMsg) {
            return;
        }
        ChatUiSdk.getChatStatisticalAnalysisDependency().
                onUserLeaveConvPageEvent(convBean, System.currentTimeMillis() - mFirstMsgSentTime);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 10269, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        mView = view;

        // Created before the argument and login checks, so onDestroyView has a controller to
        // destroy even when the activity is finished below.
        mChatAudioController = (new ChatAudioController(getActivity()));

        // Without arguments there are no extras to parse, so the page toasts and finishes the host
        // activity.
        if (getArguments() == null) {
            ToastUtil.toast(getPluginContext(), R.string.chatui_chat_wrong_argument);
            getActivity().finish();
            return;
        }

        // A logged-out user gets the activity finished without a toast.
        if (!ChatUiSdk.isLogin()) {
            getActivity().finish();
            return;
        }

        // Same steps as the end of resetConversation: parse extras, run any redirect, then fetch
        // or create the conversation, whose callback calls onConversationEnter.
        mChatIntentExtrasInfo = ChatIntentExtrasAnalyser.analyseIntentExtras(getArguments());
        redirect(mChatIntentExtrasInfo.convInfoExtras.convId, mChatIntentExtrasInfo.chatExpandExtras.redirectUrl,
                mChatIntentExtrasInfo.chatExpandExtras.redirectScheme);

        fetchConv(mChatIntentExtrasInfo.convInfoExtras.convId);
    }

    /**
     * Registration happens on each resume and is undone in onPause, so the EventBus handlers below
     * run only while the page is in the foreground. The IM service is asked to sync each time, and
     * the not-allowed notice is checked again.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10270, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        registerEventBus();
        syncMsg();
        registerSensorManager();
        checkAddNotAllowMsgNotice();
    }

    /**
     * Mirrors onResume; the sensor step may keep its registration, as unregisterSensorManager
     * decides.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10271, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        unregisterEventBus();
        unregisterSensorManager();
    }

    /**
     * Audio stops on stop rather than on pause, and not at all when the pause came from the
     * controller's wake-lock case.
     */
    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        stopPlayAudio();
    }

    private void registerEventBus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10273, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // EventBus throws when the same subscriber registers twice, so this check lets onResume
        // run any number of times.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    /**
     * A subscriber that is not registered is skipped rather than unregistered.
     */
    private void unregisterEventBus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10274, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().unregister(this);
    }

    private void stopPlayAudio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10275, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skipped while isCasedByWakeLock is set, so playback that was running before such a pause
        // keeps going.
        if (isCasedByWakeLock) {
            return;
        }
        AudioMsgHelper.stopPlay();
    }

    private void registerSensorManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10276, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A pause that kept the controller registered is answered here by clearing the flag only,
        // because that pause never unregistered it.
        if (isCasedByWakeLock) {
            isCasedByWakeLock = false;
            return;
        }
        mChatAudioController.register();
    }

    private void unregisterSensorManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10277, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the controller reports isCasedByWakeLock(), the flag is set and the controller
        // stays registered; otherwise it is unregistered.
        if (mChatAudioController.isCasedByWakeLock()) {
            isCasedByWakeLock = true;
            return;
        }
        mChatAudioController.unRegister();
    }

    private void syncMsg() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10278, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sends the sync broadcast with the plugin context, falling back to the IM manager's own
        // context when the plugin context is null.
        IMService.sendSyncMsgBroadcastReceiver(IMManager.getInstance().getPluginContext() == null ? IMManager.getInstance().getContext() : IMManager.getInstance().getPluginContext());
    }

    private void checkAddNotAllowMsgNotice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10279, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing until onConversationEnter has set mConvBean; the message controller then
        // decides whether to add the notice.
        if (mConvBean == null) {
            return;
        }

        if (mChatMsgViewController != null) {
            mChatMsgViewController.checkAddNotAllowMsgNotice(mConvBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 10280, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Before a conversation is entered mChatInputLayout is unset, so permission results are
        // ignored.
        if (!isInit) {
            return;
        }
        // request code used by the input layout for the record-audio permission
        if (requestCode == 120) {
            mChatInputLayout.onRecordVoiceRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 10281, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Results that arrive before the message controller exists are dropped, including a photo
        // or pick made before entry finished.
        if (mChatMsgViewController == null) {
            return;
        }
        switch (requestCode) {
            // Each picked item becomes its own message. Type 0 is sent as an image with the shared
            // original-size flag, type 1 as a video with its thumbnail, and any other type is
            // skipped. Example: two photos and a clip give three sends in pick order.
            case REQ_PICK_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    List<ImageItem> list = GalleryActivity.getData(data);
                    boolean isOriginal = data.getBooleanExtra("is_send_original_image", false);
                    if (!CollectionUtil.isEmpty(list)) {
                        for (ImageItem imageItem : list) {
                            if (imageItem.getType() == 0) {
                                mChatMsgViewController.sendImageMessage(imageItem.getImagePath(), isOriginal);
                            } else if (imageItem.getType() == 1) {
                                mChatMsgViewController.sendVideoMessage(imageItem.getImagePath(), imageItem.getThumbPath());
                            }
                        }
                    }
                }
                break;
            // CameraActivity returns a video cache bean when a clip was recorded, and that takes
            // priority over the photo file. A photo is sent only if mPhotograph exists on disk, so
            // a camera that saved nothing sends nothing.
            case REQ_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    VideoLocalCacheBean cacheBean = CameraActivity.getVideoLocalCacheBean(data);
                    boolean isTakeImage = mPhotograph != null && mPhotograph.exists();
                    if (cacheBean != null) {
                        mChatMsgViewController.sendVideoMessage(cacheBean.local_video_path,
                                cacheBean.local_thumbnail_path);
                    } else if (isTakeImage) {
                        FileUtils.scanPhotos(mPhotograph.getAbsolutePath(), getActivity());
                        mChatMsgViewController.sendImageMessage(mPhotograph.getAbsolutePath());
                    }
                }
                break;
            // Needs data as well as RESULT_OK. A missing map level reads as 0, and a missing
            // thumbnail path or location bean as null; these are passed on unchanged.
            case REQ_SEND_LOCATION:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    int mapLevel = data.getIntExtra("extra_map_level", 0);
                    String mapThumbnailPath = data.getStringExtra("extra_map_thumbnail_path");
                    LocationBean mapLocationBean = data.getParcelableExtra("extra_location_bean");
                    mChatMsgViewController.sendLocationMessage(mapLevel, mapThumbnailPath, mapLocationBean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The init steps run in a fixed order. The title bar, top bar and message list need only
     * mView. initChatInput sets mChatInputLayout, which initExpandPanel,
     * requestChatFuncTimelyConfig and restoreDraftContent then use. The config callback and the
     * draft restore also need the panels and the smooth input layout from initExpandPanel. isInit
     * is set last, so a partly built page is not quit.
     */
    @Override
    public void onConversationEnter(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10282, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the init steps, because they and the callbacks they register read
        // mConvBean.
        this.mConvBean = convBean;

        EventBus.getDefault().post(new CloseSRPromtActivityEvent(convBean.convId));

        initTitleBar(convBean);
        initTopBar(convBean);
        initMsgContentView(convBean);
        initChatInput(convBean);
        initExpandPanel(convBean);
        requestChatFuncTimelyConfig(convBean);
        restoreDraftContent(convBean);

        // The manager loads the function items for this conversation and port. Its callback
        // refreshes the quick-function row and the function panel, both of which exist by then
        // because initChatInput and initExpandPanel ran above.
        ChatFunctionManager.getInstance().onConversationEnter(convBean, getPort(), new ChatFunctionCache.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void work() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10335, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                mChatInputLayout.showQuickFunction();
                mFunctionFragment.refreshData();
            }
        });
        //register mars push data listener
        IM.getInstance().registerMarsPushDataListener(this);
        // The outside listener hears of the entry only after the page is built.
        if (mConversationChangedListener != null) {
            mConversationChangedListener.onConversationEnter(convBean);
        }

        isInit = true;
    }

    /**
     * @return the "port" entry of the source map, or null if there is none
     */
    public String getPort() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10283, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads the live srcMap, so once doVoiceCall has written its port into that map this
        // returns the new value.
        Map<String, String> srcMap = mChatIntentExtrasInfo.msgInfoExtras.srcMap;
        return srcMap != null ? srcMap.get("port") : null;
    }

    /**
     * Tears down in order: the function manager forgets the conversation, the draft is saved from
     * the input text, the pane and keyboard close, the controllers release their views and
     * receiver, the back scheme runs, the stay time is reported and push data stops. Each step
     * uses something built in onConversationEnter, so callers check isInit first.
     */
    @Override
    public void onConversationQuit(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10284, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatFunctionManager.getInstance().onConversationExit(convBean);

        // Runs before anything else touches the input, since it compares the current text with the
        // stored draft.
        updateDraftContent(convBean);

        changeBottomView(1);
        mSmoothInputLayout.closeInputPane();
        mChatTitleBarController.onDestoryView();
        mChatMsgViewController.onDestoryView();
        mChatTopBarController.unregisterConnectivityChangeReceiver();
        // Routes to the back scheme from the expand extras, if there is one, as the page leaves
        // the conversation.
        backScheme(mChatIntentExtrasInfo.chatExpandExtras.backScheme);
        firstChatStatisticalAnalysis(convBean);
        //unregister mars push data listener
        IM.getInstance().unregisterMarsPushDataListener(this);
        if (mConversationChangedListener != null) {
            mConversationChangedListener.onConversationQuit(convBean);
        }
    }

    @Override
    public void onMarsPushDataArrived(MarsPushData marsPushData) {
        if (PatchProxy.proxy(new Object[]{marsPushData}, this, changeQuickRedirect, false, 10285, new Class[]{MarsPushData.class}, Void.TYPE).isSupported) {
            return;
        }
        // Push data can arrive before a conversation is entered, and it is ignored until mConvBean
        // is set.
        if (mConvBean == null) {
            return;
        }
        // Each payload is decoded by MsgPackParseUtil into a fresh bean. The recall and
        // universal-message beans can come back null, and their handlers check for that.
        switch (marsPushData.cmdId) {
            case 336: { // partial UI update command
                updatePartialUiByCmd(marsPushData);
                break;
            }
            case 337: { // recall API command
                RecallApiBean recallApiBean = MsgPackParseUtil.parseMsgPack(marsPushData.data, new RecallApiBean());
                recallApi(recallApiBean);
                break;
            }
            case 338: { // universal message notification
                NotifyUniversalMsgBean notifyUniversalMsgBean = MsgPackParseUtil.parseMsgPack(marsPushData.data, new NotifyUniversalMsgBean());
                notifyUniversalMsg(notifyUniversalMsgBean);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Filters a UI control command before asking for its content. It must parse, not be expired
     * and belong to the shown conversation. Top-bar and menu deletes are applied locally. Other
     * top-bar commands pass only if their weight is not below the current one. Anything that
     * passes goes to doUICommandNotifyCallback.
     */
    private void updatePartialUiByCmd(MarsPushData marsPushData) {
        if (PatchProxy.proxy(new Object[]{marsPushData}, this, changeQuickRedirect, false, 10286, new Class[]{MarsPushData.class}, Void.TYPE).isSupported) {
            return;
        }
        UpdatePartialUiCmdBean temp = new UpdatePartialUiCmdBean();
        UpdatePartialUiCmdBean updatePartialUiCmdBean = MsgPackParseUtil.parseMsgPack(marsPushData.data, temp);
        if (updatePartialUiCmdBean == null) {
            Logg.i(TAG, "parse cmd_id_ui_control data null");
            return;
        }
        Logg.i(TAG, "updatePartialUiByCmd:biz_name=" + updatePartialUiCmdBean.biz_name + ";biz_data=" + updatePartialUiCmdBean.biz_data);
        Logg.i(TAG, "updatePartialUiByCmd:" + JsonTools.toJson(updatePartialUiCmdBean));
        long localCalibrationTime = IMManager.getInstance().getLocalCalibrationTime();
        // expire_time is scaled by 1000 before the comparison. Example: expire_time 500 becomes
        // 500 000, so once the calibrated local time is above 500 000 the command is dropped.
        if (updatePartialUiCmdBean.expire_time * 1000L < localCalibrationTime) {
            Logg.i(TAG, "discard ui control cmd because timeout");
            return;
        }

        // Commands for any other conversation id are logged and dropped.
        if (mConvBean != null && updatePartialUiCmdBean.conv_id == mConvBean.convId) {
            if (TextUtils.equals(updatePartialUiCmdBean.ui_location, "top_bar")) {
                if (mChatTopBarController == null) {
                    return;
                }
                // Action 1 clears the top-bar entry for this uniq_id by passing null content with
                // the command's weight, and no callback request is made.
                if (updatePartialUiCmdBean.action == 1) {//delete
                    mChatTopBarController.update(updatePartialUiCmdBean.biz_weight, updatePartialUiCmdBean.uniq_id, null);
                    return;
                } else {//create or update
                    // A lower weight loses. With a current weight of 5, a command of weight 3 is
                    // dropped, while 5 or 7 goes on to the callback request.
                    int weightCurrent = mChatTopBarController.getBizWeight();
                    if (weightCurrent > updatePartialUiCmdBean.biz_weight) {
                        Logg.i(TAG, "lower weight top bar location cmd discard");
                        return;
                    }
                }
            } else if (TextUtils.equals(updatePartialUiCmdBean.ui_location, "menu_action")) {
                // A menu delete removes the temporary function item that
                // updateNotifyCallbackAction added under this uniq_id, then refreshes both
                // function views. Other menu actions fall through to the callback request, as do
                // other ui_location values.
                if (updatePartialUiCmdBean.action == 1) {
                    ChatFunctionManager.getInstance().removeTempChatFunctionItem(mConvBean.convId, updatePartialUiCmdBean.uniq_id);
                    mChatInputLayout.showQuickFunction();
                    mFunctionFragment.refreshData();
                    return;
                }
            }
            doUICommandNotifyCallback(updatePartialUiCmdBean);
        } else {
            Logg.i(TAG, "discard ui control cmd because not current conv");
        }
    }

    /**
     * Sends the command as JSON through SchemeUtil.requestNotifyCallback and applies the returned
     * callback info together with the same command. Weight and uniq_id therefore come from the
     * push, and content from the response. The subscription joins mCompositeSubscription and ends
     * with the view.
     */
    private void doUICommandNotifyCallback(final UpdatePartialUiCmdBean notifyChatPartUiCmdBean) {
        if (PatchProxy.proxy(new Object[]{notifyChatPartUiCmdBean}, this, changeQuickRedirect, false, 10287, new Class[]{UpdatePartialUiCmdBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mCompositeSubscription.add(SchemeUtil.requestNotifyCallback(getActivity(), JsonTools.toJson(notifyChatPartUiCmdBean), null, new SchemeUtil.NotifyCallback<UiNotifyResponseCallbackBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void notifyUpdate(UiNotifyResponseCallbackBean data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 10348, new Class[]{UiNotifyResponseCallbackBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (data == null) {
                    Logg.e(TAG, "doUICommandNotifyCallback response null");
                    return;
                }
                updateNotifyCallbackAction(data.callbackInfo, notifyChatPartUiCmdBean);
            }
        }));
    }

    private void updateNotifyCallbackAction(NotifyCallbackInfo callbackInfo,
                                            final UpdatePartialUiCmdBean notifyChatPartUiCmdBean) {
        if (PatchProxy.proxy(new Object[]{callbackInfo, notifyChatPartUiCmdBean}, this, changeQuickRedirect, false, 10288, new Class[]{NotifyCallbackInfo.class, UpdatePartialUiCmdBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Top bar and menu action are handled independently, so one response can update both. Each
        // is skipped once the host activity is destroyed, because the response can arrive after
        // the page is gone.
        if (callbackInfo.top_bar != null) {
            if (mChatTopBarController != null && !getActivity().isDestroyed()) {
                mChatTopBarController.update(notifyChatPartUiCmdBean.biz_weight, notifyChatPartUiCmdBean.uniq_id, callbackInfo.top_bar);
            }
        }
        if (callbackInfo.menu_action != null) {
            if (!getActivity().isDestroyed()) {
                // Stamping the command's uniq_id onto the item lets a later delete command with
                // the same uniq_id find and remove it.
                callbackInfo.menu_action.uniq_id = notifyChatPartUiCmdBean.uniq_id;
                ChatFunctionManager.getInstance().addTempChatFunctionItem(mConvBean.convId, callbackInfo.menu_action);
                mChatInputLayout.showQuickFunction();
                mFunctionFragment.refreshData();
            }
        }
    }

    /**
     * A universal message for the shown conversation only redraws the list; its content is not
     * used here.
     */
    private void notifyUniversalMsg(NotifyUniversalMsgBean notifyUniversalMsgBean) {
        if (PatchProxy.proxy(new Object[]{notifyUniversalMsgBean}, this, changeQuickRedirect, false, 10289, new Class[]{NotifyUniversalMsgBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (notifyUniversalMsgBean == null) {
            return;
        }
        if (mConvBean.convId != notifyUniversalMsgBean.conv_id) {
            return;
        }
        mChatMsgViewController.notifyDataSetChanged();
    }

    /**
     * Only the ConvMenuGet api name is acted on: the function info is requested again, and when
     * the callback runs the quick-function row and panel are refreshed. Other names and other
     * conversations are ignored.
     */
    private void recallApi(RecallApiBean recallApiBean) {
        if (PatchProxy.proxy(new Object[]{recallApiBean}, this, changeQuickRedirect, false, 10290, new Class[]{RecallApiBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (recallApiBean == null) {
            return;
        }
        if (mConvBean.convId != recallApiBean.conv_id) {
            return;
        }
        if (TextUtils.equals("ConvMenuGet", recallApiBean.api_name)) {
            ChatFunctionManager.getInstance().requestChatFunctionInfo(mConvBean, getPort(), new ChatFunctionCache.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10349, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    mChatInputLayout.showQuickFunction();
                    mFunctionFragment.refreshData();
                }
            });

        }
    }

    /**
     * uri1 receives the redirect URL and uri2 the redirect scheme, as both call sites pass them.
     * Nothing happens when both are empty. A scheme the SDK intercepts for this conversation stops
     * there. Otherwise both go to the jump dependency. Example: with an empty scheme and a set
     * URL, the intercept is skipped and the jump receives both.
     */
    private void redirect(long convId, String uri1, String uri2) {
        if (PatchProxy.proxy(new Object[]{new Long(convId), uri1, uri2}, this, changeQuickRedirect, false, 10291, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(uri1) && TextUtils.isEmpty(uri2)) {
            return;
        }
        if (!TextUtils.isEmpty(uri2) && SchemeUtil.interceptUrlSchemeInSDK(getActivity(), convId, uri2)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToStrategyActivity(getActivity(), uri2, null, uri1);
    }

    /**
     * An empty value means no route; otherwise the back scheme is handed to Router and called once
     * per quit.
     */
    private void backScheme(String backScheme) {
        if (PatchProxy.proxy(new Object[]{backScheme}, this, changeQuickRedirect, false, 10292, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(backScheme)) {
            return;
        }
        Router.create(backScheme).call();
    }

    /**
     * A new controller is built on each entry from the current extras; the previous one was
     * released in onConversationQuit.
     */
    private void initTitleBar(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10293, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatTitleBarController = new ChatTitleBarController(getActivity(), mView, mChatIntentExtrasInfo);
        mChatTitleBarController.setupConvBean(convBean);
    }

    /**
     * Top-bar button clicks come back through this callback with the response and the command it
     * belongs to, and are applied like push responses in updateNotifyCallbackAction.
     */
    private void initTopBar(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10294, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatTopBarController = new ChatTopBarController(getPluginContext(), (TopBarLayout) findView(mView, R.id.chat_top_bar_layout), new TopBarLayout.TopBarNotifyCallback<UiNotifyResponseCallbackBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void notifyUpdate(UiNotifyResponseCallbackBean response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 10350, new Class[]{UiNotifyResponseCallbackBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response == null) {
                    Logg.e(TAG, "topbar btn click cased notice/callback response null");
                    return;
                }
                updateNotifyCallbackAction(response.callbackInfo, response.cmdBean);
            }
        });
        // The connectivity receiver registered here is unregistered in onConversationQuit, so each
        // entry pairs with one quit.
        mChatTopBarController.registerConnectivityChangeReceiver();
        mChatTopBarController.setConvBean(convBean);
    }

    /**
     * The message controller calls back through these interactions. handleReceivedMsg,
     * handleMsgRecord and buildFastReadPosition forward to this fragment's public methods, so a
     * subclass can change them by overriding.
     */
    private void initMsgContentView(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10295, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatMsgViewController = new ChatMsgViewController(getPluginContext(), mView, mChatIntentExtrasInfo.msgInfoExtras
                , new ChatMsgViewInteractions() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void hideKeyboardAndPanel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10351, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                mSmoothInputLayout.closeKeyboard(true);
                mSmoothInputLayout.closeInputPane();
            }

            @Override
            public void onAudioPolicyChanged() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10352, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Passes the fixed audio policy value 4 to the input layout whenever the message
                // controller reports a change.
                mChatInputLayout.updateAudioPolicy(4);
            }

            @Override
            public void hideAccountMenuClickLoading() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10353, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ChatFragment.this.hideAccountMenuClickLoading();
            }

            @Override
            public boolean handleReceivedMsg(ConvBean convBean, Msg msg) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean, msg}, this, changeQuickRedirect, false, 10354, new Class[]{ConvBean.class, Msg.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return ChatFragment.this.handleReceivedMsg(convBean, msg);
            }

            @Override
            public boolean handleMsgRecord(ConvBean convBean, List<Msg> msgList) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean, msgList}, this, changeQuickRedirect, false, 10355, new Class[]{ConvBean.class, List.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return ChatFragment.this.handleMsgRecord(convBean, msgList);
            }

            @Override
            public List<FastReadPosition> buildFastReadPosition(ConvBean convBean, List<Msg> msgList) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean, msgList}, this, changeQuickRedirect, false, 10356, new Class[]{ConvBean.class, List.class}, List.class);
                if (result.isSupported) {
                    return (List) result.result;
                }
                return ChatFragment.this.buildFastReadPosition(convBean, msgList);
            }
        });
        mChatMsgViewController.setupConvBean(convBean);
    }

    /**
     * Works out where the unread jump points are for a freshly loaded list. It may insert a
     * read-mark message into msgList itself, so callers see the list change. It returns null when
     * the conversation has no unread messages.
     */
    public List<FastReadPosition> buildFastReadPosition(ConvBean convBean, List<Msg> msgList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean, msgList}, this, changeQuickRedirect, false, 10296, new Class[]{ConvBean.class, List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (convBean.unReadCount == 0) {
            return null;
        }

        // With readedMsgId 0 the jump start stays at index 0. Otherwise the list is searched
        // backwards for a message from someone else with that id, and -1 means none was found. Own
        // messages are skipped even when their id matches.
        int location = 0;
        if (convBean.readedMsgId != 0) {
            location = -1;
            ListIterator<Msg> listIterator = msgList.listIterator(msgList.size());
            Msg message;
            while (listIterator.hasPrevious()) {
                message = listIterator.previous();
                if (!TextUtils.equals(message.getMsgFrom(), ChatUiSdk.getMyInfo().userId) && convBean.readedMsgId == message.getMsgId()) {
                    location = msgList.indexOf(message);
                    break;
                }
            }
        }

        // A marker is added only when the read message was found and at least 20 messages follow
        // it. Example: with 50 messages and the read one at index 10, 39 follow. The marker goes
        // in at index 11, the list grows to 51 and location becomes 11.
        if (convBean.readedMsgId > 0 && location > -1 && msgList.size() - location - 1 >= MIN_SIZE_OF_UNREAD_MSGS) {
            ReadedMsgBean readedMsgBean = new ReadedMsgBean();
            readedMsgBean.msg_id = msgList.get(location).getMsgId();
            readedMsgBean.time = msgList.get(location).getMarkReadedTime();
            // 101: read-mark message type
            Msg msgData = new MsgSendWrapper(ChatUiSdk.getMyInfo().userId).buildMsg(convBean.convId, 101, JsonUtil.toJson(readedMsgBean));
            location++;
            msgList.add(location, msgData);
        }
        List<FastReadPosition> fastReadPositions = new ArrayList<>();
        // Continuing the example: location 11, second value 51 − 20 = 31, label 51 − 11 − 1 = 39
        // followed by the prompt text, flag true. With 30 messages and no match: −1, 10, 30 plus
        // prompt, false. With readedMsgId 0 and 30 messages: 0, 10, 29 plus prompt, true.
        fastReadPositions.add(new FastReadPosition(location, msgList.size() - MIN_SIZE_OF_UNREAD_MSGS, msgList.size() - location - 1 + getActivity().getString(R.string.chatui_fast_read_prompt_unread), location > -1 && msgList.size() - location - 1 >= MIN_SIZE_OF_UNREAD_MSGS));
        return fastReadPositions;
    }

    /**
     * Hook for the message controller; the base version returns false for any input, and a
     * subclass can override it.
     */
    public boolean handleMsgRecord(ConvBean convBean, List<Msg> msgList) {
        return false;
    }

    /**
     * Same for single received messages.
     */
    public boolean handleReceivedMsg(ConvBean convBean, Msg msg) {
        return false;
    }

    /**
     * Binds the input bar's callbacks, then tells the bar about the conversation and port,
     * refreshes its menu and applies any preset text. The later init steps rely on
     * mChatInputLayout being set here.
     */
    private void initChatInput(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10297, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatInputLayout = (ChatInputLayout) findView(mView, R.id.chatui_input_text_layout);
        mChatInputLayout.setChatInputCallback(new ChatInputLayout.ChatInputCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEditTextTouched() {
                // NO OP
            }

            @Override
            public void onAtCharacterInput() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10357, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ChatFragment.this.onAtCharacterInput();
            }

            @Override
            public void onAccountMenuClicked(AccountMenuButtonInfo buttonInfo) {
                if (PatchProxy.proxy(new Object[]{buttonInfo}, this, changeQuickRedirect, false, 10358, new Class[]{AccountMenuButtonInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatFragment.this.onAccountMenuClicked(buttonInfo);
            }

            @Override
            public void onAccountSubMenuClicked(AccountMenuSubButtonInfo subMenuInfo) {
                if (PatchProxy.proxy(new Object[]{subMenuInfo}, this, changeQuickRedirect, false, 10359, new Class[]{AccountMenuSubButtonInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatFragment.this.onAccountSubMenuClicked(subMenuInfo);
            }

            @Override
            public void onMoreButtonClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10360, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                changeBottomView(3);
            }

            @Override
            public void onSendButtonClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10361, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Text that StringUtil.isBlanks rejects sends nothing and leaves the input as it
                // is.
                String text = mChatInputLayout.getText().toString();
                if (StringUtil.isBlanks(text)) {
                    return;
                }
                // The attr set by onSendTextToCurrentConvInputBoxEvent goes out with this message
                // only, and is cleared right after so the next send has none.
                sendInputtedText(text, mChatInputLayout.getmMsgAttr());
                mChatInputLayout.setmMsgAttr(null);
                //卡片埋点
                SmartAssistantNoticeItemClickEvent temp = mChatInputLayout.getSmartAssistantNoticeItemClickEvent();
                // When the text came from a smart assistant notice, its click event is reported
                // with the final text and then cleared, so one notice is reported once.
                if (temp != null) {
                    ChatUiSdk.getChatStatisticalAnalysisDependency()
                            .onSmartAssistantNoticeSendEvent(temp.send_event_id,
                                    temp.position,
                                    temp.id,
                                    temp.payload,
                                    text,
                                    temp.massage_id,
                                    temp.answer_type,
                                    temp.type,
                                    temp.msg_attr,
                                    temp.view_type,
                                    temp.business_id);
                    mChatInputLayout.setSmartAssistantNoticeItemClickEvent(null);
                }
                // Cleared last, after the text has been captured for both the send and the report.
                mChatInputLayout.setText("");
            }

            @Override
            public void onEmotionButtonClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10362, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                changeBottomView(2);
            }

            @Override
            public void onShowInputButtonClicked(boolean isShowInput) {
                if (PatchProxy.proxy(new Object[]{new Byte(isShowInput ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10363, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // True opens the keyboard; false closes both the keyboard and the pane.
                if (isShowInput) {
                    changeBottomView(4);
                } else {
                    changeBottomView(1);
                }
            }

            @Override
            public void onQuickFunctionItemClicked(ChatFunctionItem item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 10364, new Class[]{ChatFunctionItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatFragment.this.onQuickFunctionItemClicked(item);
            }
        });

        mChatInputLayout.onConvEnter(convBean, getPort());
        setupInputMenu(convBean);

        presetText();
    }

    /**
     * Only null is skipped. The preset text replaces whatever the input holds. restoreDraftContent
     * runs later in onConversationEnter, so a stored text draft replaces a preset.
     */
    private void presetText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CharSequence text = mChatIntentExtrasInfo.msgInfoExtras.presetText;
        if (text == null) {
            return;
        }

        mChatInputLayout.setText(text);
    }

    /**
     * Passes whether convType is 3, and null, to refreshInputLayout; it is public, so a subclass
     * can call it again.
     */
    public void setupInputMenu(final ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10299, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatInputLayout.refreshInputLayout(convBean.convType == 3, null);
    }

    /**
     * Input hooks with empty bodies, reached from the input bar and message controller callbacks;
     * a subclass overrides the ones it needs.
     */
    public void onAtCharacterInput() {
        //NO OP
    }

    public void onAccountMenuClicked(AccountMenuButtonInfo button) {
        //NO OP
    }

    public void onAccountSubMenuClicked(AccountMenuSubButtonInfo subMenuInfo) {
        //NO OP
    }

    public void hideAccountMenuClickLoading() {
        //NO OP
    }

    /**
     * attr is JSON for MsgAttrBean. When it parses, isBizForcibleReplace gets a fresh non-null
     * Object as a marker. A parse exception is logged and the text is still sent, without
     * attributes. Message type −1 is the same value that drafts use for text.
     */
    public void sendInputtedText(String text, String attr) {
        if (PatchProxy.proxy(new Object[]{text, attr}, this, changeQuickRedirect, false, 10300, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MsgAttrBean msgAttrBean = null;
        if (!TextUtils.isEmpty(attr)) {
            try {
                msgAttrBean = JsonUtil.fromJson(attr, MsgAttrBean.class);
                if (msgAttrBean != null) {
                    msgAttrBean.isBizForcibleReplace = new Object();
                }
            } catch (Exception e) {
                Logg.e(TAG, "sendInputtedText parse msgAttr json exception = " + e.getMessage());
            }
        }
        mChatMsgViewController.sendMessage(-1, text, null, msgAttrBean);
    }

    /**
     * Quick-function row clicks go through the same handler as function panel clicks.
     */
    private void onQuickFunctionItemClicked(ChatFunctionItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 10301, new Class[]{ChatFunctionItem.class}, Void.TYPE).isSupported) {
            return;
        }
        onChatFunctionItemClick(item);
    }

    /**
     * Dispatches by funcType and is ignored until a conversation is entered. Types 1, 2, 11 and
     * the default close the pane (code 5) around starting their screen. Type 7 resets the input to
     * text mode and then toggles the common language panel.
     */
    private void onChatFunctionItemClick(ChatFunctionItem chatFunctionItem) {
        if (PatchProxy.proxy(new Object[]{chatFunctionItem}, this, changeQuickRedirect, false, 10302, new Class[]{ChatFunctionItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mConvBean == null) {
            return;
        }
        switch (chatFunctionItem.funcType) {
            case 1: { // pick pictures
                selectPicsFromGallery();
                changeBottomView(5);
                break;
            }
            case 2: { // take photo
                takePhoto();
                changeBottomView(5);
                break;
            }
            case 7: // common language
                mChatInputLayout.resetTextInputMode();
                changeBottomView(6);
                break;
            default: {
                // 11: evaluation service
                if (chatFunctionItem.funcType == 11) {
                    changeBottomView(5);
                    // An evaluation scheme shows the NPS dialog with the item's action_data.
                    // Otherwise, a scheme the SDK intercepts for this conversation is handled
                    // there. Only when neither applies does type 11 fall through to the generic
                    // jump.
                    if (SchemeUtil.isShowEvaluationScheme(chatFunctionItem.url)) {
                        EvaluationHelper.showNPSEvaluationDialog(getActivity(), chatFunctionItem.action_data);
                        return;
                    } else if (SchemeUtil.interceptUrlSchemeInSDK(getActivity(), mConvBean.convId, chatFunctionItem.url)) {
                        return;
                    }
                }
                changeBottomView(5);
                // Any other funcType, and an unhandled 11, is passed to the jump dependency with
                // the conversation and the item.
                ChatUiSdk.getChatJumpActivityDependency().jumpToChatFunctionItemActivity(getActivity(), mConvBean, chatFunctionItem);
                break;
            }
        }
    }

    /**
     * Asks for storage read and write. Any denial shows a non-cancelable dialog offering the
     * settings page. With both granted, the gallery opens for up to 9 items, and the result
     * arrives in onActivityResult under REQ_PICK_PICTURE. Exceptions from the permission chain are
     * logged, not thrown.
     */
    private void selectPicsFromGallery() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            LjPermissionUtil.with(getActivity())
                    .requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }).onCallBack(new LjPermissionUtil.PermissionCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionResult(List<String> grantedList, List<String> deniedList) {
                    if (PatchProxy.proxy(new Object[]{grantedList, deniedList}, this, changeQuickRedirect, false, 10365, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (deniedList != null && deniedList.size() > 0) {
                        List<String> temp = PermissionUtil.transformText(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        String message = getActivity().getString(R.string.chatui_message_permission_rationale, TextUtils.join("\n", temp));
                        new AlertDialog.Builder(getActivity())
                                .setCancelable(false)
                                .setTitle(R.string.chatui_permission_tips)
                                .setMessage(message)
                                .setPositiveButton(R.string.chatui_permission_setting_tosetting, new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // When the analytics bridge returns 1, the click is
                                        // consumed there and this handler does nothing more; the
                                        // other dialog handlers start the same way.
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 10367, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        dialog.dismiss();
                                        LjPermissionUtil.openSettingPage(getActivity());
                                    }
                                })
                                .setNegativeButton(R.string.chatui_permission_setting_cancel, new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 10366, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        Intent intent = GalleryActivity.buildStartIntent(getActivity(), MAX_SEND_PICTURE_COUNT);
                        startActivityForResult(intent, REQ_PICK_PICTURE);
                    }
                }
            }).begin();
        } catch (Exception e) {
            Logg.e(TAG, "selectPicsFromGallery error : ", e);
        }
    }

    /**
     * Asks for camera and audio recording, and on denial the dialog lists the denied ones. With
     * both granted, a new photo file is prepared in mPhotograph, which onActivityResult checks
     * later, and the capture screen chosen by the stored video policy opens.
     */
    private void takePhoto() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10304, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            LjPermissionUtil.with(getActivity())
                    .requestPermissions(
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}
                    ).onCallBack(new LjPermissionUtil.PermissionCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionResult(List<String> grantedList, List<String> deniedList) {
                    if (PatchProxy.proxy(new Object[]{grantedList, deniedList}, this, changeQuickRedirect, false, 10368, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (deniedList != null && deniedList.size() > 0) {
                        List<String> temp = PermissionUtil.transformText(getActivity(), deniedList);
                        String message = getActivity().getString(R.string.chatui_message_permission_rationale, TextUtils.join("\n", temp));
                        new AlertDialog.Builder(getActivity())
                                .setCancelable(false)
                                .setTitle(R.string.chatui_permission_tips)
                                .setMessage(message)
                                .setPositiveButton(R.string.chatui_permission_setting_tosetting, new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 10370, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        dialog.dismiss();
                                        LjPermissionUtil.openSettingPage(getActivity());
                                    }
                                })
                                .setNegativeButton(R.string.chatui_permission_setting_cancel, new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 10369, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        mPhotograph = FileUtils.buildPhotoFile();
                        Logg.i(TAG, "takePicture, path: " + mPhotograph);
                        Intent intent;
                        // The video policy stored by requestChatFuncTimelyConfig picks the screen.
                        // The value enable opens CameraActivity with the photo path, which can
                        // return a photo or a video. Any other value, including none stored yet,
                        // opens the system camera for a photo only.
                        if (TextUtils.equals(ChatUiSp.getInstance().getVideoPolicy(), "enable")) {
                            intent = new Intent(getActivity(), CameraActivity.class);
                            intent.putExtras(CameraActivity.buildIntentExtras(mPhotograph.getAbsolutePath()));
                        } else {
                            Uri fileUri;
                            // From Build.VERSION_CODES.N on, a file URI handed to another app
                            // throws FileUriExposedException. A MediaStore row holding the photo
                            // path therefore supplies a content URI, while older versions use the
                            // file URI directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ContentValues contentValues = new ContentValues(1);
                                contentValues.put(MediaStore.Images.Media.DATA, mPhotograph.getAbsolutePath());
                                fileUri = getActivity().getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            } else {
                                fileUri = Uri.fromFile(mPhotograph);
                            }

                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        }
                        startActivityForResult(intent, REQ_TAKE_PHOTO);
                    }
                }
            }).begin();
        } catch (Exception e) {
            Logg.e(TAG, "takePhoto error : ", e);
        }
    }

    // set up the expandable panels (function, emoticon, common language, community)
    private void initExpandPanel(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10305, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Needs mChatInputLayout from initChatInput, whose edit text is handed to the smooth
        // layout as its input view.
        mSmoothInputLayout = (SmoothInputLayout) findView(mView, R.id.fragment_chat_main);

        mFunctionMoreLayout = (FrameLayout) findView(mView, R.id.panel_function_more);
        mEmoticonLayout = (FrameLayout) findView(mView, R.id.panel_emoticon);
        mCommonLanguageLayout = (FrameLayout) findView(mView, R.id.panel_common_language);
        mCommunityLayout = (FrameLayout) findView(mView, R.id.panel_community);
        // showPanelItem hides every entry other than the one shown, so all four containers must be
        // in this list.
        mPanelItems = new ArrayList<>(4);
        mPanelItems.add(mFunctionMoreLayout);
        mPanelItems.add(mEmoticonLayout);
        mPanelItems.add(mCommonLanguageLayout);
        mPanelItems.add(mCommunityLayout);

        mSmoothInputLayout.setInputView(mChatInputLayout.getEditText());

        // Each panel fragment is committed into its container now; the community panel is built
        // later, when a CommunityEvent arrives.
        initChatNewEmoticonFragment(convBean);
        initChatFunctionFragment(convBean);
        initCommonLanguageFragment(convBean);
    }

    /**
     * Unknown codes do nothing. Codes 2, 3 and 6 toggle, so a second request for the same panel
     * goes to the keyboard. Code 7 always shows the community panel and opens the pane with false,
     * where the toggles pass true.
     */
    public void changeBottomView(int bottomType) {
        if (PatchProxy.proxy(new Object[]{new Integer(bottomType)}, this, changeQuickRedirect, false, 10306, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (bottomType) {
            case 1: { // close panel and keyboard
                mSmoothInputLayout.closeInputPane();
                mSmoothInputLayout.closeKeyboard(true);
                break;
            }
            case 2: // emoticon panel
                togglePanel(mEmoticonLayout);
                break;
            case 3: // more functions panel
                togglePanel(mFunctionMoreLayout);
                break;
            case 4: { // keyboard
                mSmoothInputLayout.showKeyboard();
                break;
            }
            case 5: { // close panel only
                mSmoothInputLayout.closeInputPane();
                break;
            }
            case 6: // common language panel
                togglePanel(mCommonLanguageLayout);
                break;
            case 7: // community panel
                mSmoothInputLayout.showInputPane(false);
                showPanelItem(mCommunityLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Example: an emoticon tap with the pane closed opens the pane and shows emoticons. A second
     * tap finds the pane open and emoticons selected, so it deselects them and shows the keyboard.
     * Tapping functions instead switches panels without closing the pane.
     */
    private void togglePanel(FrameLayout frameLayout) {
        if (PatchProxy.proxy(new Object[]{frameLayout}, this, changeQuickRedirect, false, 10307, new Class[]{FrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mSmoothInputLayout.isInputPaneOpen() && frameLayout.isSelected()) {
            frameLayout.setSelected(false);
            mSmoothInputLayout.showKeyboard();
        } else {
            mSmoothInputLayout.showInputPane(true);
            showPanelItem(frameLayout);
        }
    }

    /**
     * The shown panel is made visible and selected before the others are hidden, so it stays shown
     * even when the list is null or empty.
     */
    private void showPanelItem(FrameLayout frameLayout) {
        if (PatchProxy.proxy(new Object[]{frameLayout}, this, changeQuickRedirect, false, 10308, new Class[]{FrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.setSelected(true);
        if (CollectionUtils.isEmpty(mPanelItems)) {
            return;
        }
        for (FrameLayout item : mPanelItems) {
            if (item == frameLayout) {
                continue;
            }
            item.setSelected(false);
            item.setVisibility(View.GONE);
        }
    }

    /**
     * The emoticon panel sends gif emoticons as type 109 messages carrying their JSON, inserts
     * emoji as text at the cursor and forwards delete to the input.
     */
    private void initChatNewEmoticonFragment(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10309, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mEmoticonFragment = ChatNewEmoticonFragment.newInstance(convBean, new ChatEmoticonInteractions() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void sendGifEmoticon(GifEmoticonMsgBean gifEmoticonMsgBean) {
                if (PatchProxy.proxy(new Object[]{gifEmoticonMsgBean}, this, changeQuickRedirect, false, 10371, new Class[]{GifEmoticonMsgBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 109: gif emoticon message type
                mChatMsgViewController.sendMessage(109, JsonUtil.toJson(gifEmoticonMsgBean), null, null);
            }

            @Override
            public void sendEmoji(GifEmoticonManageBean emoji) {
                if (PatchProxy.proxy(new Object[]{emoji}, this, changeQuickRedirect, false, 10372, new Class[]{GifEmoticonManageBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An emoji is inserted as its pngPath text, and an empty path inserts nothing.
                // Example: with the cursor at 3 and a path of 8 characters, the cursor ends at 11,
                // just after the insert.
                String pngPath = emoji.pngPath;
                if (TextUtils.isEmpty(pngPath)) {
                    return;
                }

                int position = mChatInputLayout.getSelectionStart();
                mChatInputLayout.getText().insert(position, pngPath);
                mChatInputLayout.setSelection(position + pngPath.length());
            }

            @Override
            public void delete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10373, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                mChatInputLayout.deleteText();
            }
        });
        replaceFragment(mEmoticonFragment, R.id.panel_emoticon);
    }

    /**
     * Panel clicks share onChatFunctionItemClick with the quick-function row, so both paths behave
     * the same.
     */
    private void initChatFunctionFragment(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10310, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mFunctionFragment = ChatFunctionFragment.newInstance(convBean, new ChatFunctionInteractions() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFunctionClicked(ChatFunctionItem item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 10336, new Class[]{ChatFunctionItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                onChatFunctionItemClick(item);
            }
        });
        replaceFragment(mFunctionFragment, R.id.panel_function_more);
    }

    private void initCommonLanguageFragment(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10311, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The panel gets the source map from the extras. Choosing a phrase replaces the input text
        // and brings up the keyboard; null items or items without a phrase are ignored.
        mCommonLanguageFragment = CommonLanguageNewFragment.newInstance(convBean, mChatIntentExtrasInfo.msgInfoExtras.srcMap, new CommonLanguageInteractions() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCommonLanguageItemClick(CommonLanguageItem item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 10337, new Class[]{CommonLanguageItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (item == null || TextUtils.isEmpty(item.phrase)) {
                    return;
                }
                mChatInputLayout.setText(item.phrase);
                changeBottomView(4);
            }

            @Override
            public void onShowCommmonLanguage() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10338, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Toggles, so a request while this panel is already shown goes to the keyboard.
                changeBottomView(6);
            }
        });
        replaceFragment(mCommonLanguageFragment, R.id.panel_common_language);
    }

    /**
     * Handled against mConvBean, which the show path compares with the event's conversation id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityClickEvent(CommunityEvent communityEvent) {
        if (PatchProxy.proxy(new Object[]{communityEvent}, this, changeQuickRedirect, false, 10312, new Class[]{CommunityEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        initCommunityFragment(mConvBean, communityEvent);
    }

    private void initCommunityFragment(ConvBean convBean, CommunityEvent communityEvent) {
        if (PatchProxy.proxy(new Object[]{convBean, communityEvent}, this, changeQuickRedirect, false, 10313, new Class[]{ConvBean.class, CommunityEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A hide event closes the pane for any conversation, while a show event must match the
        // shown conversation id. Each show builds a new fragment from type, id and url and
        // replaces the previous one in the container.
        if (!communityEvent.isShow) {
            changeBottomView(5);
            return;
        }
        if (convBean.convId != communityEvent.convId) {
            return;
        }
        mCommunityFragment = CommunityFragment.newInstance(convBean.convType, convBean.convId, communityEvent.url);
        replaceFragment(mCommunityFragment, R.id.panel_community);
        changeBottomView(7);
    }

    /**
     * Builds a text draft (msgType −1) for mConvBean, stamped with the current time;
     * restoreDraftContent restores only drafts of that type.
     */
    public DraftBean generateDraftBean(String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 10314, new Class[]{String.class}, DraftBean.class);
        if (result.isSupported) {
            return (DraftBean) result.result;
        }
        DraftBean bean = new DraftBean();
        bean.setConvId(mConvBean.convId);
        bean.setContent(content);
        bean.setMsgType(-1);
        bean.setTime(System.currentTimeMillis());
        return bean;
    }

    /**
     * Only text drafts with content are restored, and the keyboard is opened. It runs after
     * presetText in onConversationEnter, so a draft replaces preset text.
     */
    public void restoreDraftContent(final ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10315, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        DraftBean draftBean = convBean.draftBean;
        if (draftBean == null) {
            return;
        }
        String text = draftBean.getContent();
        if (draftBean.getMsgType() == -1 && !TextUtils.isEmpty(text)) {
            mChatInputLayout.setText(text);
            changeBottomView(4);
            Logg.d(TAG, "restored draft, text: " + text);
        }
    }

    /**
     * Compares the input with the stored draft. New non-empty text that differs is saved and kept
     * on mConvBean. Empty input with a stored draft deletes it. Equal text, or both empty, writes
     * nothing. Example: draft hi with input hi writes nothing; clearing the input deletes the
     * draft; typing hey saves hey.
     */
    private void updateDraftContent(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10316, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        String inputText = mChatInputLayout.getText().toString();
        String draftContent = "";

        if (convBean.draftBean != null) {
            draftContent = convBean.draftBean.getContent();
        }
        //add draft
        if (!TextUtils.isEmpty(inputText) && !inputText.equals(draftContent)) {
            DraftBean draftBean = generateDraftBean(inputText);
            mConvBean.draftBean = draftBean;
            IM.getInstance().insertOrUpdateDraft(draftBean, null);
        } else if (TextUtils.isEmpty(inputText) && !TextUtils.isEmpty(draftContent)) {
            mConvBean.draftBean = null;
            IM.getInstance().deleteDraftByConvId(mConvBean.convId, null);
        }
    }

    private void fetchConv(long convId) {
        if (PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 10317, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Extras that name a user instead of a conversation (IMChatRouter's userId) open the
        // conversation with that user, created on the server if there is none yet.
        String userId = mChatIntentExtrasInfo.convInfoExtras.convUserId;
        if (convId <= 0 && !TextUtils.isEmpty(userId)) {
            createConv(userId, mChatIntentExtrasInfo.convInfoExtras.convType);
            return;
        }
        // Otherwise the details are fetched by id. A null result toasts and leaves the page
        // without a conversation, and an error is logged and toasted. Success enters the
        // conversation.
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(convId, new CallBackListener<ConvBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(ConvBean convBean) {
                if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10339, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (convBean == null) {
                    ToastUtil.toast(getPluginContext(), R.string.chatui_chat_did_not_get_conv_detail);
                    return;
                }
                onConversationEnter(convBean);
            }

            @Override
            public void onError(IMException exception) {
                if (PatchProxy.proxy(new Object[]{exception}, this, changeQuickRedirect, false, 10340, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.e(TAG, "fetchConvDetail error", exception);
                ToastUtil.toast(getPluginContext(), R.string.chatui_chat_fail_to_get_conv_detail);
            }
        }));
    }

    /**
     * Creates a one-member conversation with userId. A convType of 0 in the extras is sent as 1,
     * and any other value as it is: 0 becomes 1, 2 stays 2. A result without data is treated like
     * a missing conversation.
     */
    private void createConv(String userId, int convType) {
        List<String> members = new ArrayList<>(1);
        members.add(userId);
        mCompositeSubscription.add(IM.getInstance().createConv(members, convType == 0 ? 1 : convType, new CallBackListener<ConvCreateBean>() {
            @Override
            public void onResponse(ConvCreateBean convCreateBean) {
                if (convCreateBean == null || convCreateBean.data == null) {
                    ToastUtil.toast(getPluginContext(), R.string.chatui_chat_did_not_get_conv_detail);
                    return;
                }
                onConversationEnter(convCreateBean.data);
            }

            @Override
            public void onError(IMException exception) {
                Logg.e(TAG, "createConv error", exception);
                ToastUtil.toast(getPluginContext(), R.string.chatui_chat_fail_to_get_conv_detail);
            }
        }));
    }

    /**
     * Puts the audio UI in its initial state, then asks the server for per-conversation policies
     * off the main thread and applies them on it. Success needs errno 0 and data: the video policy
     * is stored for takePhoto, the emoticon policy is stored and passed to the emoticon panel, and
     * the audio policy and recorder settings go to the input bar. Failures are only logged.
     */
    public void requestChatFuncTimelyConfig(final ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10318, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatInputLayout.initAudioPolicyUI();
        ChatFunctionInfoApi api = IMNetManager.getInstance().createApi(ChatFunctionInfoApi.class);
        mCompositeSubscription.add(api.queryChatFunctionimelyConfig(convBean.convId)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ChatFunctionTimelyConfig>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponse<ChatFunctionTimelyConfig> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 10341, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (response != null && response.errno == 0 && response.data != null) {
                            int audioPolicy = response.data.audio_policy;
                            String videoPolicy = response.data.video_policy;
                            ChatUiSp.getInstance().setVideoPolicy(videoPolicy);
                            String emoticonPolicy = response.data.emoticon_policy;

                            Logg.i(TAG, "audioPolicy:" + audioPolicy);
                            Logg.i(TAG, "emoticonPolicy:" + emoticonPolicy);

                            ChatUiSp.getInstance().setCustomEmoticonPolicy(emoticonPolicy);
                            mChatInputLayout.initAudioPolicy();
                            mChatInputLayout.updateAudioPolicy(audioPolicy);
                            mChatInputLayout.updateRecorderConfig(response.data.arec_version, response.data.audio_codec);
                            // Needs mEmoticonFragment from initExpandPanel, which
                            // onConversationEnter runs before this request.
                            mEmoticonFragment.initEmoticonPolicy(emoticonPolicy);
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 10342, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.e(TAG, "requestChatFuncTimelyConfig error", throwable);
                    }
                }));
    }

    /**
     * The EventBus handlers below run on the main thread and only between onResume and onPause.
     * Several of them forward straight to the message controller, which must already exist when
     * their events arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecondConfirmMsgClicked(SendSecondConfirmMsgEvent sendSecondConfirmMsgEvent) {
        if (PatchProxy.proxy(new Object[]{sendSecondConfirmMsgEvent}, this, changeQuickRedirect, false, 10319, new Class[]{SendSecondConfirmMsgEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatMsgViewController.onSecondConfirmMsgClicked(sendSecondConfirmMsgEvent.mMsg);
    }

    /**
     * Sends any SendMsgEvent as given, with type, content and attributes and no file path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendAskPhoneCardMessage(SendMsgEvent sendMsgEvent) {
        if (PatchProxy.proxy(new Object[]{sendMsgEvent}, this, changeQuickRedirect, false, 10320, new Class[]{SendMsgEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatMsgViewController.sendMessage(sendMsgEvent.mMsgType, sendMsgEvent.mMsgContent, null, sendMsgEvent.mMsgAttrBean);
    }

    /**
     * Audio messages also carry the recorded file path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendAudioMessage(SendAudioMsgEvent sendAudioMsgEvent) {
        if (PatchProxy.proxy(new Object[]{sendAudioMsgEvent}, this, changeQuickRedirect, false, 10321, new Class[]{SendAudioMsgEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatMsgViewController.sendMessage(sendAudioMsgEvent.mMsgType, sendAudioMsgEvent.mMsgContent, sendAudioMsgEvent.mFilePath, sendAudioMsgEvent.mMsgAttrBean);
    }

    /**
     * The message comes from the url's im_msg_data query value, decoded and parsed as JSON into
     * MsgKernelElement, which gives its type and payload. Only events for the shown conversation
     * are sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTextToCurrentConvEvent(SendTextToCurrentConvEvent temp) {
        if (PatchProxy.proxy(new Object[]{temp}, this, changeQuickRedirect, false, 10322, new Class[]{SendTextToCurrentConvEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mConvBean == null || temp == null || TextUtils.isEmpty(temp.url)) {
            return;
        }
        if (temp.conv_id != mConvBean.convId) {
            return;
        }
        Uri uri = Uri.parse(temp.url);
        String data = uri.getQueryParameter("im_msg_data");
        if (data == null) {
            Logg.w(TAG, "onSendTextToCurrentConvEvent data null");
            return;
        }
        MsgKernelElement item = JsonUtil.fromJson(data, MsgKernelElement.class);

        if (item == null) {
            Logg.w(TAG, "onSendTextToCurrentConvEvent item null");
            return;
        }
        MsgAttrBean msgAttrBean = null;
        // Attributes get the same non-null isBizForcibleReplace marker as typed text.
        if (!TextUtils.isEmpty(item.msg_attr)) {
            msgAttrBean = JsonUtil.fromJson(item.msg_attr, MsgAttrBean.class);
            if (msgAttrBean != null) {
                msgAttrBean.isBizForcibleReplace = new Object();
            }
        }
        mChatMsgViewController.sendMessage(item.msg_type, item.msg_payload, null, msgAttrBean);
    }

    /**
     * Resend and withdraw pass the event's message to the controller unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResendMessage(ResendMsgEvent resendMsgEvent) {
        if (PatchProxy.proxy(new Object[]{resendMsgEvent}, this, changeQuickRedirect, false, 10323, new Class[]{ResendMsgEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatMsgViewController.resendMessage(resendMsgEvent.msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void withdrawMessage(WithdrawMsgEvent withdrawMsgEvent) {
        if (PatchProxy.proxy(new Object[]{withdrawMsgEvent}, this, changeQuickRedirect, false, 10324, new Class[]{WithdrawMsgEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatMsgViewController.withdrawMessage(withdrawMsgEvent.msg);
    }

    /**
     * Marks the time of the first sent message for the stay-time report on quit; each later event
     * moves the mark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstMsgSent(SendFirstMsgEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 10325, new Class[]{SendFirstMsgEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        isSentFirstMsg = true;
        mFirstMsgSentTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatImageClicked(ChatImageClickEvent chatImageClickEvent) {
        if (PatchProxy.proxy(new Object[]{chatImageClickEvent}, this, changeQuickRedirect, false, 10326, new Class[]{ChatImageClickEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatMsgViewController.onImageMessageClicked(chatImageClickEvent);
    }

    /**
     * Reports the start of a video recording with the shown conversation's type and id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoStardRecord(StartRecordVideoEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 10327, new Class[]{StartRecordVideoEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mConvBean == null) {
            return;
        }
        ChatUiSdk.getChatStatisticalAnalysisDependency().onVideoStartRecord(mConvBean.convType, mConvBean.convId);
    }

    /**
     * Opens the common language panel when the function manager's default item for this
     * conversation has funcType 7; other defaults and null do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDefaultFragment(ShowDefaultEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 10328, new Class[]{ShowDefaultEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatFunctionItem item = ChatFunctionManager.getInstance().isShowDefault(mConvBean);
        if (item == null) {
            return;
        }
        // 7: common language function
        if (item.funcType == 7) {
            changeBottomView(6);
        }
    }

    /**
     * Fills the input instead of sending, in one of three cases. If the input already holds the
     * payload, only the attr and notice event are attached. If the input is blank, it is replaced
     * and the cursor moves to the end. Otherwise a dialog asks first, and cancel leaves the input
     * untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTextToCurrentConvInputBoxEvent(SendTextToCurrentConvInputBoxEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 10329, new Class[]{SendTextToCurrentConvInputBoxEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        Uri uri = Uri.parse(event.url);
        String data = uri.getQueryParameter("im_msg_data");
        // im_dig_data is optional. When present it is parsed into the notice click event that
        // onSendButtonClicked reports with the sent text.
        String digData = uri.getQueryParameter("im_dig_data");
        if (data == null) {
            Logg.w(TAG, "onSendTextToCurrentConvInputBoxEvent data null");
            return;
        }
        final MsgKernelElement item = JsonUtil.fromJson(data, MsgKernelElement.class);
        if (item == null) {
            Logg.w(TAG, "onSendTextToCurrentConvInputBoxEvent item null");
            return;
        }
        SmartAssistantNoticeItemClickEvent smartAssistantNoticeItemClickEvent = null;
        if (!TextUtils.isEmpty(digData)) {
            smartAssistantNoticeItemClickEvent = JsonUtil.fromJson(digData, SmartAssistantNoticeItemClickEvent.class);
        }
        String currentText = mChatInputLayout.getText().toString();
        if (TextUtils.equals(item.msg_payload, currentText)) {
            if (smartAssistantNoticeItemClickEvent != null) {
                mChatInputLayout.setSmartAssistantNoticeItemClickEvent(smartAssistantNoticeItemClickEvent);
            }
            mChatInputLayout.setmMsgAttr(item.msg_attr);
        } else {
            if (StringUtil.isBlanks(currentText)) {
                mChatInputLayout.setText(item.msg_payload);
                if (smartAssistantNoticeItemClickEvent != null) {
                    mChatInputLayout.setSmartAssistantNoticeItemClickEvent(smartAssistantNoticeItemClickEvent);
                }
                mChatInputLayout.setmMsgAttr(item.msg_attr);
                mChatInputLayout.setSelection(mChatInputLayout.length());
            } else {
                // Copied to a final local so the dialog listener can read it.
                final SmartAssistantNoticeItemClickEvent finalSmartAssistantNoticeItemClickEvent = smartAssistantNoticeItemClickEvent;
                new MyAlertDialog(getActivity()).setMessage(R.string.chatui_chat_input_prompt)
                        .setPositiveButton(R.string.chatui_sure, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 10343, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                mChatInputLayout.setText(item.msg_payload);
                                mChatInputLayout.setmMsgAttr(item.msg_attr);
                                if (finalSmartAssistantNoticeItemClickEvent != null) {
                                    mChatInputLayout.setSmartAssistantNoticeItemClickEvent(finalSmartAssistantNoticeItemClickEvent);
                                }
                                mChatInputLayout.setSelection(mChatInputLayout.length());
                            }
                        }).setNegativeButton(R.string.chatui_cancel, null).show();

            }
        }
    }

    /**
     * Keeps the audio controller told whether a message is playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayStateChangeCallback(AudioPlayStateChangeEvent audioPlayStateChangeEvent) {
        if (PatchProxy.proxy(new Object[]{audioPlayStateChangeEvent}, this, changeQuickRedirect, false, 10330, new Class[]{AudioPlayStateChangeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatAudioController.setAudioPlaying(audioPlayStateChangeEvent.isPlaying);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatAdapterNotify(ChatAdapterNotifyEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 10331, new Class[]{ChatAdapterNotifyEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatMsgViewController.notifyDataSetChanged();
    }

    /**
     * Calls the peer of the shown conversation. The port entry is set to im_plus_menu in the
     * extras' own srcMap when there is one, so getPort returns that value afterwards; a missing
     * map is replaced by a new one used only for this call. The AV library version is wrapped only
     * when the dependency reports one, and the call has no result callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doVoiceCall(VoiceCallEvent voiceCallEvent) {
        if (PatchProxy.proxy(new Object[]{voiceCallEvent}, this, changeQuickRedirect, false, 10332, new Class[]{VoiceCallEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mConvBean == null) {
            return;
        }
        if (voiceCallEvent.convId != mConvBean.convId) {
            return;
        }
        ShortUserInfo userInfo = ConvUiHelper.getPeerInfo(mConvBean);
        Map<String, String> srcMap = mChatIntentExtrasInfo.msgInfoExtras.srcMap;
        if (srcMap == null) {
            srcMap = new HashMap<>();
        }
        srcMap.put("port", "im_plus_menu");

        // Checked after the srcMap change. Without the current user's info there is no caller id,
        // so no call is made.
        if (ChatUiSdk.getMyInfo() == null) {
            Logg.w(TAG, "doVoiceCall invalid, because not init");
            return;
        }
        DialingRequestBean requestBean = new DialingRequestBean(ChatUiSdk.getChatRtcDependency().getAVLibVersion() == null ? null : new AVVersionBean(ChatUiSdk.getChatRtcDependency().getAVLibVersion()),
                ChatUiSdk.getMyInfo().userId,
                userInfo.ucid,
                userInfo.avatar,
                userInfo.name,
                srcMap,
                new BizDataBean()
        );
        CallMgr.getInstance().makeCall(requestBean, null);
    }

    /**
     * Checks the network before asking for the location permission group. If granted, the map
     * chooser opens with the event's conv_id, and its result is sent by onActivityResult under
     * REQ_SEND_LOCATION.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doOpenSendLocation(final OpenSendLocationEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 10333, new Class[]{OpenSendLocationEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!NetworkUtil.isConnected(getActivity())) {
            ToastUtil.toast(getActivity(), R.string.chatui_chat_top_bar_no_network_tip);
            return;
        }
        try {
            LjPermissionUtil.with(getActivity())
                    .requestPermissions(PermissionUtil.Group.LOCATION).onCallBack(new LjPermissionUtil.PermissionCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionResult(List<String> grantedList, List<String> deniedList) {
                    if (PatchProxy.proxy(new Object[]{grantedList, deniedList}, this, changeQuickRedirect, false, 10344, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Logg.i(TAG, "onPermissionResult");
                    if (deniedList != null && deniedList.size() > 0) {
                        List<String> temp = PermissionUtil.transformText(getActivity(), deniedList);
                        String message = getActivity().getString(R.string.chatui_message_permission_rationale, TextUtils.join("\n", temp));
                        new AlertDialog.Builder(getActivity())
                                .setCancelable(false)
                                .setTitle(R.string.chatui_permission_tips)
                                .setMessage(message)
                                .setPositiveButton(R.string.chatui_permission_setting_tosetting, new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 10346, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        dialog.dismiss();
                                        LjPermissionUtil.openSettingPage(getActivity());
                                    }
                                })
                                .setNegativeButton(R.string.chatui_permission_setting_cancel, new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 10345, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        Intent intent = new Intent(getActivity(), ChooseLocationMapActivity.class);
                        intent.putExtra("conv_id", event.conv_id);
                        startActivityForResult(intent, REQ_SEND_LOCATION);
                    }
                }
            }).begin();
        } catch (Exception e) {
            Logg.e(TAG, "doOpenSendLocation error : ", e);
        }
    }

    /**
     * Only action=actionRequest in the scheme's query, for the shown conversation, reruns the
     * function manager's entry load and refreshes both function views; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFunctionItems(UpdateFunctionItemsEvent temp) {
        if (PatchProxy.proxy(new Object[]{temp}, this, changeQuickRedirect, false, 10334, new Class[]{UpdateFunctionItemsEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mConvBean == null || temp == null || TextUtils.isEmpty(temp.scheme)) {
            return;
        }
        if (temp.convId != mConvBean.convId) {
            return;
        }
        Uri uri = Uri.parse(temp.scheme);
        if (uri == null) {
            return;
        }
        String action = uri.getQueryParameter("action");
        if (TextUtils.equals(action, "actionRequest")) {
            ChatFunctionManager.getInstance().onConversationEnter(mConvBean, getPort(), new ChatFunctionCache.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10347, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    mChatInputLayout.showQuickFunction();
                    mFunctionFragment.refreshData();
                }
            });
        }
    }
}
