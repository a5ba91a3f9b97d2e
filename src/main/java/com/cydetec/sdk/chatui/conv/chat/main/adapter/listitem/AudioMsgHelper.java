/*
 * Renders voice-message list items and plays their audio through one shared static MediaPlayer.
 * setupView sizes the bubble by duration and resolves the voice file. When the message equals
 * sCurrentPlayMsg, setupView plays the file at once or downloads it first. A tap only changes
 * sCurrentPlayMsg and calls notifyDataSetChanged, so playback starts on the rebind that follows.
 * Messages whose file is missing at bind time join NEED_AUTO_PLAY_MSGS in ascending msgId order,
 * and the completion listener in playVoice walks that list to play the next one; reset, stopPlay,
 * clear and canStopPlayTemporary release the player and post AudioPlayStateChangeEvent(false).
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.AudioPlayStateChangeEvent;
import com.cydetec.sdk.chatui.conv.chat.ChatAdapter;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.msg.AudioMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.FileDownloadManager;
import com.cydetec.sdk.im.util.FileCacheUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 帮助 AudioMsg 相关页面构造的 Helper
 * <p>
 */

public class AudioMsgHelper {
    /**
     * Static redirect handed to every PatchProxy.proxy call in this class; when a call reports
     * isSupported, its result is used and the method body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AudioMsgHelper";

    /**
     * Duration bounds in seconds; the width formula in getAudioMsgContentWidth uses 59 equal
     * steps, the span from 1 to 60.
     */
    private static final int MAX_AUDIO_DURATION = 60;
    private static final int MIN_AUDIO_DURATION = 1;

    /**
     * Player shared by all rows; set back to null on completion, reset and canStopPlayTemporary,
     * and a playVoice call made while it is playing is ignored.
     */
    private static MediaPlayer sMediaPlayer;

    //需要按消息时间顺序自动连播的消息
    public static final List<Msg> NEED_AUTO_PLAY_MSGS = new ArrayList<>();
    //当前播放的消息
    public static Msg sCurrentPlayMsg;
    //是否使用听筒模式播放
    public static boolean sIsEarpieceMode = false;

