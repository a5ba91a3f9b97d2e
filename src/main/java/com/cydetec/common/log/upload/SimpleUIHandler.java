/*
 * Base class for upload UI handlers. updateUI shows the upload state on a button and enables or
 * disables a second view. Both upload callbacks forward to uploadFinish, which subclasses supply
 * through UploadUIHandler.
 */
package com.cydetec.common.log.upload;

import android.view.View;
import android.widget.TextView;

/**
 * @function 处理log上传时的界面刷新显示操作
 */
public abstract class SimpleUIHandler implements UploadUIHandler {
    public void updateUI(TextView logButton, View logTextView) {
        updateUI(logButton, logTextView, null);
    }

    public void updateUI(TextView logButton, View logTextView, String defaultButtonText) {
        // If either view is null, nothing is updated.
        if (logButton == null || logTextView == null) {
            return;
        }
        // Reads the live upload flag. A null default text falls back to the built-in label.
        if (UploadManager.getInstance().isUploading()) {
            logButton.setText("正在上传...");
            logTextView.setEnabled(false);
        } else {
            logButton.setText(defaultButtonText == null ? "上传log日志" : defaultButtonText);
            logTextView.setEnabled(true);
        }
    }

    @Override
    public void uploadFailed(boolean isCrash) {
        uploadFinish(isCrash);
    }

    @Override
    public void uploadSuccess(boolean isCrash) {
        uploadFinish(isCrash);
    }

}
