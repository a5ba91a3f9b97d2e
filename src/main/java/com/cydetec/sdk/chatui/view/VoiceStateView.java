/*
 * Shows a full-screen popup with recording feedback while a voice message is captured, and turns a
 * finished recording into a send event. startRecord picks one of two recorder back ends and starts
 * it. Their callbacks never touch the views directly: they post ACTION_* messages to MyHandler,
 * which updates mRecordState and the popup. doRecording turns progress reports into volume or
 * countdown messages, and doStop decides between too short, cancelled, sent or failed once the
 * recorder reports it has finished. stopRecord ends capture, and the mNeedSend flag it sets
 * decides whether doStop sends or cancels.
 */
package com.cydetec.sdk.chatui.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.audio_engine.BKRecorder;
import com.cydetec.sdk.audio_engine.DefaultRecorderCallback;
import com.cydetec.sdk.audio_engine.encoder.AudioEncoderFactory;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.SendAudioMsgEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.PermissionUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.msg.AudioMsgBean;
import com.cydetec.sdk.im.util.FileCacheUtils;
import com.cydetec.soundlib.MP3Recorder;
import com.cydetec.soundlib.MP3RecorderSDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the popup content and also owns the recorder and the UI handler. The context passed to
 * the constructor must be an Activity, because innerInit casts it when it builds the handler.
 */
public class VoiceStateView extends FrameLayout {

    public static final int REQUEST_AUDIO_PERMISSION_CODE = 120;

    private static final String TAG = "VoiceStateView";
    /**
     * Values for Message.what that MyHandler switches on. The recorder callbacks post them, and
     * the handler posts ACTION_DESTROY to itself after the too-short and cancel tips.
     */
    private static final int ACTION_START = 1;
    private static final int ACTION_STOP = 2;
    private static final int ACTION_UPDATE_VOLUME = 3;
    private static final int ACTION_TOO_SHORT = 4;
    private static final int ACTION_DESTROY = 5;
    private static final int ACTION_TIMEOUT = 6;
    private static final int ACTION_NO_PERMISSION = 7;
    private static final int ACTION_CANCEL = 8;
    private static final int ACTION_RECORD_FAILED = 9;

    /**
     * Passed to every PatchProxy.proxy call in this class and its inner classes. Each method
     * returns early when that call reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //录音状态 0: 录音未开始或者结束  1: 录音已经准备  2: 录音已经开始进行中 3：录音正在停止 4：录音已停止
    public static final int RECORD_STATE_INITED = 0;
    public static final int RECORD_STATE_PREPARED = 1;
    public static final int RECORD_STATE_STARTED = 2;
    public static final int RECORD_STATE_STOPING = 3;
    public static final int RECORD_STATE_STOPED = 4;

    /**
     * Marks int fields that hold a RECORD_STATE_* value. With SOURCE retention it is gone at
     * runtime and does not restrict the values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordState {
    }

    private View mRootView;

    //语音计时时长显示
    private TextView mTimerTV;
    //语音状态文本显示
    private TextView mStateTV;
    //录音时长过短显示ImageView  就显示一种场景  不动态的改变
    private ImageView mTooShortIV;
    //录音时音量大小ImageView  需要根据音量实时改变动画效果
    private ImageView mVolumeIV;

    /**
     * Null means no popup is showing. Every tip setter checks it, so they do nothing until
     * initTipView has created the window, and nothing again after destroyTipView.
     */
    private PopupWindow mRecordWindow;

    /**
     * Only the recorder started by the last startRecord is set. stopRecord stops whichever one is
     * non-null and clears it, so a second stopRecord call does nothing.
     */
    private MP3Recorder mMp3Recorder;
    private BKRecorder mBKRecorder;

    private MyHandler mUIHandler;

    /**
     * Anchor view for the popup. If it is null, initTipView never creates a window and no tips
     * appear.
     */
    private View mParentRootView;
    /**
     * Set to true by startRecord and overwritten by stopRecord. doStop reads it after the recorder
     * finishes, to choose between sending and showing the cancel tip.
     */
    private boolean mNeedSend;

    /**
     * Gates startRecord. It moves to PREPARED in startRecord, to STARTED on ACTION_START, and back
     * to STOPED only through the handler's ending actions.
     */
    private @RecordState
    int mRecordState = RECORD_STATE_INITED;

    public VoiceStateView(Context context, View contentView) {
        super(context);
        mParentRootView = contentView;
        innerInit();
    }

