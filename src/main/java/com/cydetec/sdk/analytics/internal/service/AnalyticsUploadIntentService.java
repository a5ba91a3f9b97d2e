/*
 * Starts analytics uploads and runs them on an IntentService worker thread.
 * startActionUploadAnalyticsData builds an explicit intent with the upload action and starts the
 * service. onHandleIntent then checks that action and asks the uploader kept from an earlier
 * intent whether it still reports an upload in progress. If not, it creates a fresh
 * AnalyticsUploader and runs its upload. Each method first asks PatchProxy whether the call is
 * handled there and returns at once if so.
 */
package com.cydetec.sdk.analytics.internal.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ke.non_fatal_error.NonFatalErrorClient;
import com.cydetec.sdk.analytics.internal.upload.AnalyticsUploader;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 埋点上传的IntentService
 */
public class AnalyticsUploadIntentService extends IntentService {
    private final static String TAG = "AnalyticsUploadIntentService";
    private static final String SERVICE_NAME = "AnalyticsUploadIntentService";

    public static ChangeQuickRedirect changeQuickRedirect;

    // IntentService Action，使用完整路径
    private final static String ACTION_UPLOAD_ANALYTICS_DATA = "com.cydetec.sdk.analytics.internal.service.action.upload_analytics_data";

    /**
     * Keeps the most recent uploader between intents so isUploading can ask it; it is replaced on
     * each accepted upload intent.
     */
    private AnalyticsUploader analyticsUploader;

    public static void startActionUploadAnalyticsData(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9330, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        Intent intent = new Intent(context, AnalyticsUploadIntentService.class);
        intent.setAction(ACTION_UPLOAD_ANALYTICS_DATA);
        // startService can throw, for example when the app may not start a service from the
        // background; the failure is logged and reported as a non-fatal error instead of reaching
        // the caller.
        try {
            context.startService(intent);
        } catch (Exception e) {
            LJAnalyticsLog.w(TAG, "start AnalyticsUploadIntentService failed", e);
            new NonFatalErrorClient.ErrorBuilder(1, "AnalyticSDK/AnalyticsUploadIntentService", "StartAnalyticsUploadIntentServiceFailed")
                    .errorDescription("无埋点IntentService启动失败")
                    .withCustomStackTrace(e)
                    .build()
                    .upload();
        }
    }

    public AnalyticsUploadIntentService() {
        super(SERVICE_NAME);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 9331, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (intent != null) {
            final String action = intent.getAction();
            LJAnalyticsLog.d(TAG, "handle intent: action=" + action);
            // Null intents and intents with any other action are ignored.
            if (ACTION_UPLOAD_ANALYTICS_DATA.equals(action)
                    && !this.isUploading()) {
                analyticsUploader = new AnalyticsUploader();
                analyticsUploader.handleActionUploadAnalyticsData();
            }
        }
    }

    private boolean isUploading() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9332, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Before the first accepted intent there is no uploader, which counts as not uploading.
        if (analyticsUploader == null) {
            return false;
        }
        return analyticsUploader.isUploading();
    }
}
