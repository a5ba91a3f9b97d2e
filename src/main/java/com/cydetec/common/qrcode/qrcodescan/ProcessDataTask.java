package com.cydetec.common.qrcode.qrcodescan;

import android.hardware.Camera;
import android.os.AsyncTask;

/**
 * Decodes one preview frame in the background through the Delegate. A frame the camera gives in
 * landscape is tried as it is, then turned by 90 degrees (isRetry) for a portrait screen.
 */
public class ProcessDataTask extends AsyncTask<Void, Void, String> {

    public interface Delegate {
        /** The decoded text, or null when the frame holds no code. */
        String processData(byte[] data, int width, int height, boolean isRetry);
    }

    private final Camera mCamera;
    private final byte[] mData;
    private Delegate mDelegate;

    public ProcessDataTask(Camera camera, byte[] data, Delegate delegate) {
        mCamera = camera;
        mData = data;
        mDelegate = delegate;
    }

    /**
     * Uses the thread pool so that frames are not queued behind other tasks on the serial default
     * executor.
     */
    public ProcessDataTask perform() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this;
    }

    /**
     * Clearing the delegate makes a task that has not started return null without decoding.
     */
    public void cancelTask() {
        if (getStatus() != Status.FINISHED) {
            cancel(true);
        }
        mDelegate = null;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Local copy, because cancelTask may clear the field while decoding runs.
        Delegate delegate = mDelegate;
        if (delegate == null) {
            return null;
        }
        Camera.Size size;
        try {
            // getParameters throws once the camera is released; the frame is then dropped.
            size = mCamera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return null;
        }
        int width = size.width;
        int height = size.height;
        String result = delegate.processData(mData, width, height, false);
        // A cancelled task skips the rotated retry.
        if (result != null || isCancelled()) {
            return result;
        }
        // Turns the luminance plane clockwise by 90 degrees: pixel (x, y) goes to row x, column
        // height - 1 - y. For 640x480, (0, 0) lands at index 479. Only the first width*height
        // bytes are moved; the rest of the array stays zero.
        byte[] rotated = new byte[mData.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = mData[x + y * width];
            }
        }
        return delegate.processData(rotated, height, width, true);
    }

    @Override
    protected void onCancelled() {
        mDelegate = null;
    }
}
