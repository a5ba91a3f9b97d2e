/*
 * Exposes native functions to page JavaScript through a WebView JavaScript interface, handing each
 * call to the required JsBridgeCallBack or the optional InnerJsCallback. Such calls arrive on a
 * non-main thread, so most methods parse their arguments there and hand the callback work to
 * runOnUiThread. Share data is the one piece of shared state: setShareConfig and
 * setShareConfigWithString store a parsed SharePublicEntity, clearPublicEntity and an empty
 * setRightButton result clear it, and actionShare reads whatever is stored when its posted task
 * runs. Every bridge method except setRightButton first checks the Robust patch hook and returns
 * early when a patch takes over.
 */
package com.cydetec.common.android.lib_webview.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cydetec.common.android.lib_webview.InnerJsCallback;
import com.cydetec.common.android.lib_webview.JsBridgeCallBack;
import com.cydetec.common.android.lib_webview.util.DataParseUtil;
import com.cydetec.common.android.lib_webview.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块：  HybridBridgeLJ
 */

public class HybridBridgeLJ {

    private static final String TAG = "HybridBridgeLJ";
    /**
     * Robust patch slot; when set, PatchProxy.proxy can redirect this class's methods, and each
     * anonymous Runnable below has its own slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Last share config stored from JavaScript; null until set, replaced on every setShareConfig
     * call with whatever that parse returns, and reset by clearPublicEntity or by a setRightButton
     * call that yields no buttons.
     */
    private SharePublicEntity mSharePublicEntity;
    /**
     * Never null after construction, which is why the posted tasks call it without a check.
     */
    private JsBridgeCallBack mCallback;

    /**
     * Optional and null until setInnerCallback; several bridge calls are dropped while it is null.
     */
    private InnerJsCallback mInnerCallback;

    public void setInnerCallback(InnerJsCallback callback) {
        mInnerCallback = callback;
    }

