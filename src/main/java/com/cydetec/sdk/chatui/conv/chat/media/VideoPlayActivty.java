/*
 * Plays a chat video full screen in one of two modes chosen by an intent extra: a local file
 * picked for preview, or a video message whose file is downloaded first. The static intent
 * builders store the mode and payload, parseIntent reads them back into fields, and onCreate
 * branches on the mode. In download mode startDownloadVideo routes every progress, success and
 * failure report into onVideoFileDownloadFinish. That method drives the progress ring, enables the
 * player controls and starts playback at 100. A long press in download mode opens a bottom sheet
 * whose item positions map to the ACTION_ constants for replying with the video or saving it.
 */
package com.cydetec.sdk.chatui.conv.chat.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.event.VideoFileDownloadCompleteEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.FileUtils;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.PhotoUtils;
import com.cydetec.sdk.chatui.view.BottomDialog;
import com.cydetec.sdk.chatui.view.ChatVideoView;
import com.cydetec.sdk.chatui.view.RoundProgressBar;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.FileDownloadManager;
import com.cydetec.sdk.im.util.IMExecutor;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoPlayActivty extends ChatUiBaseActivity implements View.OnClickListener {

    /**
     * Positions of the items in the bottom dialog. They must stay in the same order as the entries
     * of the chatui_activity_video_play_func_list string array, because onItemClick switches on
     * the position.
     */
    private static final int ACTION_SEND_VIDEO = 0;
    private static final int ACTION_SAVE_VIDEO = 1;
    private static final int ACTION_CONCEL = 2;

    private static final String EXTRA_VIDEO_FILE  = "video_file";
    private static final String EXTRA_VIDEO_MSG  = "video_msg";
    private static final String EXTRA_FROM = "extra_from";

    /**
     * Values stored under EXTRA_FROM. onCreate compares only against EXTRA_FROM_PREVIEW, so any
     * other or missing value takes the download branch.
     */
    private static final String EXTRA_FROM_PREVIEW = "extra_from_preview";
    private static final String EXTRA_FROM_DOWNLOAD = "extra_from_download";

    private ChatVideoView mVideoView;
    private ImageView mBackImg;
    private ImageItem mImgItem;
    private VideoMsgBean mVideoMsgBean;
    private String mFrom;

    // 视频本地路径
    private String mVideoLocalPath;
    // 视频下载进度
    private RoundProgressBar mProgressBar;

    /**
     * Preview mode: the item travels as a Parcelable, and its getImagePath is played directly
     * without any download.
     */
    public static Intent getStartIntent(Context context, ImageItem imageItem) {
        Intent intent = new Intent(context, VideoPlayActivty.class);
        intent.putExtra(EXTRA_VIDEO_FILE, imageItem);
        intent.putExtra(EXTRA_FROM, EXTRA_FROM_PREVIEW);
        return intent;
    }

    /**
     * Download mode: the message bean is serialized to JSON so it travels as a plain string extra,
     * and parseIntent rebuilds it.
     */
    public static Intent getStartIntent(Context context, VideoMsgBean videoMsgBean) {
        Intent intent = new Intent(context, VideoPlayActivty.class);
        intent.putExtra(EXTRA_VIDEO_MSG, JsonUtil.toJson(videoMsgBean));
        intent.putExtra(EXTRA_FROM, EXTRA_FROM_DOWNLOAD);
        return intent;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and before the layout is inflated, so
        // the window starts without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The fields must be filled before the mode check below reads mFrom, mImgItem and
        // mVideoMsgBean.
        parseIntent();
        setContentView(R.layout.chatui_activity_video_play);
        mVideoView = (ChatVideoView) findView(R.id.chatui_video_view);
        mBackImg = (ImageView) findView(R.id.iv_back);
        mProgressBar = (RoundProgressBar) findView(R.id.chatui_round_pb);

        mBackImg.setOnClickListener(this);

        if (TextUtils.equals(EXTRA_FROM_PREVIEW, mFrom)) {
            mVideoLocalPath = mImgItem.getImagePath();
            mVideoView.setVideoPath(mVideoLocalPath);
            mVideoView.startPlay();
            mProgressBar.setVisibility(View.GONE);
        } else {
            // Without a message bean the views stay bound, but nothing is loaded or played and no
            // long-press menu is attached.
            if (mVideoMsgBean == null) {
                return;
            }
            File file = FileUtils.getLocalVideoFile(mVideoMsgBean.md5);
            // The thumbnail is fetched over the network only when the video is not yet stored
            // locally. The fetch runs on the IM executor and the bitmap is handed to the view on
            // the main thread, so the player shows a still frame while the download runs.
            if (!file.exists()) {
                Observable.create(new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(Subscriber<? super Bitmap> subscriber) {
                        Bitmap bitmap = PhotoUtils.getbitmapFromNetWork(mVideoMsgBean.thumbnail_url);
                        subscriber.onNext(bitmap);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Bitmap>() {
                            @Override
                            public void call(Bitmap bitmap) {
                                mVideoView.setThumb(bitmap);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logg.d(TAG, "sendCompressedImageMessage, compress fail", throwable);
                            }
                        });
            }
            // The ring starts at zero, and the player controls stay hidden until
            // onVideoFileDownloadFinish receives a progress of 100.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            mVideoView.setFuncVisiable(false);
            startDownloadVideo(mVideoMsgBean);
            mVideoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showButtomDialog();
                    // Returning false leaves the long press unconsumed, so other handlers may
                    // still receive it.
                    return false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback state follows the activity lifecycle, so the video pauses when the screen
        // leaves the foreground.
        mVideoView.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        mVideoView.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onDestroy() {
        // The view is released before the superclass teardown, while the activity is still intact.
        mVideoView.onDestory();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void parseIntent() {
        // All three extras are read regardless of mode; onCreate decides from mFrom which of the
        // two payload fields it uses.
        mImgItem = getIntent().getParcelableExtra(EXTRA_VIDEO_FILE);
        mVideoMsgBean = JsonUtil.fromJson(getIntent().getStringExtra(EXTRA_VIDEO_MSG), VideoMsgBean.class);
        mFrom = getIntent().getStringExtra(EXTRA_FROM);
    }

    private void startDownloadVideo(final VideoMsgBean videoMsgBean) {
        // The target is the camera photos path plus the md5 with an .mp4 suffix; for md5 "ab12"
        // the name is "ab12.mp4".
        String filePath = FileUtils.getPhoneExternalCamaraPhotosPath();
        String fileName = videoMsgBean.md5 + ".mp4";
        // Names that carry a directory part are refused. For md5 "../x" the name "../x.mp4" has
        // getName "x.mp4", so the download is skipped and the ring is hidden.
        if (!isPlainFileName(fileName)) {
            Logg.i(TAG, "invalid video file name: " + fileName);
            mProgressBar.setVisibility(View.GONE);
            return;
        }
        final File file = new File(filePath, fileName);
        // The completion event is built once with progress 100 and reused for both the
        // already-present shortcut and the success callback, so both paths end in the same
        // playback step.
        final VideoFileDownloadCompleteEvent event = new VideoFileDownloadCompleteEvent(true, videoMsgBean.md5, videoMsgBean.md5);
        event.progress = 100;
        // A file left from an earlier download is played at once, without going to the network.
        if (file.exists()) {
            onVideoFileDownloadFinish(event);
            Logg.i(TAG, "file already exist: " + file);
            return;
        }

        Logg.i(TAG, "download video file: " + videoMsgBean.url + " to " + file);
        FileDownloadManager.getInstance().download(videoMsgBean.url, file, new FileDownloadManager.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                Logg.i(TAG, "download video file: " + videoMsgBean.url + " to " + file);
                onVideoFileDownloadFinish(event);
            }

            @Override
            public void onDownloading(int progress) {
                // Each progress report is sent as a succeeded event carrying the reported value,
                // so values below 100 only move the ring.
                VideoFileDownloadCompleteEvent inProgressEvent = new VideoFileDownloadCompleteEvent(true, videoMsgBean.url, videoMsgBean.md5);
                inProgressEvent.progress = progress;
                Logg.i(TAG, "download video file: " + videoMsgBean.url + " progress " + progress);
                onVideoFileDownloadFinish(inProgressEvent);
            }

            @Override
            public void onDownloadFailed(IMException e) {
                Logg.e(TAG, "download video failed: bean[" + JsonUtil.toJson(videoMsgBean) + "]", e);
                // A failure goes through the same handler with succeed false, which hides the ring
                // and removes the file written so far.
                VideoFileDownloadCompleteEvent event = new VideoFileDownloadCompleteEvent(false, videoMsgBean.url, videoMsgBean.md5);
                onVideoFileDownloadFinish(event);
            }
        });
    }

    private void onVideoFileDownloadFinish(VideoFileDownloadCompleteEvent event) {
        // Download callbacks can arrive after the user has left; this check keeps them from
        // touching the views of a finishing or destroyed activity.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (event.succeed) {
            // Values below 100 update the ring and exactly 100 ends the download; anything above
            // 100 is ignored.
            if (event.progress < 100) {
                mProgressBar.setProgress(event.progress);
            } else if (event.progress == 100) {
                mVideoView.setFuncVisiable(true);
                mProgressBar.setVisibility(View.GONE);
                // Playback starts only if getLocalVideoFile finds the file; otherwise the controls
                // show but nothing plays.
                File file = FileUtils.getLocalVideoFile(event.md5);
                if (file.exists()) {
                    mVideoView.setVideoPath(file.getAbsolutePath());
                    mVideoView.startPlay();
                }
            }
        } else {
            mProgressBar.setVisibility(View.GONE);
            // 删除下载失败留下的文件
            String filePath = FileUtils.getPhoneExternalCamaraPhotosPath();
            String fileName = event.md5 + ".mp4";
            // This is the same name check as in startDownloadVideo, so a failure never deletes a
            // file outside the target directory.
            if (!isPlainFileName(fileName)) {
                return;
            }
            File file = new File(filePath, fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private static boolean isPlainFileName(String name) {
        // A name passes only if it is non-empty and has no directory part. "v.mp4" equals new
        // File("v.mp4").getName(), while "d/v.mp4" yields "v.mp4" and fails.
        return !TextUtils.isEmpty(name) && name.equals(new File(name).getName());
    }

    private void showButtomDialog() {
        // The labels come from resources and are copied into a list because the dialog is built
        // from a list.
        String[] stringArray = getResources().getStringArray(R.array.chatui_activity_video_play_func_list);
        ArrayList<String> list = new ArrayList<>();
        for (String func : stringArray) {
            list.add(func);
        }
        final BottomDialog.BaseDialogListAdapter<String> dialogAdapter = new BottomDialog.BaseDialogListAdapter<String>(this) {
            @Override
            public String getItemData(String item) {
                return item;
            }
        };
        // initAdapter is overridden to hand the dialog the adapter built above, which shows each
        // string as its own label.
        final BottomDialog dialog = new BottomDialog<String>(this, list, -1) {
            @Override
            public BaseDialogListAdapter<String> initAdapter() {
                return dialogAdapter;
            }
        };
        dialog.setDialogItemClickListener(new BottomDialog.OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String data, View view) {
                switch (position) {
                    case ACTION_SEND_VIDEO:
                        if (mVideoMsgBean != null) {
                            // The reply screen receives a new Msg carrying the video bean as JSON
                            // content and a fixed message type, not a stored message.
                            Msg msg = new Msg();
                            msg.setMsgType(-8);
                            msg.setMsgContent(JsonUtil.toJson(mVideoMsgBean));
                            ChatUiSdk.getChatJumpActivityDependency().jumpToReplayActivity(VideoPlayActivty.this, msg);
                        }
                        break;
                    case ACTION_SAVE_VIDEO:
                        // Saving passes the already-downloaded local path to FileUtils.scanFile;
                        // no copy is made here, and the toast shows that same path.
                        FileUtils.scanFile(FileUtils.getLocalVideoFile(mVideoMsgBean.md5).getAbsolutePath(), VideoPlayActivty.this);
                        Toast.makeText(VideoPlayActivty.this, getResources().getString(R.string.chatui_chat_saved)
                                + FileUtils.getLocalVideoFile(mVideoMsgBean.md5).getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_CONCEL:
                        break;
                }
                // Every choice, including cancel, closes the dialog.
                dialog.dismiss();
            }
        });
        dialog.setHeightWrapContent(true);
        dialog.show();
    }
}
