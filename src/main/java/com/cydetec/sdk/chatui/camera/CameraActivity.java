/*
 * Offers photo, video or cancel, and hands the choice to the phone's camera app as an intent for
 * result. A photo goes to the path in the start extras and returns only RESULT_OK. A video goes to
 * a new .mp4 file, gets a JPEG thumbnail beside it, and both paths return as JSON under
 * EXTRA_VIDEO_CACHE. The video file is kept across recreation, because the activity may be rebuilt
 * while the camera app is in front.
 */
package com.cydetec.sdk.chatui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.FileUtils;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.VideoLocalCacheBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The chat's camera: a photo (written to the path the chat gives) or a short video with its thumbnail, both taken
 * with the phone's camera app. A video comes back as a VideoLocalCacheBean; a photo as the file at the path.
 */
public class CameraActivity extends ChatUiBaseActivity implements View.OnClickListener {
    static final String EXTRA_PHOTO_PATH = "photo_path";
    static final String EXTRA_VIDEO_CACHE = "video_cache";
    /**
     * Seconds passed to the camera app as its duration limit.
     */
    static final int MAX_VIDEO_SECONDS = 30;
    private static final int REQ_PHOTO = 1;
    private static final int REQ_VIDEO = 2;

    /**
     * Key under which the video file's path survives recreation, so onActivityResult can still
     * find it.
     */
    private static final String STATE_VIDEO_FILE = "video_file";

    private File mVideoFile;

    /**
     * The photo path may be null, in which case the camera app is given no output location.
     */
    public static Bundle buildIntentExtras(String photoPath) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PHOTO_PATH, photoPath);
        return bundle;
    }

    /** The video taken, or null when the result is a photo (or nothing). */
    public static VideoLocalCacheBean getVideoLocalCacheBean(Intent data) {
        return data == null ? null : JsonUtil.fromJson(data.getStringExtra(EXTRA_VIDEO_CACHE), VideoLocalCacheBean.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so a video result that arrives after recreation still
        // finds its file.
        String savedVideo = savedInstanceState == null ? null : savedInstanceState.getString(STATE_VIDEO_FILE);
        if (savedVideo != null) mVideoFile = new File(savedVideo);
        setContentView(R.layout.chatui_activity_camera);
        findView(R.id.chatui_camera_photo).setOnClickListener(this);
        findView(R.id.chatui_camera_video).setOnClickListener(this);
        findView(R.id.chatui_camera_cancel).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mVideoFile != null) outState.putString(STATE_VIDEO_FILE, mVideoFile.getAbsolutePath());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        if (id == R.id.chatui_camera_photo) {
            String path = getIntent().getStringExtra(EXTRA_PHOTO_PATH);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (path != null) intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
            launch(intent, REQ_PHOTO);
        } else if (id == R.id.chatui_camera_video) {
            // A fresh file named by the current time for each video tap; it is remembered until
            // the result comes.
            mVideoFile = new File(FileUtils.getChatFilePath(String.valueOf(System.currentTimeMillis())) + ".mp4");
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mVideoFile));
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_VIDEO_SECONDS);
            launch(intent, REQ_VIDEO);
        } else {
            finish();
        }
    }

    private void launch(Intent intent, int requestCode) {
        // Without an app that handles the intent, a toast is shown and this screen stays open.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.toast(this, R.string.chatui_camera_unavailable);
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves this screen open for another choice.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQ_PHOTO) {
            // The photo is already at the given path, so the result carries no data.
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQ_VIDEO && mVideoFile != null && mVideoFile.exists()) {
            Map<String, String> cache = new HashMap<>();
            // These are the same keys ChatMsgViewController puts in a video message's content; the
            // thumbnail path may be null.
            cache.put("local_video_path", mVideoFile.getAbsolutePath());
            cache.put("local_thumbnail_path", writeThumbnail(mVideoFile));
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_VIDEO_CACHE, JsonUtil.toJson(cache)));
            finish();
        }
    }

    /** The video's first frame as a JPEG beside it; null when none can be made. */
    private static String writeThumbnail(File video) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) return null;
        File thumb = new File(video.getAbsolutePath() + ".jpg");
        // try-with-resources closes the stream; the finally recycles the bitmap after compress,
        // even when the write fails.
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return thumb.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            frame.recycle();
        }
    }
}
