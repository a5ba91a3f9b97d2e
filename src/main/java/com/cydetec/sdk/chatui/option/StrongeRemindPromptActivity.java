/*
 * Shows a full-screen translucent prompt for one incoming message, identified by a conversation id
 * and message id passed as intent extras, with an avatar, a display name and a one-line summary of
 * the content. While the prompt is resumed, it loops a bundled audio asset and starts a repeating
 * vibration after two seconds; both stop when a 60 second countdown ends, when the close-ring
 * event arrives with the screen off, or when a new intent replaces the current message. The close
 * and reply buttons finish the prompt, and reply opens the chat screen for the conversation. Quick
 * reply fetches up to five saved phrases, or falls back to one greeting after a failure or a three
 * second timeout, and opens chat with the chosen phrase. The back key does nothing, and an event
 * bus message can close the prompt from elsewhere.
 */
package com.cydetec.sdk.chatui.option;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IChatFragmentErtrasBuilderActions;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.CommonLanguageInfo;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.CommonLanguageItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.option.event.CloseSRPromtActivityEvent;
import com.cydetec.sdk.chatui.option.event.CloseSRRingAndVibratorEvent;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.BottomDialog;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * func: <自定义弹窗> 强提醒弹窗提示
 */

public class StrongeRemindPromptActivity extends ChatUiBaseActivity implements View.OnClickListener {
    /**
     * getClass() gives the runtime class, so a subclass would log under its own simple name with
     * "TAG" appended.
     */
    protected final String TAG = getClass().getSimpleName() + "TAG";

    /**
     * buildExtras writes these keys and checkExtraExist reads them, so a renamed key must change
     * in both places.
     */
    private static final String EXTRA_AVATAR = "avatar";
    private static final String EXTRA_DISPLAYNAME = "displayName";
    private static final String EXTRA_CONVID = "convId";
    private static final String EXTRA_MSGID = "msgId";
    private static final String EXTRA_MSGTYPE = "msgType";
    private static final String EXTRA_MSGPAYLOAD = "msgPayload";
    private static final String EXTRA_ISPLAYMUSIC = "isPlayMusic";

    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    private ImageView mAvatarIv;
    private TextView mUserNameTv;
    private ImageView mCloseIv;
    private Button mReplayBtn;
    private Button mFasterReplayBtn;
    private TextView mContentTv;
    private BottomDialog<String> mDialog;

    private String mAvatar;
    private String mDisplayName;
    private long mConvId;
    private long mMsgId;
    private int mMsgType;
    private String mMsgPayload;

    /**
     * When this is false, onResume returns at once, so neither the ring nor the vibration nor the
     * countdown starts.
     */
    private boolean mIsPlayMusic = true;

    /**
     * This is set true only at the end of a successful onCreate, and onDestroy sets it false. A
     * prompt that finishes early because of bad extras never sets it, but its onDestroy still
     * clears it.
     */
    public static boolean sIsShowing = false;

    /**
     * This goes to vibrate with repeat index 0: wait 1000 ms, vibrate 1000 ms, wait 1000 ms,
     * vibrate 1000 ms, then repeat from the start until cancel() is called.
     */
    private long[] patter = new long[]{1000L, 1000L, 1000L, 1000L};

    /**
     * This is non-null only while a vibration is running. The delayed start in onResume checks for
     * null so that repeated resumes do not stack vibrations.
     */
    private Vibrator mVibrator;

    /**
     * This is created in onResume when it is null. closeRingAndVibrator sets it back to null, so
     * the next resume builds a fresh player and plays again.
     */
    public MediaPlayer mMediaPlayer;

    /**
     * The handler holds both the delayed vibration start and the quick-reply timeout, so
     * removeCallbacksAndMessages(null) cancels both at once.
     */
    private Handler mHandler = new Handler();