    /**
     * Bound to the main looper when the object is built, so posted tasks run on the UI thread
     * whichever thread creates the bridge.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public HybridBridgeLJ(JsBridgeCallBack callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback must be not null!");
        }
        mCallback = callback;
    }

    /**
     * Runs the task inline when already on the main thread, otherwise queues it; queued tasks run
     * later, so they see field values as they are at run time, not at call time.
     */
    private void runOnUiThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 6149, new Class[]{Runnable.class}, Void.TYPE).isSupported){
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void clearPublicEntity() {
        mSharePublicEntity = null;
    }

    public SharePublicEntity getShareData() {
        return mSharePublicEntity;
    }

    /**
     * Answers synchronously on the JavaScript thread, returning the callback's string straight to
     * the page without posting.
     */
    @JavascriptInterface
    public String _getStaticData() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6150, new Class[0], String.class);
       if (result.isSupported){
           return (String) result.result;
       }
        return mCallback.getStaticData();
    }

    @JavascriptInterface
    public void openNaviAnimation(final String isOpen) {
        if (PatchProxy.proxy(new Object[]{isOpen}, this, changeQuickRedirect, false, 6151, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        // The null check happens on the calling thread, so with no inner callback the request is
        // dropped and nothing is posted.
        if (mInnerCallback != null) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6163, new Class[0], Void.TYPE).isSupported){
                        return;
                    }
                    mInnerCallback.openNaviAnimation(isOpen);
                }

            });
        }

    }

    @JavascriptInterface
    public void setPageTitle(final String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 6152, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        LogUtil.d(TAG, "setPageTitle: " + title);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6166, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                // Checked inside the task, so the title is dropped if no inner callback is set by
                // the time it runs.
                if (null != mInnerCallback) {
                    mInnerCallback.setPageTitleInNative(title);
                }
            }
        });

    }

    @JavascriptInterface
    public void actionWithUrl(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 6153, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        LogUtil.d(TAG, "actionWithUrl: " + url);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6167, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                mCallback.actionWithUrlInNative(url);
            }
        });
    }

    /**
     * Building a button from one JSON string is left to the main callback; a null result makes
     * setRightButton skip that entry.
     */
    private RightButtonBean createRightButtonBean(String jsonString) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6154, new Class[]{String.class}, RightButtonBean.class);
      if (result.isSupported){
          return (RightButtonBean) result.result;
      }
        return mCallback.createRightButtonBean(jsonString);
    }

    /**
     * Takes a JSON array of JSON strings, e.g. ["", "{...}", "{...}"]: the empty entry is skipped
     * and each other one becomes a bean unless the callback returns null, giving two buttons here.
     * When fromJsonArray returns null or no bean results, the list stays null and the stored share
     * data is cleared too. The list, possibly null, is then posted to the inner callback. Unlike
     * the other bridge methods it has no patch hook.
     */
    @JavascriptInterface
    @Deprecated
    public void setRightButton(final String jsonArray) {
        LogUtil.d(TAG, "setRightButton: " + jsonArray);
        List<RightButtonBean> buttons;
        final List<String> listString = DataParseUtil.fromJsonArray(jsonArray, String[].class);
        if (null != listString) {
            buttons = null;
            for (String jsonString : listString) {
                if (!TextUtils.isEmpty(jsonString)) {
                    RightButtonBean bean = createRightButtonBean(jsonString);
                    if (null != bean) {
                        if (null == buttons) {
                            // Created lazily, so a call with no usable entries passes null rather
                            // than an empty list.
                            buttons = new ArrayList<>();
                        }
                        buttons.add(bean);
                    }
                }
            }
        } else {
            buttons = null;
        }
        // Cleared here on the calling thread, so the reset is in place before the posted task and
        // before any later actionShare.
        if (null == buttons || buttons.size() == 0) {
            mSharePublicEntity = null;
        }
        // Copied to a final local because buttons is assigned in several branches and the
        // anonymous Runnable can only capture effectively final values.
        final List<RightButtonBean> list = buttons;
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6168, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                if (null != mInnerCallback) {
                    mInnerCallback.setRightButtonInNative(list);
                }
            }
        });

    }

    /**
     * Accepts either an array of button objects or a single object: the array parse is tried
     * first, and only when it returns null is the text parsed as one RightButtonBean and wrapped
     * in a one-item list. Empty input returns at once without posting.
     */
    @JavascriptInterface
    public void setRightButton2(final String jsonString) {
        if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6155, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        LogUtil.d(TAG, "setRightButton2: " + jsonString);
        if (TextUtils.isEmpty(jsonString))
            return;

        List<RightButtonBean> buttons = DataParseUtil.fromJsonArray(jsonString, RightButtonBean[].class);
        if (null == buttons) {
            RightButtonBean bean = DataParseUtil.fromJson(jsonString, RightButtonBean.class);
            if (null != bean) {
                buttons = new ArrayList<>();
                buttons.add(bean);
            }
        }
        final List<RightButtonBean> listData = buttons;
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6169, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                // Nothing is forwarded when both parses gave null or no inner callback is set.
                if (null != mCallback && null != mInnerCallback && null != listData) {
                    mInnerCallback.setRightButton2InNative(listData);
                }
            }
        });
    }

    /**
     * Stores the parsed entity on the calling thread before posting, so an actionShare issued
     * right after sees it, while the native side still gets the raw JSON text.
     */
    @JavascriptInterface
    public void setShareConfig(final String json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 6156, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        LogUtil.d(TAG, "setShareConfig: " + json);
        mSharePublicEntity = DataParseUtil.fromJson(json, SharePublicEntity.class);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6170, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                mCallback.setShareConfigInNative(json);
            }
        });
    }

    /**
     * Same steps as setShareConfig: parse and store the entity, then pass the unparsed JSON to
     * setShareConfigInNative.
     */
    @JavascriptInterface
    public void setShareConfigWithString(final String json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 6157, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        LogUtil.d(TAG, "setShareConfigWithString: " + json);
        mSharePublicEntity = DataParseUtil.fromJson(json, SharePublicEntity.class);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6171, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                mCallback.setShareConfigInNative(json);
            }
        });
    }

    /**
     * Shares whatever entity is stored when the posted task runs, which is null if no config was
     * set or it was cleared.
     */
    @JavascriptInterface
    public void actionShare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6158, new Class[0], Void.TYPE).isSupported){
            return;
        }
        LogUtil.d(TAG, "actionShare");
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6172, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                mCallback.actionShareInNative(getShareData());
            }
        });
    }

    /**
     * Parses a separate entity for this one share and leaves the stored share config untouched.
     */
    @JavascriptInterface
    public void actionShareWithString(final String jsonString) {
        if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6159, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        LogUtil.d(TAG, "actionShareWithString: " + jsonString);
        final SharePublicEntity sharePublicEntity = DataParseUtil.fromJson(jsonString, SharePublicEntity.class);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6173, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                mCallback.actionShareInNative(sharePublicEntity);
            }
        });
    }

    /**
     * Logged at error level, unlike the other calls; the message goes to the main callback on the
     * UI thread.
     */
    @JavascriptInterface
    public void closeWeb(final String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6160, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        LogUtil.e(TAG, "closeWeb: " + msg);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6164, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                mCallback.closeWebInNative(msg);
            }
        });
    }

    /**
     * Writes straight to the Android log on the calling thread, bypassing LogUtil and posting
     * nothing.
     */
    @JavascriptInterface
    public void log(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 6161, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        Log.d(TAG, "log: " + message);
    }

    /**
     * Expects a JSON object with actionUrl and functionName keys; unlike the other methods, the
     * parse happens inside the posted task on the UI thread.
     */
    @JavascriptInterface
    public void callAndBack(final String json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 6162, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        LogUtil.d(TAG, "callAndBack: " + json);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6165, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optString yields an empty string for a missing key, so {"actionUrl":"a"}
                    // calls back with "a" and "".
                    mCallback.callAndBackInNative(jsonObject.optString("actionUrl"), jsonObject.optString("functionName"));
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });
    }
}
