/*
 * A pull-to-refresh header that the PtrFrameLayout drives through the PtrUIHandler callbacks:
 * reset, prepare, position change, refresh begin and refresh complete. It switches between a
 * rotating arrow, a progress bar and status text, and flips the arrow whenever a touch drags the
 * header across the refresh offset. When a key is set, the end time of each refresh is saved in
 * SharedPreferences under that key. While pulling, LastUpdateTimeUpdater re-renders that time as
 * relative text once per second. initViews must run before any callback because it inflates the
 * child views they use.
 */
package com.torneza.newlink.libbase.recyclerview.header;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Default header of ptr
 * <p/>
 * shown by cycling anim view
 */
public class PtrRotateViewHeader extends FrameLayout implements PtrUIHandler {
    /**
     * When the redirect reports isSupported, the call is handled by PatchProxy and the method body
     * is skipped. Most methods here open with this guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Name of the SharedPreferences file. Each header's key is a separate long entry inside it.
     */
    private static final String KEY_SharedPreferences = "cube_ptr_classic_last_update";
    /**
     * Used only when the last update is more than 24 hours old.
     */
    private static SimpleDateFormat sDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    private String mLastUpdateTimeKey;

    private TextView mTitleTextView;
    private TextView mLastUpdateTextView;
    private ImageView mRotateView;
    private View mProgressBar;
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;


    // config
    private int mRotateAniTime = 150;

    /**
     * Epoch milliseconds of the last completed refresh. -1 means not known yet, and
     * getLastUpdateTime then tries loading it from preferences.
     */
    private long mLastUpdateTime = -1;
    private LastUpdateTimeUpdater mLastUpdateTimeUpdater = new LastUpdateTimeUpdater();
    /**
     * True after reset or prepare and false once refreshing begins, so tryUpdateLastUpdateTime
     * hides the time line while a refresh runs.
     */
    private boolean mShouldShowLastUpdate;

    public PtrRotateViewHeader(Context context) {
        super(context);
        initViews(null);
    }

    public PtrRotateViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public PtrRotateViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    /**
     * Reads the rotate duration attribute, keeping 150 ms when it is absent, and builds the
     * animations before inflating. It then looks up the child views and hides the arrow and
     * progress bar.
     */
    public void initViews(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 515, new Class[]{AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
        if (arr != null) {
            mRotateAniTime = arr.getInt(R.styleable.PtrClassicHeader_ptr_rotate_ani_time, mRotateAniTime);
        }
        buildAnimation();
        View header = LayoutInflater.from(getContext()).inflate(R.layout.cube_ptr_classic_default_header, this);
        mRotateView = (ImageView) header.findViewById(R.id.ptr_classic_header_rotate_view);
        mTitleTextView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        mLastUpdateTextView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        mProgressBar = header.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        resetView();
    }

    public void setRotateViewDrawable(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 516, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mRotateView.setImageResource(resId);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 517, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Stopping here removes the pending self-post, so the once-per-second updater does not
        // keep running after the view leaves the window.
        if (mLastUpdateTimeUpdater != null) {
            mLastUpdateTimeUpdater.stop();
        }
    }

    public void setRotateAniTime(int time) {
        if (PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 518, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Zero and unchanged values are ignored. Otherwise both animations are rebuilt, so the new
        // duration applies from the next flip.
        if (time == mRotateAniTime || time == 0) {
            return;
        }
        mRotateAniTime = time;
        buildAnimation();
    }

    /**
     * Specify the last update time by this key string
     */
    public void setLastUpdateTimeKey(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 519, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty key is ignored and keeps the previous key.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mLastUpdateTimeKey = key;
    }

    /**
     * Using an object to specify the last update time.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 520, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The object must be non-null. Its class name becomes the key, so every instance of one
        // class shares one stored time.
        setLastUpdateTimeKey(object.getClass().getName());
    }

    private void buildAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 521, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both rotations turn about the arrow's centre between 0 and -180 degrees. fillAfter keeps
        // the final angle, so the arrow stays flipped until the reverse animation or
        // clearAnimation.
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(mRotateAniTime);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(mRotateAniTime);
        mReverseFlipAnimation.setFillAfter(true);
    }

    /**
     * Hides the arrow and progress bar but leaves the title and time text as they are.
     */
    private void resetView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 522, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideRotateView();
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    private void hideRotateView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 523, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mRotateView.clearAnimation();
        mRotateView.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 524, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        resetView();
        // update the "Last Update" time
        mShouldShowLastUpdate = true;
        // Refreshes the time line while the header is idle, using the flag set just above.
        tryUpdateLastUpdateTime();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 525, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        mShouldShowLastUpdate = true;
        tryUpdateLastUpdateTime();
        // Starts the repeating time refresh only when a key is set; start returns early otherwise.
        mLastUpdateTimeUpdater.start();
        mProgressBar.setVisibility(View.INVISIBLE);
        mRotateView.setVisibility(VISIBLE);
        mTitleTextView.setVisibility(VISIBLE);
        if (frame.isPullToRefresh()) {
            mTitleTextView.setText(getResources().getString(R.string.ptr_pull_down_to_refresh));
        } else {
            mTitleTextView.setText(getResources().getString(R.string.ptr_pull_down));
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 526, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing the flag before tryUpdateLastUpdateTime hides the time line. The updater is
        // stopped, so it cannot show it again during the refresh.
        mShouldShowLastUpdate = false;
        hideRotateView();
        mProgressBar.setVisibility(View.VISIBLE);
        mTitleTextView.setVisibility(VISIBLE);
        mTitleTextView.setText(R.string.ptr_refreshing);
        tryUpdateLastUpdateTime();
        mLastUpdateTimeUpdater.stop();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 527, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        hideRotateView();
        mProgressBar.setVisibility(View.INVISIBLE);
        mTitleTextView.setVisibility(VISIBLE);
        mTitleTextView.setText(getResources().getString(R.string.ptr_refresh_complete));
        // Without a key the completion is not recorded. With one, the current time is both cached
        // and written synchronously with commit().
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(
                KEY_SharedPreferences, Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(mLastUpdateTimeKey)) {
            mLastUpdateTime = new Date().getTime();
            sharedPreferences.edit().putLong(mLastUpdateTimeKey, mLastUpdateTime).commit();
        }
    }

    private void tryUpdateLastUpdateTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 528, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The time line is hidden when there is no key, while refreshing, or when
        // getLastUpdateTime returns null.
        if (TextUtils.isEmpty(mLastUpdateTimeKey) || !mShouldShowLastUpdate) {
            mLastUpdateTextView.setVisibility(View.GONE);
        } else {
            String time = getLastUpdateTime();
            if (TextUtils.isEmpty(time)) {
                mLastUpdateTextView.setVisibility(View.GONE);
            } else {
                mLastUpdateTextView.setVisibility(View.VISIBLE);
                mLastUpdateTextView.setText(time);
            }
        }
    }

    private String getLastUpdateTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 529, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Loads the stored time only while the cache still holds -1; a missing entry also returns
        // -1, so no text is produced.
        if (mLastUpdateTime == -1 && !TextUtils.isEmpty(mLastUpdateTimeKey)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(
                    KEY_SharedPreferences, Context.MODE_PRIVATE);
            mLastUpdateTime = sharedPreferences.getLong(mLastUpdateTimeKey, -1);
        }
        if (mLastUpdateTime == -1) {
            return null;
        }
        long diffTime = new Date().getTime() - mLastUpdateTime;
        int seconds = (int) (diffTime / 1000);
        // A negative difference means the stored time is in the future, and under one whole second
        // rounds to 0; both give null, which hides the line.
        if (diffTime < 0) {
            return null;
        }
        if (seconds <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.cube_ptr_last_update));

