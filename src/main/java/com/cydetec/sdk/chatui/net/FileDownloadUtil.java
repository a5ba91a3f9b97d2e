/*
 * Downloads a URL into a file over a plain HttpURLConnection, copying the body only on HTTP 200
 * and throwing IOException for any other status.
 */
package com.cydetec.sdk.chatui.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.common.utils.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadUtil {
    public static void downloadFile(@NonNull String remoteUrl, @NonNull File outputFile) throws IOException {
        // An empty string fails here with IllegalArgumentException. A malformed URL fails in the
        // URL constructor with MalformedURLException, which is an IOException.
        if (TextUtils.isEmpty(remoteUrl)) {
            throw new IllegalArgumentException("url is null");
        }

        /** 打开http连接 */
        URL url = new URL(remoteUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.connect();
        try {
            // Only exactly 200 counts as success, so other 2xx codes such as 204 or 206 take the
            // error branch.
            int respCode = conn.getResponseCode();
            /** 连接正常，开始下载 */
            if (respCode == 200) {
                InputStream is = conn.getInputStream();
                try {
                    FileUtil.copy(is, outputFile);
                } finally {
                    // The stream is closed even if the copy throws, before the outer finally
                    // disconnects.
                    is.close();
                }
            } else {
                conn.disconnect();
                throw new IOException("Wrong response code = " + respCode + ", message: " + conn.getResponseMessage());
            }
        } finally {
            // Runs on every path, including after an exception from the copy.
            conn.disconnect();
        }
    }
}