    /**
     * Packs the arguments under the EXTRA_ keys, so callers can build an intent themselves or go
     * through startActivity below.
     */
    public static Bundle buildExtras(
            String avatar,
            String displayName,
            long convId,
            long msgId,
            int msgType,
            String msgPayload,
            boolean isPlayMusic) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_AVATAR, avatar);
        bundle.putString(EXTRA_DISPLAYNAME, displayName);
        bundle.putLong(EXTRA_CONVID, convId);
        bundle.putLong(EXTRA_MSGID, msgId);
        bundle.putInt(EXTRA_MSGTYPE, msgType);
        bundle.putString(EXTRA_MSGPAYLOAD, msgPayload);
        bundle.putBoolean(EXTRA_ISPLAYMUSIC, isPlayMusic);
        return bundle;
    }

    public static void startActivity(Context context,
                                     String avatar,
                                     String displayName,
                                     long convId,
                                     long msgId,
                                     int msgType,
                                     String msgPayload,
                                     boolean isPlayMusic) {
        Intent intent = new Intent(context, StrongeRemindPromptActivity.class);
        intent.putExtras(buildExtras(avatar, displayName, convId, msgId, msgType, msgPayload, isPlayMusic));
        context.startActivity(intent);
    }

    /**
     * Copies every extra into the fields, even when it then returns false, and accepts the bundle
     * only if both ids are present and not -1. The avatar, name and payload may be null. For
     * example, convId 42 with no msgId gives mMsgId = -1, so this returns false and the caller
     * finishes.
     */
    private boolean checkExtraExist(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        mAvatar = bundle.getString(EXTRA_AVATAR);
        mDisplayName = bundle.getString(EXTRA_DISPLAYNAME);
        mConvId = bundle.getLong(EXTRA_CONVID, -1);
        mMsgId = bundle.getLong(EXTRA_MSGID, -1);
        mMsgType = bundle.getInt(EXTRA_MSGTYPE, -1);
        mMsgPayload = bundle.getString(EXTRA_MSGPAYLOAD);
        mIsPlayMusic = bundle.getBoolean(EXTRA_ISPLAYMUSIC, true);
        if (mConvId == -1 || mMsgId == -1) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView for the window to open
        // translucent and without an animation.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_stronge_remind_prompt);
        // Registration happens before the extras check, so the unregister in onDestroy always has
        // a match, even when finish() runs just below.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();

        Logg.i(TAG, "onCreate...");
        // With bad extras, the views are never set up and the exposure is not reported; onDestroy
        // still runs its cleanup.
        if (!checkExtraExist(bundle)) {
            finish();
            return;
        }

        Logg.i(TAG, "onCreate: convId = " + mConvId + ";msgId = " + mMsgId
                + ";msgType = " + mMsgType + ";msgPayload = " + mMsgPayload
                + ";displayName = " + mDisplayName + ";isPlayMusic = " + mIsPlayMusic);
        ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindExposure();

        initView();
        initData();
        sIsShowing = true;
    }

    /**
     * Guards mCountDownTimer.start() in onResume. onDestroy also resets it, together with the
     * reset points named in the comment there.
     */
    private boolean isCountDownTimerStart = false;

    @Override
    public void onResume() {
        super.onResume();
        Logg.i(TAG, "onResume, isPlayMusic=" + mIsPlayMusic + ";convid=" + mConvId);
        if (!mIsPlayMusic) {
            return;
        }
        // This posts on every resume, but the null check makes it a no-op while a vibration is
        // already running. closeRingAndVibrator removes the post if it has not fired yet.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logg.i(TAG, "start vibrate:" + String.valueOf(mVibrator));
                if (mVibrator == null) {
                    mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    mVibrator.vibrate(patter, 0);
                }
            }
        }, 2000);

        // The asset is opened as a slice of the APK (descriptor, offset, length) and loops on the
        // notification stream. prepare() blocks the main thread until the player is ready. On an
        // IOException, the error is logged and the countdown below still starts.
        if (mMediaPlayer == null) {
            mCountDownTimer.cancel();
            isCountDownTimerStart = false;
            mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor afd = null;
            try {
                afd = getAssets().openFd("remind_music.mp3");
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (IOException e) {
                Logg.e(TAG, "play ring exception : ", e);
            } finally {
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The flag keeps resumes from restarting the 60 second countdown. onNewIntent and a newly
        // created player clear it, so the countdown starts again along with the new ring.
        if (!isCountDownTimerStart) {
            mCountDownTimer.start();
            isCountDownTimerStart = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logg.i(TAG, "onPause, mConvId=" + mConvId);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logg.i(TAG, "onStop, mConvId=" + mConvId);
    }

    /**
     * Silences the prompt without closing it. Removing every handler callback also drops a pending
     * vibration start and a pending quick-reply timeout. The player field is nulled in finally, so
     * the next onResume creates a new player. The countdown end, onNewIntent and the screen-off
     * event call this.
     */
    private void closeRingAndVibrator() {
        Logg.i(TAG, "closeRingAndVibrator");
        mHandler.removeCallbacksAndMessages(null);
        if (mVibrator != null) {
            Logg.i(TAG, "close vibrator...");
            mVibrator.cancel();
            mVibrator = null;
        }

        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                }
            } catch (IllegalStateException ex) {
                Logg.e(TAG, "stop Ring:" + ex);
            } finally {
                mMediaPlayer = null;
            }
        }
    }

    /**
     * The convId in the event is only logged, so any such event finishes this prompt whatever
     * conversation it names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseActivityEvent(CloseSRPromtActivityEvent event) {
        Logg.i(TAG, "close cased by ChatFragemnt onCreate with conv = " + event.convId);
        finish();
    }

    /**
     * With the screen on, the event is ignored and the ring keeps going. Only with the screen off
     * are the ring and vibration stopped, and the prompt stays open in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseRingAndVibratorEvent(CloseSRRingAndVibratorEvent event) {
        Logg.i(TAG, "onCloseRingAndVibratorEvent ");
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager.isScreenOn()) {//亮屏
            Logg.i(TAG, "onCloseRingAndVibratorEvent screenOn");
            return;
        }
        closeRingAndVibrator();
    }

    /**
     * Clearing the subscriptions first stops a pending quick-reply response from building a dialog
     * after destruction. The handler, the event bus, the vibrator, the player and the countdown
     * are then released in turn.
     */
    @Override
    public void onDestroy() {
        Logg.i(TAG, "onDestroy = " + mConvId);
        sIsShowing = false;
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }

        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                }
            } catch (IllegalStateException ex) {
                Logg.e(TAG, "stop Ring:" + ex);
                mMediaPlayer = null;
            }
        }

        mCountDownTimer.cancel();
        isCountDownTimerStart = false;
        super.onDestroy();
    }

    /**
     * Returns the same translucent theme that onCreate sets.
     */
    @Override
    public int initThemeResId() {
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    /**
     * All three clickable views share onClick, which tells them apart by view id.
     */
    private void initView() {
        mAvatarIv = (ImageView) findView(R.id.iv_avatar);
        mUserNameTv = (TextView) findView(R.id.tv_user_name);
        mCloseIv = (ImageView) findView(R.id.iv_close);
        mReplayBtn = (Button) findView(R.id.btn_replay);
        mFasterReplayBtn = (Button) findView(R.id.btn_faster_replay);
        mContentTv = (TextView) findView(R.id.tv_content);

        mCloseIv.setOnClickListener(this);
        mFasterReplayBtn.setOnClickListener(this);
        mReplayBtn.setOnClickListener(this);
    }

    /**
     * The avatar loads at 50dp by 50dp. An empty avatar or name leaves that view as it is;
     * onNewIntent calls this again for the new message.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mAvatar)) {
            ConvUiHelper.loadAvatar(this, mAvatar, mAvatarIv,
                    R.dimen.chatui_dimen_50dp, R.dimen.chatui_dimen_50dp, false);
        }
        if (!TextUtils.isEmpty(mDisplayName)) {
            mUserNameTv.setText(mDisplayName);
        }
        initContentView();
    }

    /**
     * The message type picks the text. -1 with a non-empty payload shows the payload itself, -2
     * and -3 each pick a fixed string resource, and anything else picks the generic string. -1 is
     * also the default when the extra is missing, and -1 with an empty payload falls through to
     * the generic string.
     */
    private void initContentView() {
        if ((mMsgType == -1) && !TextUtils.isEmpty(mMsgPayload)) {
            mContentTv.setText(mMsgPayload);
        } else if (mMsgType == -2) {
            mContentTv.setText(R.string.chatui_stronge_remind_activity_image_content);
        } else if (mMsgType == -3) {
            mContentTv.setText(R.string.chatui_stronge_remind_activity_audio_content);
        } else {
            mContentTv.setText(R.string.chatui_stronge_remind_activity_other_content);
        }
    }

    /**
     * A new message reuses this instance. The extras are read again, and bad ones finish the
     * prompt. An open phrase dialog is cancelled, and the old ring and vibration are stopped.
     * Because Android calls onResume after onNewIntent, the ring, vibration and countdown then
     * start fresh for the new message.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logg.i(TAG, "onNewIntent:" + mConvId);
        Bundle bundle = intent.getExtras();
        if (!checkExtraExist(bundle)) {
            finish();
            return;
        }
        Logg.i(TAG, "onNewIntent success:" + mConvId);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        mCountDownTimer.cancel();
        isCountDownTimerStart = false;
        closeRingAndVibrator();
        initData();
    }

    /**
     * The request runs on the IM scheduler and reports on the main thread. It is added to
     * mCompositeSubscription, so onDestroy can drop it. A response with errno 0 and a non-empty
     * voList yields at most the first five phrases: eight phrases give five, and three give three.
     * Every other outcome shows the one-item fallback.
     */
    private Subscription requestCommonLanguage() {
        return IMNetManager.getInstance()
                .createApi(ChatCommonLanguageInfoApi.class)
                .checkUsefulExpression(String.valueOf(mConvId), StringUtil.trim(""))
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<CommonLanguageInfo>>() {
                    @Override
                    public void call(BaseResponse<CommonLanguageInfo> response) {
                        // Removing the timeout first stops mRunnable from also showing the
                        // fallback dialog once a result is in hand.
                        mHandler.removeCallbacks(mRunnable);
                        if (response != null) {
                            if (response.errno == 0 && response.data != null && response.data.voList != null
                                    && response.data.voList.size() > 0) {
                                List<String> list = new ArrayList<>();
                                List<CommonLanguageItem> itemList = response.data.voList;
                                for (int i = 0; (i < 5) && (i < itemList.size()); i++) {
                                    CommonLanguageItem item = itemList.get(i);
                                    list.add(item.phrase);
                                }
                                // The dialog is skipped if the activity was destroyed while the
                                // request was in flight.
                                if (!isDestroyed()) {
                                    showCommonLanguageDialog(list);
                                }
                            } else {
                                handleRequestCommonLanguageError();
                                Logg.e(TAG, "requestCommonLanguage list fail errorCode = ", response.error);
                            }
                        } else {
                            handleRequestCommonLanguageError();
                            Logg.e(TAG, "requestCommonLanguage list fail, response = null");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mHandler.removeCallbacks(mRunnable);
                        handleRequestCommonLanguageError();
                        Logg.e(TAG, "requestCommonLanguage list fail", throwable);
                    }
                });
    }

    /**
     * The fallback is one greeting taken from string resources, so the user can still quick-reply
     * after a failure.
     */
    private void handleRequestCommonLanguageError() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.chatui_hello));
        showCommonLanguageDialog(list);
    }

    /**
     * The dialog is stored in mDialog, so onNewIntent can cancel it when a new message arrives.
     * Picking an item opens the chat screen for mConvId and finishes this prompt, so the ring and
     * timers stop in onDestroy.
     */
    private void showCommonLanguageDialog(List<String> list) {
        BottomDialog.BaseDialogListAdapter dialogAdapter = new BottomDialog.BaseDialogListAdapter<String>(this) {
            @Override
            public String getItemData(String dialogBeanFirstName) {
                return dialogBeanFirstName;
            }
        };
        mDialog = new BottomDialog<String>(this,
                R.string.chatui_strong_remind_select_common_language_title, list, -1) {
            @Override
            public BaseDialogListAdapter<String> initAdapter() {
                return dialogAdapter;
            }
        };
        mDialog.setHeightWrapContent(true);
        mDialog.setmBottomTextView(getString(R.string.chatui_cancel), null);
        mDialog.setDialogItemClickListener(new BottomDialog.OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String item, View view) {
                HashMap<String, String> params = new HashMap<>();
                params.put("port", "im_strongreminder_quickreply");
                // The JSON tag "im_strongreminder_quickreply" sets this launch apart from the
                // plain reply button's "im_strongreminder_reply". The chosen phrase is attached
                // with type -1 only when it is non-empty.
                IChatFragmentErtrasBuilderActions actions = ChatFragment.buildIntentExtras(
                        JsonTools.toJson(params)).convId(mConvId);
                if (!TextUtils.isEmpty(item)) {
                    actions.msg(-1, item);
                }
                Bundle bundle = actions.get();
                ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(
                        StrongeRemindPromptActivity.this, bundle);
                mDialog.dismiss();
                finish();
            }
        });
        if (!isDestroyed()) {
            mDialog.show();
        }
    }

    /**
     * When the analytics bridge returns 1, the click is consumed and nothing else happens. Quick
     * reply returns without finishing, posts the 3000 ms timeout and starts the request. Close,
     * reply and any other id fall through to finish().
     */
    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        };

        int id = v.getId();
        if (id == R.id.btn_faster_replay) {
            //快捷回复
            Logg.i(TAG, "faster_replay:" + mConvId);
            ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindClick("快捷回复");
            mHandler.postDelayed(mRunnable, 3000);
            mCompositeSubscription.add(requestCommonLanguage());
            return;
        } else if (id ==  R.id.iv_close) {
            //关闭
            Logg.i(TAG, "close:" + mConvId);
            ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindClick("关闭");
        } else if (id == R.id.btn_replay) {
            //回复
            Logg.i(TAG, "replay:" + mConvId);
            ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindClick("回复ta");
            HashMap<String, String> params = new HashMap<>();
            params.put("port", "im_strongreminder_reply");
            Bundle bundle = ChatFragment.buildIntentExtras(JsonTools.toJson(params)).convId(mConvId).get();
            ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(StrongeRemindPromptActivity.this, bundle);
        }
        finish();
    }

    /**
     * Runs 3000 ms after quick reply if no result has removed it yet. It shows the fallback
     * greeting but does not cancel the request.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Logg.e(TAG, "request common language timeout...");
            handleRequestCommonLanguageError();
        }
    };

    // 60秒后自动停止铃声和振动
    private CountDownTimer mCountDownTimer = new CountDownTimer(10 * 6 * 1000, 1000) {
        // The total is 10 * 6 * 1000 = 60000 ms with a tick every 1000 ms. The ticks do nothing;
        // only the total length matters.
        @Override
        public void onTick(long millisUntilFinished) {

        }

        // Only the ring and vibration stop; the prompt stays on screen until a button, an event or
        // onNewIntent ends it.
        @Override
        public void onFinish() {
            closeRingAndVibrator();
        }
    };

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * Left empty, so the back key cannot dismiss the prompt. It can only be left through its
     * buttons or the close event.
     */
    @Override
    public void onBackPressed() {
    }
}