    private void innerInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13607, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.mRootView = LayoutInflater.from(getContext()).inflate(R.layout.chatui_view_chat_voice_state_layout, this, true);
        this.mTimerTV = (TextView) mRootView.findViewById(R.id.tv_audio_timer);
        this.mStateTV = (TextView) mRootView.findViewById(R.id.tv_audio_state_text);
        this.mTooShortIV = (ImageView) mRootView.findViewById(R.id.iv_audio_state_too_short_image);
        this.mVolumeIV = (ImageView) mRootView.findViewById(R.id.iv_audio_state_volume_image);
        // The handler is created here on the thread that builds the view. Its Looper is where all
        // the tip updates run.
        mUIHandler = new MyHandler((Activity) getContext());
    }

    /**
     * 初始化带有布局的pupWindow
     */
    public void initTipView(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 13608, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The popup is created at most once per recording. Repeated ACTION_START messages reuse
        // the existing window until destroyTipView clears it.
        if (mParentRootView != null && mRecordWindow == null) {
            mRecordWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRecordWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
            mRecordWindow.setFocusable(true);
            mRecordWindow.setOutsideTouchable(false);
            // A non-touchable popup does not take touch events, so touches reach the window
            // beneath it while the tip is showing.
            mRecordWindow.setTouchable(false);
        }
    }

    /**
     * Replaces the volume icon with the remaining-seconds text. It is driven by ACTION_TIMEOUT
     * once the recording passes 50 seconds.
     */
    public void setTimeoutTipView(int leftSecond) {
        if (PatchProxy.proxy(new Object[]{leftSecond}, this, changeQuickRedirect, false, 13609, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mRecordWindow != null) {
            mVolumeIV.setVisibility(GONE);
            mTooShortIV.setVisibility(GONE);
            mStateTV.setVisibility(VISIBLE);
            mStateTV.setText(R.string.chatui_chat_voice_time_remaining);
            // Formats the count as plain text, so 6 shows as "6".
            mTimerTV.setText(String.format("%s", leftSecond));
            mTimerTV.setVisibility(VISIBLE);
        }
    }

    public void setRecordingTipView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13610, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mRecordWindow != null) {
            mVolumeIV.setVisibility(VISIBLE);
            mTooShortIV.setVisibility(GONE);
            mStateTV.setVisibility(VISIBLE);
            mStateTV.setText(R.string.chatui_chat_voice_cancel_tips);
            mTimerTV.setVisibility(GONE);
            // Resets the volume icon to the lowest level each time recording starts, until the
            // first ACTION_UPDATE_VOLUME arrives.
            mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_1));
        }
    }

    /**
     * 设置录音时长太短
     */
    public void setAudioShortTipView() {
        // Uses the same image view as the cancel tip and differs only in its text. The handler
        // dismisses the popup 500 ms later.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13611, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mRecordWindow != null) {
            mVolumeIV.setVisibility(GONE);
            mTooShortIV.setVisibility(VISIBLE);
            mStateTV.setVisibility(VISIBLE);
            mStateTV.setText(R.string.chatui_chat_voice_too_short);
            mTimerTV.setVisibility(GONE);
        }

    }

    /**
     * 设置取消录音
     */
    public void setAudioCancelTipView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13612, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mRecordWindow != null) {
            mVolumeIV.setVisibility(GONE);
            mTooShortIV.setVisibility(VISIBLE);
            mStateTV.setVisibility(VISIBLE);
            mStateTV.setText(R.string.chatui_chat_voice_has_cancel);
            mTimerTV.setVisibility(GONE);
        }
    }

    /**
     * 分贝大小发生变化改变音量图标
     *
     * @param db 录音分贝
     */
    public void onAudioDBChanged(int db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 13613, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Maps the level the recorder reports to an icon. step = (db - 30) * 2.5, truncated to an
        // int. For example, db 46 gives 16 * 2.5 = 40.
        int base = 30;
        int step = (int) ((db - base) * 2.5f);
        // Levels under 30 clamp to step 0, so quiet input shows the first icon.
        if (step < 0)
            step = 0;
        // Each 20 steps, which is 8 db, move up one level. db 46 gives 40 / 20 = level 2 and icon
        // 2, and db 70 gives 100 / 20 = level 5.
        int level = step / 20;
        switch (level) {
            case 0:
                mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_1));
                break;
            case 1:
                mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_1));
                break;
            case 2:
                mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_2));
                break;
            case 3:
                mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_3));
                break;
            case 4:
                mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_4));
                break;
            case 5:
                mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_5));
                break;
            // Level 6 or more, reached from db 78 upwards (48 * 2.5 = 120), lands here and shows
            // the first icon.
            default:
                mVolumeIV.setImageDrawable(getContext().getResources().getDrawable(R.drawable.chatui_ic_voice_volume_1));
                break;

        }


    }

    public void destroyTipView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13614, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Drops every pending message, including a delayed ACTION_DESTROY and queued volume or
        // timeout updates, before the window is dismissed.
        mUIHandler.removeCallbacksAndMessages(null);
        if (mRecordWindow != null) {
            mRecordWindow.dismiss();
            mRecordWindow = null;
        }
    }

    public void startRecord(String version, String audioFormat) {
        if (PatchProxy.proxy(new Object[]{version, audioFormat}, this, changeQuickRedirect, false, 13615, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "startRecord:" + mRecordState + ";version = " + version + ";format = " + audioFormat);
        // Ignores the call while a recording is prepared, running or stopping. A new one starts
        // only from INITED or after the handler has set STOPED.
        if (mRecordState != RECORD_STATE_INITED && mRecordState != RECORD_STATE_STOPED) {
            return;
        }
        mRecordState = RECORD_STATE_PREPARED;
        mNeedSend = true;
        // An empty version or "v2" uses the BKRecorder path, "v1" uses MP3Recorder, and any other
        // value also falls back to v2.
        if (TextUtils.isEmpty(version) || TextUtils.equals(version, "v2")) {
            recordV2(audioFormat);
        } else if (TextUtils.equals(version, "v1")) {
            recordV1();
        } else {
            recordV2(audioFormat);
        }
    }

    private void recordV2(String audioFormat) {
        if (PatchProxy.proxy(new Object[]{audioFormat}, this, changeQuickRedirect, false, 13616, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        File cacheDir = FileCacheUtils.getVoiceCacheDir(getContext());
        cacheDir.mkdirs();
        // The target path has no extension. It is named after the current time in milliseconds,
        // inside the voice cache directory.
        final File file = new File(cacheDir, String.valueOf(System.currentTimeMillis()));

        String ext = ".mp3";
        BKRecorder.Builder builder = new BKRecorder.Builder();
        // The Lame encoder is always added. The Opus encoder is added in front of it only for
        // "opus", and the extension passed to doStop then becomes .opus instead of .mp3.
        if (TextUtils.equals(audioFormat, "opus")) {
            builder.addEncoder(AudioEncoderFactory.createOpusOggEncoder());
            ext = ".opus";
        }
        final String finalExt = ext;
        mBKRecorder = builder.addEncoder(AudioEncoderFactory.createLameEncoder())
                .targetFile(file.getAbsolutePath())
                .channelConfig(1)
                .callback(new DefaultRecorderCallback() {
                    // Holds the last duration from onRecording, because onStop gets no duration
                    // and doStop needs one.
                    double mDuration = 0;

                    @Override
                    public void onStart(int sampleRate, int channelConfig, int encoding) {
                        if (PatchProxy.proxy(new Object[]{sampleRate, channelConfig, encoding}, this, changeQuickRedirect, false, 13621, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.i(TAG, "onStart");
                        mUIHandler.sendEmptyMessage(ACTION_START);
                    }

                    @Override
                    public void onStop() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13622, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // doStop checks a file named after the target path plus the chosen
                        // extension, so a missing output file is reported as ACTION_RECORD_FAILED.
                        doStop(mDuration, new File(file.getAbsolutePath() + finalExt));
                    }

                    @Override
                    public void onMaxDurationReached() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13623, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.i(TAG, "onMaxDurationReached");
                    }

                    @Override
                    public void onRecording(double duration, double power) {
                        if (PatchProxy.proxy(new Object[]{duration, power}, this, changeQuickRedirect, false, 13624, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.i(TAG, "duration:" + duration + ";volume:" + power);
                        mDuration = duration;
                        doRecording(duration, power);
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (PatchProxy.proxy(new Object[]{code, error}, this, changeQuickRedirect, false, 13625, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.i(TAG, "onError = " + code + ";error = " + error);
                        // Every error code is handled as a missing permission. The popup closes
                        // and the settings dialog is shown.
                        mUIHandler.sendEmptyMessage(ACTION_NO_PERMISSION);
                    }
                }).build();
        mBKRecorder.start();
    }

    private void doRecording(double duration, double power) {
        if (PatchProxy.proxy(new Object[]{duration, power}, this, changeQuickRedirect, false, 13617, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //duration>50000的时候 只显示倒计时
        if (duration > 50 * 1000) {
            Message message = Message.obtain();
            message.what = ACTION_TIMEOUT;
            // Seconds left = 10 minus the fractional seconds modulo 10, truncated. At 53 400 ms:
            // 53.4 % 10 = 3.4, and 10 - 3.4 = 6.6, which gives 6.
            int timeLeftValue = (int) (10 - duration / 1000 % 10);
            message.arg1 = timeLeftValue;
            mUIHandler.sendMessage(message);
        } else {
            //录制音量图标
            Message message = Message.obtain();
            message.what = ACTION_UPDATE_VOLUME;
            // The power value is truncated to an int and fed to onAudioDBChanged through arg1.
            message.arg1 = (int) power;
            mUIHandler.sendMessage(message);
        }
    }

    private void doStop(double duration, File file) {

        if (PatchProxy.proxy(new Object[]{duration, file}, this, changeQuickRedirect, false, 13618, new Class[]{Double.TYPE, File.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "onFlushed, needSend:" + mNeedSend);
        // Checked before mNeedSend, so a recording under one second shows the too-short tip even
        // when the user cancelled it, and nothing is sent.
        if (duration < 1 * 1000) {//判断录音时长
            mUIHandler.sendEmptyMessage(ACTION_TOO_SHORT);
            return;
        }
        if (!mNeedSend) {
            mUIHandler.sendEmptyMessage(ACTION_CANCEL);
            return;
        }
        // A cancelled recording returns before this point. Only a sendable recording whose file
        // exists closes the popup and is posted.
        if (file != null && file.exists()) {
            mUIHandler.sendEmptyMessage(ACTION_STOP);
            AudioMsgBean audioMsgBean = new AudioMsgBean();
            // The duration sent is whole seconds, truncated: 5 700 ms becomes 5.
            audioMsgBean.duration = (int) (duration / 1000);
            audioMsgBean.size = file.length();
            audioMsgBean.type = getContext().getResources().getString(R.string.chatui_chat_audio_default_format);
            String content = MsgContentUtils.formatAudioBean(audioMsgBean);
            // The message is handed off through EventBus, carrying the formatted audio content and
            // the file's absolute path. The sending is done by whichever subscriber receives
            // SendAudioMsgEvent.
            EventBus.getDefault().post(new SendAudioMsgEvent(content, file.getAbsolutePath(), null));
        } else {
            mUIHandler.sendEmptyMessage(ACTION_RECORD_FAILED);
        }
    }

    /**
     * The v1 path writes an .mp3 directly to a timestamped file in the voice cache. doStop runs
     * from onFlushed, not onStop.
     */
    private void recordV1() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13619, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //初始化录音SDK
        MP3RecorderSDK.init(getContext().getApplicationContext(), ChatUiSdk.getChatUiDependency().isDebug());

        mMp3Recorder = new MP3Recorder(false);
        File state = FileCacheUtils.getVoiceCacheDir(getContext());
        state.mkdirs();
        final File mAudioFile = new File(state, System.currentTimeMillis() + ".mp3");
        if (mAudioFile.exists()) {
            // Removes any leftover file with the same timestamped name, so the recorder starts
            // with an empty output.
            mAudioFile.delete();
        }
        mMp3Recorder.setOutputFile(mAudioFile.getAbsolutePath());
        mMp3Recorder.setMaxDuration(60);
        mMp3Recorder.setCallback(new MP3Recorder.Callback() {

            double mDuration = 0;

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13626, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onStart");
                mUIHandler.sendEmptyMessage(ACTION_START);
            }

            @Override
            public void onPause() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13627, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onPause");
            }

            @Override
            public void onResume() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13628, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onResume");
            }

            @Override
            public void onStop(int duration) {
                if (PatchProxy.proxy(new Object[]{duration}, this, changeQuickRedirect, false, 13629, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only logs. The result is handled in onFlushed, after the recorder has finished
                // writing the file.
                Logg.i(TAG, "onStop");
            }

            @Override
            public void onReset() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13630, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onReset");
            }

            @Override
            public void onRecording(double duration, double db) {
                if (PatchProxy.proxy(new Object[]{duration, db}, this, changeQuickRedirect, false, 13631, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "duration:" + duration + ";volume:" + db);
                mDuration = duration;
                doRecording(duration, db);
            }

            @Override
            public void onMaxDurationReached() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13632, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onMaxDurationReached");
            }

            @Override
            public void onFlushed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13633, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                doStop(mDuration, mAudioFile);
            }

            @Override
            public void onNoAudioPermission() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13634, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onNoAudioPermission");
                // A missing audio permission goes to the same dialog path as v2 errors.
                mUIHandler.sendEmptyMessage(ACTION_NO_PERMISSION);
            }
        });
        mMp3Recorder.start();
    }

    /**
     * 结束录音
     */
    public void stopRecord(boolean needSend) {
        if (PatchProxy.proxy(new Object[]{needSend ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 13620, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is written before the recorders are stopped, so the doStop triggered by their
        // completion callbacks reads the caller's choice.
        mNeedSend = needSend;
        if (mMp3Recorder != null) {
            // The reference is cleared after stopping. Later callbacks still reach this view
            // through the callback object, and the next startRecord creates a fresh recorder.
            mMp3Recorder.stop(3);
            mMp3Recorder = null;
        }
        if (mBKRecorder != null) {
            mBKRecorder.stop();
            mBKRecorder = null;
        }
    }

    /**
     * Runs every popup and state change on its Looper. It holds the Activity only weakly, so a
     * queued message does not keep a finished Activity alive.
     */
    class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            this.mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 13635, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // Once the Activity has been collected, messages are dropped: no tips, no state change
            // and no dialog.
            if (mActivity != null && mActivity.get() != null) {
                switch (msg.what) {
                    case ACTION_START:
                        // This is the only place STARTED is set. The popup is created here, on the
                        // recorder's first start callback rather than in startRecord.
                        mRecordState = RECORD_STATE_STARTED;
                        initTipView(mParentRootView);
                        setRecordingTipView();
                        break;
                    case ACTION_UPDATE_VOLUME:
                        onAudioDBChanged(msg.arg1);
                        break;
                    case ACTION_STOP:
                        mRecordState = RECORD_STATE_STOPED;
                        destroyTipView();
                        break;
                    case ACTION_TOO_SHORT:
                        mRecordState = RECORD_STATE_STOPED;
                        setAudioShortTipView();
                        // The too-short tip stays visible for 500 ms, then ACTION_DESTROY closes
                        // it. destroyTipView would remove this delayed message if it ran first.
                        Message message = Message.obtain();
                        message.what = ACTION_DESTROY;
                        mUIHandler.sendMessageDelayed(message, 500);
                        break;
                    case ACTION_CANCEL:
                        mRecordState = RECORD_STATE_STOPED;
                        setAudioCancelTipView();
                        Message message1 = Message.obtain();
                        message1.what = ACTION_DESTROY;
                        mUIHandler.sendMessageDelayed(message1, 500);
                        break;
                    case ACTION_DESTROY:
                        destroyTipView();
                        break;
                    case ACTION_TIMEOUT:
                        // The countdown changes only the text and leaves the state STARTED.
                        int second = msg.arg1;
                        setTimeoutTipView(second);
                        break;
                    case ACTION_NO_PERMISSION:
                        mRecordState = RECORD_STATE_STOPED;
                        destroyTipView();
                        // Builds the rationale text from the readable permission names joined by
                        // newlines. The dialog cannot be cancelled, so the user must pick one of
                        // its two buttons.
                        List<String> permissionList = PermissionUtil.transformText(getContext(), Manifest.permission.RECORD_AUDIO);
                        String message2 = getContext().getString(R.string.chatui_message_permission_rationale, TextUtils.join("\n", permissionList));
                        new AlertDialog.Builder(getContext()).setCancelable(false).setTitle(R.string.chatui_permission_tips)
                                .setMessage(message2)
                                .setPositiveButton(R.string.chatui_permission_setting_tosetting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // When the analytics bridge returns 1, the click is
                                        // treated as handled there and this listener does nothing
                                        // more.
                                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                            return;
                                        }
                                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 13637, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        dialog.dismiss();
                                        LjPermissionUtil.openSettingPage(getContext());
                                    }
                                })
                                .setNegativeButton(R.string.chatui_permission_setting_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                            return;
                                        }
                                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 13636, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    case ACTION_RECORD_FAILED:
                        // Reached when doStop finds no output file. The user gets a toast, the
                        // state returns to STOPED so a new recording can start, and the popup
                        // closes.
                        ToastUtil.toast(getContext(), R.string.chatui_chat_audio_record_failed);
                        mRecordState = RECORD_STATE_STOPED;
                        destroyTipView();
                        break;
                }

            }
        }
    }
}
