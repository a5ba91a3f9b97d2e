/*
 * Layers three children in a FrameLayout: a VideoView, a thumbnail above it, and a centered play
 * label on top. Playing hides the thumbnail and the label, and completion brings the label back so
 * a tap replays. The host must forward onResume, onPause and onDestory. onPause remembers the
 * position only if the video was playing, and onResume seeks back to it and plays.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cydetec.sdk.chatui.R;

/**
 * The chat's video player: the video, its thumbnail until it plays, and a play button (the "functions") that
 * restarts it; playback pauses with the screen.
 */
public class ChatVideoView extends FrameLayout {
    private final VideoView mVideoView;
    private final ImageView mThumbView;
    private final TextView mPlayButton;
    /**
     * -1 means there is nothing to resume. Only onPause sets it, and only while playing; onResume
     * resets it after use.
     */
    private int mPausedPosition = -1;

    public ChatVideoView(Context context) {
        this(context, null);
    }

    public ChatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mThumbView = new ImageView(context);
        mThumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mThumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPlayButton = new TextView(context);
        mPlayButton.setText(R.string.chatui_video_play);
        mPlayButton.setPadding(24, 24, 24, 24);
        // ARGB black at half alpha, so the video shows through behind the label.
        mPlayButton.setBackgroundColor(0x80000000);
        mPlayButton.setTextColor(Color.WHITE);
        addView(mPlayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlay();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the label comes back at the end; the thumbnail stays hidden.
                mPlayButton.setVisibility(VISIBLE);
            }
        });
    }

    public void setVideoPath(String path) {
        mVideoView.setVideoPath(path);
    }

    public void setThumb(Bitmap bitmap) {
        mThumbView.setImageBitmap(bitmap);
        // A null bitmap hides the thumbnail view rather than leaving an empty one over the video.
        mThumbView.setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    /** Whether the play button shows (hidden while the video is still downloading). */
    public void setFuncVisiable(boolean visible) {
        mPlayButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void startPlay() {
        mThumbView.setVisibility(GONE);
        mPlayButton.setVisibility(GONE);
        // After completion, start plays again from the beginning.
        mVideoView.start();
    }

    public void onResume() {
        // A resume with no captured position does nothing, so a video that wasn't playing is not
        // started.
        if (mPausedPosition >= 0) {
            mVideoView.seekTo(mPausedPosition);
            mVideoView.start();
            mPausedPosition = -1;
        }
    }

    public void onPause() {
        // The isPlaying check keeps a paused or finished video from being restarted by onResume.
        if (mVideoView.isPlaying()) {
            mPausedPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    public void onDestory() {
        mVideoView.stopPlayback();
    }
}
