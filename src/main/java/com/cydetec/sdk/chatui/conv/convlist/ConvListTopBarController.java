/*
 * Decides what the conversation list's top bar shows and keeps it current with network state.
 * While offline, refresh does nothing, and connectivityChanged keeps the offline banner up.
 * Online, a reminder to enable notifications wins if it applies. Only when it does not does the
 * controller redraw the last cached server banner and query the server for a new one. Replies
 * arrive on the main thread, are cached in mConvListTopBarInfo and drawn by
 * setupConvListTopBarInfo. registerConnectivityChangeReceiver should be paired with
 * unregisterConnectivityChangeReceiver, which also cancels pending requests.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.net.api.ChatConvTopBarApi;
import com.cydetec.sdk.chatui.net.response.ConvListTopBarInfo;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.ConnectivityChangeReceiverManager;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.TopBarLayout;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ConvListTopBarController implements ConnectivityChangeReceiverManager.ConnectivityChangeCallback {

    private final static String TAG = "ConvListTopBarController";

    /**
     * Seven days in milliseconds: 7 * 24 * 3600 = 604,800 seconds, times 1000L = 604,800,000.
     * After a close is recorded, the notification reminder stays hidden for this long.
     */
    private final static long DAY_7 = 7 * 24 * 3600 * 1000L;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the in-flight top-bar requests so that unregistering can cancel them. Each refresh
     * that passes the reminder check adds one.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    private final Context mContext;

    private final TopBarLayout mTopBarLayout;

    /**
     * When true, the notification reminder is drawn with a close icon whose listener records the
     * close. When false, a different layout update is used and no close listener is passed.
     */
    private final boolean isCanCloseNotificationSetting;

    /**
     * The last non-empty banner from the server, or null. Each refresh redraws it at once, so the
     * bar keeps showing something while the new query is in flight.
     */
    private ConvListTopBarInfo mConvListTopBarInfo;

    /**
     * Only connectivityChanged sets this. It starts false, so a refresh before any callback acts
     * as if the device were connected.
     */
    private boolean isNoConnectivity;

    public ConvListTopBarController(Context context, TopBarLayout topBarLayout, boolean isCanCloseNotificationSetting) {
        this.mContext = context;
        this.mTopBarLayout = topBarLayout;
        this.isCanCloseNotificationSetting = isCanCloseNotificationSetting;
    }

    public void registerConnectivityChangeReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11910, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ConnectivityChangeReceiverManager.getInstance().addConnectivityChangeCallback(this);
    }

    public void unregisterConnectivityChangeReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11911, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ConnectivityChangeReceiverManager.getInstance().removeConnectivityChangeCallback(this);
        // Cancels pending top-bar queries so that their callbacks no longer update the layout
        // after unregistering.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11912, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // While offline, the offline banner stays, and no reminder, cached banner or request
        // replaces it.
        if (isNoConnectivity) {
            return;
        }
        // A true result means the notification reminder now occupies the bar, so the server banner
        // is neither drawn nor fetched.
        if (!setupNotificationSetting()) {
            // Draws the cached banner first, or hides the bar when there is none, before a fresh
            // query may replace it.
            setupConvListTopBarInfo(mConvListTopBarInfo);
            updateConvListTopBarInfo();
        }
    }

    @Override
    public void connectivityChanged(boolean isNoConnectivity) {
        if (PatchProxy.proxy(new Object[]{new Byte(isNoConnectivity ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 11913, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before branching, so the refresh call below sees the connected state and is not
        // skipped.
        this.isNoConnectivity = isNoConnectivity;
        Logg.i(TAG, "connectivityChange, isNoConnectivity: " + isNoConnectivity);
        if (isNoConnectivity) {
            if (mTopBarLayout != null)
                mTopBarLayout.updateNoConnectivityTopBar();
        } else {
            // Back online, the offline banner is hidden first, then refresh draws whatever now
            // applies.
            mTopBarLayout.hide();
            refresh();
        }
    }

    /**
     * Returns true after drawing the reminder, and only when system notifications are off for the
     * app, the stored close time for the current user is not -1, and at least DAY_7 has passed
     * since that time on IMManager's calibrated clock. For a close time t, a check at t + 3 days
     * gives 3 < 7 and returns false. A check at t + 8 days draws the reminder and returns true.
     */
    private boolean setupNotificationSetting() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11914, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        final Context appContext = mContext.getApplicationContext();
        if (NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
            return false;
        }

        long closeConfigTime = ChatUiSp.getInstance().getNotificationSettingCloseConfig(ConvUiHelper.getMyUserId());
        if (closeConfigTime == -1) {
            return false;
        }

        long currentTime = IMManager.getInstance().getLocalCalibrationTime();
        if (currentTime - closeConfigTime < DAY_7) {
            return false;
        }

        final String content = mContext.getString(R.string.chatui_chat_notification_permission_suggest);
        // Reports the click to analytics, then opens this app's system details settings page in a
        // new task, since the context may not be an activity.
        View.OnClickListener settingClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // If the analytics bridge returns 1, the click is consumed before any other
                // handling.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11917, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarClickEvent(-1, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, content);
                // A failed startActivity, for example when no activity handles the intent, is only
                // logged.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + appContext.getPackageName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Logg.e(TAG, "set notification enabled error", e);
                }
            }
        };

        if (isCanCloseNotificationSetting) {
            mTopBarLayout.update(1, 1, content, null, true,
                    R.drawable.chatui_top_bar_close_icon, null, -1, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingClickListener,
                    new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                                return;
                            }
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11918, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Records the close for the current user through ChatUiSp, hides the
                            // bar, and refreshes so that whatever should show next replaces the
                            // reminder.
                            ChatUiSp.getInstance().setNotificationSettingCloseConfig(ConvUiHelper.getMyUserId());
                            mTopBarLayout.hide();
                            refresh();
                        }
                    });
        } else
            mTopBarLayout.update(1, 1, content, null, true, true,
                    null, -1, Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    settingClickListener);
        return true;
    }

    /**
     * A null banner hides the bar. Otherwise the banner is drawn as clickable only when it has a
     * URL; a click reports to analytics and hands the URL to SchemeUtil.
     */
    private void setupConvListTopBarInfo(final ConvListTopBarInfo convListTopBarInfo) {
        if (PatchProxy.proxy(new Object[]{convListTopBarInfo}, this, changeQuickRedirect, false, 11915, new Class[]{ConvListTopBarInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (convListTopBarInfo == null) {
            mTopBarLayout.hide();
            return;
        }
        boolean hasUrl = !TextUtils.isEmpty(convListTopBarInfo.url);
        View.OnClickListener urlClickListener = hasUrl ? new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11919, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarClickEvent(-1, convListTopBarInfo.url, convListTopBarInfo.content);
                SchemeUtil.handUrlSchemeClick(mContext, 0, convListTopBarInfo.url);
            }
        } : null;
        mTopBarLayout.update(1, 2, convListTopBarInfo.content, convListTopBarInfo.icon_url, false, hasUrl,
                null, -1, convListTopBarInfo.url, urlClickListener);
    }

    private void updateConvListTopBarInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11916, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The query runs on the IM executor and its result is delivered on the main thread,
        // because the callback updates views.
        ChatConvTopBarApi topBarApi = IMNetManager.getInstance().createApi(ChatConvTopBarApi.class);
        mCompositeSubscription.add(topBarApi.queryConvListTopBarInfo()
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse<ConvListTopBarInfo>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponse<ConvListTopBarInfo> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11920, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null reply or a non-zero errno is ignored, so the previous cache and
                        // bar stay as they were.
                        if (response == null)
                            return;
                        if (response.errno != 0) {
                            Logg.e(TAG, "queryConvListTopBarInfo error[" + response.error + "]");
                            return;
                        }
                        ConvListTopBarInfo convListTopBarInfo = response.data;
                        // A reply counts only if at least one of icon_url, content or url is
                        // non-empty. An all-empty banner clears the cache, and the bar is then
                        // hidden.
                        if (convListTopBarInfo != null && (!TextUtils.isEmpty(convListTopBarInfo.icon_url)
                                || !TextUtils.isEmpty(convListTopBarInfo.content) || !TextUtils.isEmpty(convListTopBarInfo.url))) {
                            mConvListTopBarInfo = convListTopBarInfo;
                        } else
                            mConvListTopBarInfo = null;
                        setupConvListTopBarInfo(mConvListTopBarInfo);
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 11921, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Request failures are only logged, and the cache and bar stay unchanged.
                        Logg.e(TAG, "queryConvListTopBarInfo error", throwable);
                    }
                }));
    }
}
