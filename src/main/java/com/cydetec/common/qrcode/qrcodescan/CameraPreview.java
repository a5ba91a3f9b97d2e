/*
 * Shows a camera preview on this surface once both a camera and a live surface exist, whichever
 * arrives second: setCamera and surfaceCreated each start the preview only when the other is
 * already present. mSurfaceCreated and mPreviewing are the shared state. surfaceChanged restarts
 * the preview, surfaceDestroyed stops it, and stopCameraPreview does nothing unless a preview is
 * running. The torch calls change only the flash mode parameter, and do nothing without a camera
 * or when the camera rejects the mode.
 */
package com.cydetec.common.qrcode.qrcodescan;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/** Shows the camera's preview (portrait, continuous focus when offered) and switches its torch. */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private boolean mSurfaceCreated;
    private boolean mPreviewing;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
        if (mCamera != null && mSurfaceCreated) {
            startCameraPreview();
        }
    }

    /**
     * Any failure, such as a surface that isn't ready or rejected parameters, leaves mPreviewing
     * false, so a later stopCameraPreview skips stopPreview. The display orientation of 90 turns
     * the shown image a quarter turn for a portrait screen.
     */
    private void startCameraPreview() {
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            // The focus mode is changed only when continuous-picture is listed; otherwise the
            // camera keeps its own mode.
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.startPreview();
            mPreviewing = true;
        } catch (Exception e) {
            mPreviewing = false;
        }
    }

    public void stopCameraPreview() {
        if (mCamera != null && mPreviewing) {
            try {
                mCamera.stopPreview();
            } catch (Exception ignored) {
            }
            mPreviewing = false;
        }
    }

    /**
     * getParameters and setParameters can throw, for example when the camera lacks the flash mode.
     * Such failures are swallowed, so callers can't tell whether the torch changed.
     */
    private void setFlash(String mode) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        } catch (Exception ignored) {
        }
    }

    public void openFlashlight() {
        setFlash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlash(Camera.Parameters.FLASH_MODE_OFF);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
        if (mCamera != null) {
            startCameraPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size or format change needs the preview restarted on the same holder; nothing happens
        // before a camera is set.
        if (mCamera != null && holder.getSurface() != null) {
            stopCameraPreview();
            startCameraPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flag is cleared before stopping, so a later setCamera won't try to start a preview
        // on the destroyed surface.
        mSurfaceCreated = false;
        stopCameraPreview();
    }
}