    /**
     * 获取 AudioMsg 消息内容区域宽度
     *
     * @param duration 时长，单位为秒
     * @return 消息内容区域的宽度，在最小宽度的基础上按时长逐秒增加
     */
    static int getAudioMsgContentWidth(Context context, int duration) {
        // Width grows linearly with duration from an 80dp minimum toward the screen width minus
        // the item margin and the 14dp arrow.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, duration}, null, changeQuickRedirect, true, 11041, new Class[]{Context.class, int.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            //可用宽度 = 屏幕宽度 - 左右间距 - 箭头宽度
            Resources resources = context.getResources();
            int horizontalMargin = resources.getDimensionPixelSize(R.dimen.chatui_msg_item_content_margin);
            int contentWidth = context.getResources().getDisplayMetrics().widthPixels
                    - horizontalMargin
                    - resources.getDimensionPixelSize(R.dimen.chatui_dimen_14dp);
            int min = resources.getDimensionPixelSize(R.dimen.chatui_dimen_80dp);
            // Integer step per second. Example: 1080 px screen, 48 px margin, 42 px arrow, 240 px
            // minimum gives contentWidth 990 and g = 750 / 59 = 12, so 10 s is 240 + 9*12 = 348
            // and 60 s is 948. Duration is not clamped, so 0 s gives min - g and more than 60 s
            // exceeds contentWidth.
            int g = (contentWidth - min) / 59;
            return min + (duration - 1) * g;
        }
    }

    /**
     * Holds the bubble container, voice icon and duration label found once under an item root;
     * setupView and the download callback both use it.
     */
    static class AudioMsgViewHolder {
        final LinearLayout mMsgContentContainer;
        final ImageView mAudioIcon;
        final TextView mAudioDurationTextView;

        public AudioMsgViewHolder(View rootView) {
            mMsgContentContainer = (LinearLayout) ViewHelper.findView(rootView, R.id.chat_item_detail_container);
            mAudioIcon = (ImageView) ViewHelper.findView(rootView, R.id.iv_icon_voice);
            mAudioDurationTextView = (TextView) ViewHelper.findView(rootView, R.id.tv_voice_duration);
        }
    }

    /**
     * Binds one voice message: progress indicator, bubble width, duration label, icon state and
     * click toggle. playingAudioIconBackground must be an AnimationDrawable resource, because the
     * current row's icon background is cast to one. A null downloadProgress skips the auto-play
     * queue entirely.
     */
    static void setupView(Context context,
                          ChatAdapter chatAdapter,
                          final Msg msg,
                          final int convType,
                          AudioMsgViewHolder viewHolder,
                          View msgContainerView,
                          int playingAudioIconBackground,
                          int iconBackground,
                          View downloadProgress) {
        if (PatchProxy.proxy(new Object[]{context, chatAdapter, msg, convType, viewHolder, msgContainerView, playingAudioIconBackground, iconBackground, downloadProgress}, null, changeQuickRedirect, true, 11042, new Class[]{Context.class, ChatAdapter.class, Msg.class, Integer.TYPE, AudioMsgViewHolder.class, View.class, Integer.TYPE, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns before any view is updated when the content does not parse or there is neither a
        // local path nor a URL.
        AudioMsgBean audioMsgBean = JsonUtil.fromJson(msg.getMsgContent(), AudioMsgBean.class);
        if (audioMsgBean == null) {
            return;
        }
        if (TextUtils.isEmpty(msg.getFilePath()) && TextUtils.isEmpty(audioMsgBean.url)) {
            return;
        }

        int audioMsgContentWidth = getAudioMsgContentWidth(context, audioMsgBean.duration);
        viewHolder.mAudioDurationTextView.setText(context.getString(R.string.chatui_chat_voice_duration, audioMsgBean.duration));

        // The returned file may not exist yet; null means no local file and no URL to fetch.
        File voiceFile = mapVoiceFile(context, msg, audioMsgBean);
        if (voiceFile == null) {
            return;
        }

        if (downloadProgress != null) {
            // A missing file on a row that is not current marks a pending download: the spinner
            // shows and the message joins the auto-play queue once, re-sorted by ascending msgId
            // so completion chains them lowest id first.
            if (!voiceFile.exists()) {
                if (sCurrentPlayMsg == null || sCurrentPlayMsg.getMsgId() != msg.getMsgId()) {
                    downloadProgress.setVisibility(View.VISIBLE);
                    //添加到自动顺序播放列表
                    if (!NEED_AUTO_PLAY_MSGS.contains(msg)) {
                        NEED_AUTO_PLAY_MSGS.add(msg);
                        Collections.sort(NEED_AUTO_PLAY_MSGS, new Comparator<Msg>() {
                            @Override
                            public int compare(Msg o1, Msg o2) {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 11050, new Class[]{Msg.class, Msg.class}, Integer.TYPE);
                                if (result.isSupported) {
                                    return (Integer) result.result;
                                } else {
                                    return ((o1.getMsgId() < o2.getMsgId()) ? -1 : ((o1.getMsgId() == o2.getMsgId()) ? 0 : 1));
                                }
                            }
                        });
                    }
                } else {
                    // The current row hides the spinner because its download or playback is
                    // started further down.
                    downloadProgress.setVisibility(View.INVISIBLE);
                }
            } else {
                downloadProgress.setVisibility(View.INVISIBLE);
            }
        }

        //自适应宽度布局
        viewHolder.mMsgContentContainer.setLayoutParams(new LinearLayout.LayoutParams(
                audioMsgContentWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Playback is started from binding: a tap sets sCurrentPlayMsg and refreshes the adapter,
        // and this branch then plays the local file or downloads it first.
        if (sCurrentPlayMsg != null && sCurrentPlayMsg.getMsgId() == msg.getMsgId()) {
            //该消息是当前要播放的消息，开始播放
            viewHolder.mAudioIcon.setBackgroundResource(playingAudioIconBackground);//设置正在播放动画背景

            if (voiceFile.exists()) {
                // This cast relies on playingAudioIconBackground being an animation drawable.
                AnimationDrawable drawable = (AnimationDrawable) viewHolder.mAudioIcon.getBackground();
                drawable.start();
                // Rebinding the playing row calls this again, but playVoice drops the call while
                // the player is playing, so the clip is not restarted.
                playVoice(context, voiceFile.getAbsolutePath(), chatAdapter, convType);
            } else {
                downloadAndPlayVoice(context, chatAdapter, msg, convType, viewHolder, audioMsgBean);
            }
        } else {
            viewHolder.mAudioIcon.setBackgroundResource(iconBackground);//设置静止图片背景
        }

        msgContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11051, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                long msgId = msg.getMsgId();

                // Tapping the playing row stops it and drops it from the queue. Tapping another
                // row releases the player and makes that row current. Either way, the
                // notifyDataSetChanged below rebinds the list, and setupView starts the new row's
                // playback.
                if (sCurrentPlayMsg != null && sCurrentPlayMsg.getMsgId() == msgId) {
                    //点击当前消息，停止播放语音
                    int index = NEED_AUTO_PLAY_MSGS.indexOf(sCurrentPlayMsg);
                    if (index > -1) {
                        //连播列表移除当前正在播放的
                        NEED_AUTO_PLAY_MSGS.remove(index);
                    }
                    reset();
                    sCurrentPlayMsg = null;
                } else {
                    reset();
                    sCurrentPlayMsg = msg;
                }
                chatAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Downloads the clip into the conversation's voice cache directory. On success it plays only
     * if msg is still sCurrentPlayMsg, since the user may have stopped or tapped elsewhere while
     * it loaded. viewHolder is null when called from auto-play, and then no icon animation is
     * started.
     */
    private static void downloadAndPlayVoice(final Context context, final ChatAdapter adapter, final Msg msg, final int convType, final AudioMsgViewHolder viewHolder, final AudioMsgBean audioMsgBean) {
        if (PatchProxy.proxy(new Object[]{context, adapter, msg, convType, viewHolder, audioMsgBean}, null, changeQuickRedirect, true, 11043, new Class[]{Context.class, ChatAdapter.class, Msg.class, Integer.TYPE, AudioMsgViewHolder.class, AudioMsgBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Start time for the elapsed milliseconds reported on success.
        final long startTime = System.currentTimeMillis();
        try {
            FileDownloadManager.getInstance().download(audioMsgBean.url,
                    FileCacheUtils.getConvVoiceCacheDir(context, msg.getConvId()).getAbsolutePath(),
                    new FileDownloadManager.OnDownloadListener() {
                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadSuccess(String downloadPath) {
                            if (PatchProxy.proxy(new Object[]{downloadPath}, this, changeQuickRedirect, false, 11052, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            boolean stillCurrent = sCurrentPlayMsg != null && sCurrentPlayMsg.getMsgId() == msg.getMsgId();
                            if (stillCurrent && viewHolder != null) {
                                // TODO: 可能不在当前的 item，做数据隔离的桥梁判断
                                Drawable drawable = viewHolder.mAudioIcon.getBackground();
                                if (drawable instanceof AnimationDrawable) {
                                    ((AnimationDrawable) drawable).start();
                                }
                            }
                            if (stillCurrent) {
                                playVoice(context, downloadPath, adapter, convType);
                            }
                            // The download time is reported whether or not the clip was played.
                            long costTime = System.currentTimeMillis() - startTime;
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onTransmitVoiceTimeConsumingEvent(convType, //会话类型
                                    msg.getConvId(),//会话 ID
                                    audioMsgBean.url, //Url
                                    (int) audioMsgBean.size, //size
                                    costTime,
                                    "downlaod"); //状态
                        }

                        @Override
                        public void onDownloadFailed(IMException e) {
                            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11053, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Failure leaves sCurrentPlayMsg as it is; only a log line, a toast
                            // and a failure event follow.
                            Logg.e(TAG, "file download failed,url=" + audioMsgBean.url, e);
                            ToastUtil.toast(context, R.string.chatui_chat_voice_play_failed);
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onVoiceTransmitFailedEvent(convType,//会话类型
                                    msg.getConvId(),//会话 ID
                                    "download_failed");
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while starting the download are only logged, with no toast or
            // event.
            Logg.e(TAG, "download error, url = " + audioMsgBean.url, e);
        }

    }

    /**
     * Picks the local file: msg's file path first, otherwise the URL read as a path. If that file
     * is missing, it falls back to the file named after the URL inside the conversation's voice
     * cache. Returns null when the chosen file is missing and there is no URL to download from;
     * other results may still not exist.
     */
    private static File mapVoiceFile(Context context, Msg msg, AudioMsgBean audioMsgBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, msg, audioMsgBean}, null, changeQuickRedirect, true, 11044, new Class[]{Context.class, Msg.class, AudioMsgBean.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        //语音播放的时候会先根据FilePath判断缓存文件是否存在,若不存在,再用URL获取.
        File voiceFile = null;
        if (!TextUtils.isEmpty(msg.getFilePath())) {
            voiceFile = new File(msg.getFilePath());
        } else if (!TextUtils.isEmpty(audioMsgBean.url)) {
            voiceFile = new File(audioMsgBean.url);
        }

        //不存在，且 URL 为空，则无法下载，ignore
        if (!voiceFile.exists() && TextUtils.isEmpty(audioMsgBean.url)) {
            return null;
        }
        if (voiceFile == null || !voiceFile.exists()) {
            //本地不存在语音,根据 URL 中的文件名去缓存文件夹里找.
            voiceFile = FileCacheUtils.getConvVoiceCacheFile(context, msg.getConvId(), FileCacheUtils.getNameFromUrl(audioMsgBean.url));
        }
        return voiceFile;
    }

    /**
     * Prepares the shared player synchronously on path and starts it, with a completion listener
     * that drives auto-play. The stream is the voice-call stream in earpiece mode and the music
     * stream otherwise.
     */
    static void playVoice(Context context, String path, final ChatAdapter adapter, final int convType) {
        if (PatchProxy.proxy(new Object[]{context, path, adapter, convType}, null, changeQuickRedirect, true, 11045, new Class[]{Context.class, String.class, ChatAdapter.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // A call made while a clip is playing is dropped, not queued.
            if (sMediaPlayer != null && sMediaPlayer.isPlaying()) {
                return;
            }
            sMediaPlayer = new MediaPlayer();
            if (sIsEarpieceMode) {
                //听筒模式
                sMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                //扬声器模式
                sMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            sMediaPlayer.setDataSource(path);
            sMediaPlayer.prepare();
            // The playing event is posted only after prepare succeeds, so a path that fails to
            // load posts no true event.
            EventBus.getDefault().post(new AudioPlayStateChangeEvent(true));
            sMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 11054, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Each finished player is released and cleared so the next playVoice builds a
                    // new one.
                    mp.release();
                    sMediaPlayer = null;
                    // With no current message there is nothing to chain: earpiece mode is cleared,
                    // the idle event posted and the list refreshed.
                    if (sCurrentPlayMsg == null) {
                        sIsEarpieceMode = false;
                        //更新播放状态（设置扬声器模式）
                        EventBus.getDefault().post(new AudioPlayStateChangeEvent(false));
                        adapter.notifyDataSetChanged();
                    } else {
                        //从自动播放列表中移除当前正在播放的
                        int index = NEED_AUTO_PLAY_MSGS.indexOf(sCurrentPlayMsg);
                        if (index > -1) {
                            NEED_AUTO_PLAY_MSGS.remove(index);
                        }

                        if (index > -1 && index < NEED_AUTO_PLAY_MSGS.size()) {
                            sCurrentPlayMsg = NEED_AUTO_PLAY_MSGS.get(index);
                            AudioMsgBean audioMsgBean = JsonUtil.fromJson(sCurrentPlayMsg.getMsgContent(), AudioMsgBean.class);
                            if (audioMsgBean == null ||
                                    TextUtils.isEmpty(sCurrentPlayMsg.getFilePath()) && TextUtils.isEmpty(audioMsgBean.url)) {
                                return;
                            }
                            File voiceFile = mapVoiceFile(context, sCurrentPlayMsg, audioMsgBean);
                            if (voiceFile == null) {
                                return;
                            } else if (voiceFile.exists()) {
                                //自动播放下一个没播放的消息
                                playVoice(context, voiceFile.getAbsolutePath(), adapter, convType);
                            } else {
                                // With a null holder no icon animation starts here; the refresh
                                // below rebinds the rows for the new current message.
                                downloadAndPlayVoice(context, adapter, sCurrentPlayMsg, convType, null, audioMsgBean);
                            }
                        } else {
                            sCurrentPlayMsg = null;
                            sIsEarpieceMode = false;
                            //更新播放状态（设置扬声器模式）
                            EventBus.getDefault().post(new AudioPlayStateChangeEvent(false));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            sMediaPlayer.start();
        } catch (Exception e) {
            Logg.e(TAG, "play voice error,path=" + path, e);
            // An .opus path that fails is retried as the same path with .mp3, only if that file
            // exists. The new path no longer ends in .opus, so there is at most one retry.
            if (path != null && path.endsWith(".opus")) {
                //特殊处理：有可能由于暂时不支持 opus 格式播放的问题导致失败，尝试播放伙伴 MP3
                //更改路径
                final String targetMp3Path = path.replace(".opus", ".mp3");
                Logg.i(TAG, "try to play opus partner MP3 file : " + targetMp3Path);
                if (TextUtils.isEmpty(targetMp3Path)) {
                    return;
                }
                //存在则尝试播放
                File file = new File(targetMp3Path);
                if (file.exists()) {
                    playVoice(context, targetMp3Path, adapter, convType);
                }
            }
        }
    }

    /**
     * 重置播放方式为扬声器模式
     */
    private static void reset() {
        // Posts the speaker-mode event and releases the player, leaving sCurrentPlayMsg, the queue
        // and sIsEarpieceMode to the caller.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //重置为扬声器模式
        EventBus.getDefault().post(new AudioPlayStateChangeEvent(false));
        if (sMediaPlayer != null) {
            sMediaPlayer.release();
            sMediaPlayer = null;
        }
    }

    /**
     * 清理
     * 1、停止播放
     * 2、清理状态（连播列表清理）
     */
    public static void clear() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11047, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            // stopPlay removes only the current message from the queue; clearing afterwards
            // empties the rest so nothing chains later.
            stopPlay();
            NEED_AUTO_PLAY_MSGS.clear();
        }
    }

    /**
     * 唤起语音识别页面时需要暂时停止播放语音，识别完成后重新播放
     *
     * @return 是否需要重新播放
     */
    public static boolean canStopPlayTemporary() {
        // The idle event is posted even when nothing plays. sCurrentPlayMsg and the queue are
        // kept, so after a true result the caller can replay; false means no clip was playing.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11048, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {//重置为扬声器模式
            EventBus.getDefault().post(new AudioPlayStateChangeEvent(false));
            //有在播放正常语音,返回需要重新开始播放
            if (sMediaPlayer != null && sMediaPlayer.isPlaying()) {
                sMediaPlayer.reset();
                sMediaPlayer.release();
                sMediaPlayer = null;
                return true;
            }
        }
        return false;
    }

    /**
     * 停止播放语音
     * 1、设置为扬声器模式
     * 2、停止 media player
     */
    public static void stopPlay() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11049, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ends playback and forgets the current message: it leaves the queue, earpiece mode is
        // cleared, the player released and sCurrentPlayMsg set to null.
        if (sCurrentPlayMsg == null) {
            //重置为扬声器模式
            sIsEarpieceMode = false;
            reset();
        }

        //从自动播放列表中移除当前正在播放的
        int index = NEED_AUTO_PLAY_MSGS.indexOf(sCurrentPlayMsg);
        if (index > -1) {
            NEED_AUTO_PLAY_MSGS.remove(index);
        }

        sIsEarpieceMode = false;
        reset();
        sCurrentPlayMsg = null;
    }
}