        // Example: a 90,000 ms difference gives 90 seconds, then 1 minute, so the minutes-ago text
        // is used. The comparisons are strict, so 60 minutes still shows minutes and 24 hours
        // still shows hours. Only past 24 hours is the absolute date shown.
        if (seconds < 60) {
            sb.append(seconds + getContext().getString(R.string.cube_ptr_seconds_ago));
        } else {
            int minutes = seconds / 60;
            if (minutes > 60) {
                int hours = minutes / 60;
                if (hours > 24) {
                    Date date = new Date(mLastUpdateTime);
                    sb.append(sDataFormat.format(date));
                } else {
                    sb.append(hours + getContext().getString(R.string.cube_ptr_hours_ago));
                }
            } else {
                sb.append(minutes + getContext().getString(R.string.cube_ptr_minutes_ago));
            }
        }
        return sb.toString();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (PatchProxy.proxy(new Object[]{frame, new Byte(isUnderTouch ? (byte) 1 : (byte) 0), new Byte(status), ptrIndicator}, this, changeQuickRedirect, false, 530, new Class[]{PtrFrameLayout.class, Boolean.TYPE, Byte.TYPE, PtrIndicator.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flip fires only on the move that crosses the refresh offset, judged from the
        // previous and current Y positions. It also needs a touch and PREPARE status. Moving back
        // below the offset plays the reverse flip and restores the pull text; moving above plays
        // the flip.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromBottomUnderTouch(frame);
                if (mRotateView != null) {
                    mRotateView.clearAnimation();
                    mRotateView.startAnimation(mReverseFlipAnimation);
                }
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromTopUnderTouch(frame);
                if (mRotateView != null) {
                    mRotateView.clearAnimation();
                    mRotateView.startAnimation(mFlipAnimation);
                }
            }
        }
    }

    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 531, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // In pull-to-refresh mode the title is left unchanged; otherwise it asks the user to
        // release.
        if (!frame.isPullToRefresh()) {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(R.string.ptr_release_to_refresh);
        }
    }

    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 532, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        mTitleTextView.setVisibility(View.VISIBLE);
        if (frame.isPullToRefresh()) {
            mTitleTextView.setText(getResources().getString(R.string.ptr_pull_down_to_refresh));
        } else {
            mTitleTextView.setText(getResources().getString(R.string.ptr_pull_down));
        }
    }

    /**
     * Re-renders the time line every second on the header's own message queue, through the outer
     * view's postDelayed and removeCallbacks.
     */
    private class LastUpdateTimeUpdater implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private boolean mRunning = false;

        private void start() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 533, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (TextUtils.isEmpty(mLastUpdateTimeKey)) {
                return;
            }
            mRunning = true;
            run();
        }

        private void stop() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 534, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            mRunning = false;
            // Removes any pending post, so a stop followed by start never leaves two chains
            // running.
            removeCallbacks(this);
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 535, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            tryUpdateLastUpdateTime();
            if (mRunning) {
                // Re-posts itself only while running; stop clears the flag, so a run already in
                // progress does not schedule another.
                postDelayed(this, 1000);
            }
        }
    }

}
