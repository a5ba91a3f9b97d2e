/*
 * Scans QR codes by stacking a CameraPreview and a ScanBoxView overlay, then feeding single
 * preview frames to ProcessDataTask. startCamera opens the back camera and, 2 seconds later, posts
 * a one-shot preview callback on the shared max-priority handler. Each delivered frame starts a
 * new decode task. An empty result re-arms the one-shot callback for the next frame; a non-empty
 * result goes to Callback.onSuccess and scanning pauses. mSpotAble gates every step, so stopCamera
 * or stopSpot drops frames and results still in flight.
 */
package com.cydetec.common.qrcode.qrcodescan;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cydetec.common.qrcode.HandlerFactory;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫描二维码View
 */
public abstract class QRCodeView extends FrameLayout implements ProcessDataTask.Delegate {
    private Handler mHandler;
    private Camera mCamera;
    /**
     * Atomic because it is read on the camera callback thread and in task callbacks, while start
     * and stop set it.
     */
    private AtomicBoolean mSpotAble = new AtomicBoolean(false);
    private Context mContext;
    protected ScanBoxView mScanBoxView;
    private Callback mCallback;
    private CameraPreview mCameraPreview;
    private ProcessDataTask mProcessDataTask;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QRCodeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // In the layout editor, init is skipped, so no camera check runs and no exception is
        // thrown.
        if (isInEditMode()) {
            return;
        }
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // Must be set before initView, because checkCameraHardware reads mContext.
        mContext = context;
        // The handler's thread is shared through HandlerFactory with every other user of it.
        mHandler = HandlerFactory.getMaxPriorityHandler();
        initView(context, attributeSet);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        if (!checkCameraHardware()) {
            // Construction fails outright on devices that report no camera feature.
            throw new RuntimeException("Error: Camera not found");
        }
        mCameraPreview = new CameraPreview(context);
        mScanBoxView = new ScanBoxView(getContext());
        mScanBoxView.initCustomAttrs(context, attributeSet);
        addView(mCameraPreview);
        addView(mScanBoxView);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void startCamera() {
        startCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }


    @SuppressWarnings("MissingPermission")
    private void startCamera(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        final int cameraCount = Camera.getNumberOfCameras();
        // If no camera has this facing, nothing opens and startSpot never runs, so no callback
        // fires either.
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == facing) {
                openCameraById(camIdx);
                break;
            }
        }
    }

    private void openCameraById(int cameraId) {
        try {
            mCamera = Camera.open(cameraId);
            mCameraPreview.setCamera(mCamera);
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onError(e);
            }
        }
        // Runs even if opening threw; mOneShotRunnable checks mCamera, so no callback is armed
        // when no camera is held.
        startSpot();
    }

    private void startSpot() {
        showScanRect();
        mSpotAble.set(true);
        // Removing the pending runnable first keeps repeated starts from queueing it twice.
        mHandler.removeCallbacks(mOneShotRunnable);
        mHandler.postDelayed(mOneShotRunnable, 2000);
    }

    public void stopCamera() {
        stopSpot();
        if (mCamera != null) {
            mCameraPreview.stopCameraPreview();
            mCameraPreview.setCamera(null);
            // The preview callback is cleared before release, so no frame arrives for a released
            // camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    private void stopSpot() {
        hiddenScanRect();
        cancelProcessDataTask();
        mSpotAble.set(false);
        mHandler.removeCallbacks(mOneShotRunnable);
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
        }
    }

    public void openFlashlight() {
        mCameraPreview.openFlashlight();
    }

    public void closeFlashlight() {
        mCameraPreview.closeFlashlight();
    }

    /**
     * destroy nulls the handler and runnable, so this view must not be started again afterwards.
     */
    public void destroy() {
        stopCamera();
        mHandler = null;
        mCallback = null;
        mOneShotRunnable = null;
    }

    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            if (mSpotAble.get()) {
                // Only one decode task is live at a time; a newer frame cancels the older task.
                cancelProcessDataTask();
                mProcessDataTask = new ProcessDataTask(camera, data, QRCodeView.this) {
                    @Override
                    public void onPostExecute(String result) {
                        // Checked again because stopSpot may have run while the frame was
                        // decoding.
                        if (mSpotAble.get()) {
                            if (mCallback != null && !TextUtils.isEmpty(result)) {
                                try {
                                    mCallback.onSuccess(result);
                                } catch (Exception e) {
                                    // An exception thrown by onSuccess is handed back to the same
                                    // callback's onError.
                                    mCallback.onError(e);
                                }
                            } else {
                                try {
                                    // Re-arming here makes frames arrive one at a time, only after
                                    // the previous decode finished.
                                    camera.setOneShotPreviewCallback(mPreviewCallback);
                                } catch (Exception e) {
                                    if (mCallback != null)
                                        mCallback.onError(e);
                                }
                            }
                        }
                    }
                }.perform();
            }
        }
    };

    private void cancelProcessDataTask() {
        if (mProcessDataTask != null) {
            mProcessDataTask.cancelTask();
            mProcessDataTask = null;
        }
    }

    private void showScanRect() {
        if (mScanBoxView != null && mScanBoxView.getVisibility() != VISIBLE) {
            mScanBoxView.setVisibility(VISIBLE);
        }
    }

    private void hiddenScanRect() {
        if (mScanBoxView != null && mScanBoxView.getVisibility() != GONE) {
            mScanBoxView.setVisibility(GONE);
        }
    }

    private boolean checkCameraHardware() {
        // FEATURE_CAMERA covers the back camera; FEATURE_CAMERA_ANY exists only from API 17, hence
        // the version check.
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            /* this device has a camera */
            return true;
        } else if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            /* this device has a front camera */
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            /* this device has any camera */
            return true;
        } else {
            /* no camera on this device */
            return false;
        }
    }

    private Runnable mOneShotRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-checked at run time, because stopSpot or a failed open can happen during the
            // 2-second delay.
            if (mCamera != null && mSpotAble.get()) {
                mCamera.setOneShotPreviewCallback(mPreviewCallback);
            }
        }
    };

    public interface Callback {
        void onSuccess(String result);

        void onError(Exception e);
    }
}
