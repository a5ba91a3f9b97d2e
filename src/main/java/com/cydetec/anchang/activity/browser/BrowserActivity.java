/*
 * Hosts a WebView that opens a URL taken from the launching Intent, sends the user's token both as
 * a request header and as cookies, and exposes a JavaScript object named HybridBridgeLJ to the
 * page. Through that object the page can read device and user data as JSON, set the header title,
 * supply share content and hand URLs back to native code, which saves images, closes the screen or
 * routes elsewhere. mPageUrl is updated on each page start and compared with the host of loadUrl,
 * so the static data and URL actions answer only while the shown page is on the opened host. File
 * inputs open the gallery, and onActivityResult returns the picked file to whichever upload
 * callback is pending. Sharing takes two paths: a popup that posts the page's share content
 * through the Umeng share API, and an optional file share that downloads once through
 * BrowserViewModel and caches the bytes. Most methods first call PatchProxy.proxy and return at
 * once when it reports isSupported.
 */
package com.cydetec.anchang.activity.browser;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.torneza.newlink.libcore.config.AppConfig;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.torneza.newlink.libcore.util.LogUtil;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Broker;
import com.cydetec.anchang.entity.BrokerEntity;
import com.cydetec.anchang.util.FileUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.share.action.ShareAction;
import com.cydetec.anchang.util.share.builder.FileAction;
import com.cydetec.anchang.view.sharepopup.SharePopupWindow;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.common.utils.system.SysUtil;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * progressbar, setProgressbar, hideLoading and uicode are used below without being declared here,
 * so they come from BaseActivity.
 */
public class BrowserActivity extends BaseActivity {
    /**
     * Passed to each PatchProxy.proxy call in this class; every nested and anonymous class
     * declares its own field of the same name for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code for the gallery pick that serves both upload callback styles; it must stay
     * different from 101, which onActivityResult treats as a return from a routed page.
     */
    private static final int RESULTCODE_FILECHOOSER_FOR_ANDROID_5 = 2;
    /**
     * Intent extra keys shared by the startBrowserActivity overloads, which write them, and
     * initIntentData, which reads them back.
     */
    private static final String URL = "url";
    private static final String HIDE_TITLE = "hide_title";
    private static final String SHARE_FILE_URL = "share_file_url";
    private static final String SHARE_FILE_NAME = "share_file_name";
    /**
     * Sent to the page inside the static data JSON as its scheme field.
     */
    public static final String SCHEME = "lianjialinkac";

    /**
     * Created on the first tap of the share-file button and reused after that.
     */
    private SharePopupWindow mSharePup;
    private String mShareFileUrl;
    /**
     * Name of the shared file; setShareAction derives the share title from the part before the
     * first dot.
     */
    private String mFileName;
    /**
     * Downloaded bytes of the share file; while null, a tap downloads again, and once set, later
     * taps share straight from this cache.
     */
    private byte[] mShareFile;

    /**
     * All injected views stay null until ViewUtils.inject runs in onCreate, so no view may be
     * touched before that call.
     */
    @ViewInject(R.id.webview_dm)
    WebView mWebView;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;

    @ViewInject(R.id.header_submit)
    TextView header_submit;

    @ViewInject(R.id.header_back_tv)
    TextView header_back_tv;

    @ViewInject(R.id.header_back_tv2)
    TextView header_back_tv2;

    @ViewInject(R.id.header_right_affirm)
    ImageView header_right_affirm;
    @ViewInject(R.id.tv_share_text)
    RoundTextView mShareText;
    /**
     * Read in onCreate before initWebViewConfig, which must come after it because makeHybridBridge
     * reads user values from it.
     */
    AppConfig appConfig;
    /**
     * URL from the Intent; it is loaded first, and its host is the one that isOpenedHost matches
     * against.
     */
    String loadUrl;
    /**
     * When equal to "1", onCreate sets uicode and setPageTitleInNative adds a suffix to page
     * titles.
     */
    String iseyes;

    private static final String TAG = BrowserActivity.class.getSimpleName();
    /**
     * 上传文件监听
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * At most one of the two upload callbacks is expected per pick; onActivityResult delivers to
     * whichever is set and resets it to null, so a callback is answered only once.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndriod5;
    /**
     * Holds the chrome client that initWebChromeClient installs.
     */
    private MyWebChromeClient mWebChromeClient;
    private HybridBridgeLJ mHybridBridgeLJ;
    /**
     * Updated with each URL that shouldOverrideUrlLoading receives.
     */
    protected String currentUrl;
    /** The page shown now: the bridge gives its token and routes only while it is on the opened page's host. */
    private volatile String mPageUrl;

    /**
     * 是否隐藏标题
     */
    private boolean mHideTitle;

    /**
     * 开始浏览器并使用url参数
     *
     * @param context
     * @param url
     */
    public static void startBrowserActivity(Context context, String url) {
        // When PatchProxy reports the call as handled, the body is skipped; the same guard opens
        // most methods below.
        if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 2844, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes empty share values, which the four-argument overload skips, so no share extras
        // are put and the share-file button stays hidden.
        startBrowserActivity(context, url, "", "");
    }

    /**
     * 开始浏览器并使用url参数
     *
     * @param context
     * @param url
     * @param hideTitle 是否隐藏标题
     */
    public static void startBrowserActivity(Context context, String url, boolean hideTitle) {
        // The boolean is boxed as a Byte of 1 or 0 so it fits the Object[] of arguments handed to
        // PatchProxy.
        if (PatchProxy.proxy(new Object[]{context, url, new Byte(hideTitle ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2845, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(URL, url);
        // Read back by initIntentData; true hides the title text view in onCreate.
        intent.putExtra(HIDE_TITLE, hideTitle);
        context.startActivity(intent);
    }

    /**
     * 开始浏览器并使用url参数，可附带要分享的文件地址和文件名
     */
    public static void startBrowserActivity(Context context, String url, String shareFileUrl, String shareFileName) {
        if (PatchProxy.proxy(new Object[]{context, url, shareFileUrl, shareFileName}, null, changeQuickRedirect, true, 2846, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(URL, url);
        // Share extras are put only when non-empty; a missing extra reads back as null, and
        // initShareText then leaves the share button hidden.
        if (!TextUtils.isEmpty(shareFileUrl)) {
            intent.putExtra(SHARE_FILE_URL, shareFileUrl);
        }
        if (!TextUtils.isEmpty(shareFileName)) {
            intent.putExtra(SHARE_FILE_NAME, shareFileName);
        }
        context.startActivity(intent);
    }

    /**
     * 分享相关
     */
    String content;
    String imageurl;
    String title;
    String shareUrl;
    String smsContent;
    UMWeb web;

    /**
     * Header back button: it steps back through WebView history first and finishes the activity
     * only when no history is left, the same rule as onKeyDown.
     */
    @OnClick({R.id.header_back_1, R.id.header_back_tv})
    public void back(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2847, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * header_submit is set to GONE in onCreate, so this handler runs only if something shows that
     * view again.
     */
    @OnClick(R.id.header_submit)
    public void close(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2848, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Shows the share popup, built from whatever setShareConfigInNative last stored; before the
     * page calls setShareConfig, those fields are still null.
     */
    @OnClick(R.id.header_right_affirm)
    public void share(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2849, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        showPopupWindowShare();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 2850, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: initIntentData fills loadUrl and the flags, inject binds the views, appConfig
     * is loaded before initWebViewConfig reaches makeHybridBridge, and only then is the URL
     * loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2851, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_dm);
        initIntentData();

        ViewUtils.inject(this);
        // progressbar comes from BaseActivity; the page-load callbacks show and dismiss it.
        progressbar.setCanceledOnTouchOutside(true);

        appConfig = AppConfig.getAppConfig(MyApplication.getInstance());
        header_submit.setVisibility(View.GONE);
        header_back_tv.setVisibility(View.VISIBLE);
        header_back_tv2.setVisibility(View.VISIBLE);
        // The right header icon gets a search image, yet clicks on it open the share popup; the
        // page can show or hide it through setRightButton.
        header_right_affirm.setImageResource(R.drawable.ic_search);
        header_right_affirm.setScaleType(ImageView.ScaleType.CENTER);
        if (mHideTitle) {
            tv_header_text.setVisibility(View.GONE);
        }

        initWebViewConfig(mWebView);

        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The header rides only on this first request; later navigations inside the WebView rely
        // on the cookies set in setCookies.
        extraHeaders.put("cydetec_token", appConfig.get("access_token"));
        // Set before loadUrl so that isOpenedHost already matches if the page calls the bridge
        // before onPageStarted has run.
        mPageUrl = loadUrl;
        mWebView.loadUrl(loadUrl, extraHeaders);

        // uicode is inherited; a value of "1" in iseyes switches it to the eye-detail code.
        if (!TextUtils.isEmpty(iseyes) && iseyes.equals("1")) {
            uicode = "project/detail/eye";
        }

        initShareText();
    }

    private void initShareText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2852, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The button appears only when a share file URL was passed in; otherwise it keeps its
        // layout visibility and gets no listener.
        if (!TextUtils.isEmpty(mShareFileUrl)) {
            mShareText.setVisibility(View.VISIBLE);
            mShareText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is dropped before any share
                    // work.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2880, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (mSharePup == null) {
                        mSharePup = new SharePopupWindow(BrowserActivity.this);
                    }
                    // The first tap downloads and the later ones reuse mShareFile; on success
                    // downloadFile itself calls setShareAction, so the popup opens either way.
                    if (mShareFile == null) {
                        downloadFile();
                    } else {
                        setShareAction();
                    }
                }
            });
        }
    }

    /**
     * Shows the progress dialog, asks the activity-scoped BrowserViewModel to download
     * mShareFileUrl, and observes the result with this activity as lifecycle owner, so updates
     * stop once it is destroyed.
     */
    private void downloadFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2853, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setProgressbar();
        progressbar.show();
        ViewModelProviders
                .of(BrowserActivity.this)
                .get(BrowserViewModel.class)
                .downloadFile(mShareFileUrl)
                .observe(BrowserActivity.this, new Observer<byte[]>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(byte[] bytes) {
                        if (PatchProxy.proxy(new Object[]{bytes}, this, changeQuickRedirect, false, 2881, new Class[]{byte[].class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The dialog is hidden on both outcomes; null bytes mean the download
                        // failed, and a toast says so while mShareFile stays null so the next tap
                        // tries again.
                        hideLoading();
                        if (bytes != null) {
                            mShareFile = bytes;
                            setShareAction();
                        } else {
                            ToastUtil.toast(BrowserActivity.this, "文件下载失败");
                        }
                    }
                });
    }

    /**
     * Wraps the cached bytes, the file name and a derived title into a ShareAction with a
     * one-entry display list, and shows it in mSharePup; it needs mSharePup and mShareFile to be
     * set first.
     */
    private void setShareAction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2854, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<Integer> shareImgIds = new ArrayList<>();
        shareImgIds.add(1);

        String title = "";
        // The title is the text before the first dot: "report.final.pdf" splits into "report",
        // "final", "pdf" and gives "report", while a name with no dot, or a missing one, leaves
        // the title empty.
        if (!TextUtils.isEmpty(mFileName) && mFileName.contains(".")) {
            title = mFileName.split("\\.")[0];
        }

        ShareAction shareAction = new ShareAction(this).setDisPlayList(shareImgIds).withFile(new FileAction(mFileName, mShareFile, title));
        mSharePup.setShareAction(shareAction);
        mSharePup.show();
    }

    /**
     * Copies the Intent extras into fields; string extras that were never put come back null, and
     * HIDE_TITLE falls back to false.
     */
    private void initIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2855, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        loadUrl = intent.getStringExtra(URL);
        mShareFileUrl = intent.getStringExtra(SHARE_FILE_URL);
        mFileName = intent.getStringExtra(SHARE_FILE_NAME);
        iseyes = intent.getStringExtra("iseyes");
        mHideTitle = intent.getBooleanExtra(HIDE_TITLE, false);
    }

    /**
     * The WebView is paused and resumed along with the activity, so page work runs only while the
     * screen is in the foreground.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2856, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2857, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        mWebView.onPause();
    }

    /**
     * Cookies are cleared before teardown; the WebView is destroyed last, after its cache is
     * cleared and its child views are removed.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // CookieManager is a single store for the whole app's WebViews, so this removes every
        // cookie, not only the token cookies; setCookies puts the token back when the screen opens
        // again.
        clearCookie();
        super.onDestroy();
        mWebView.clearCache(true);
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    /**
     * Installs the three clients, sets JavaScript, DOM storage, file access and layout options,
     * adds the version to the user agent, then builds the bridge and adds it before setting
     * cookies; all of this runs before onCreate calls loadUrl.
     */
    private void initWebViewConfig(WebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, 2859, new Class[]{WebView.class}, Void.TYPE).isSupported) {
            return;
        }
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebChromeClient(initWebChromeClient());
        webView.setWebViewClient(initWebViewClient());
        webView.setDownloadListener(initDownloadListener());

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        // Appends a fixed tag and the app's version name to the default user agent, so servers can
        // tell requests from this app apart.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " Cydetec/AnchangLink/" + AppUtil.getVersionName(BrowserActivity.this));
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // setMixedContentMode and setAcceptThirdPartyCookies exist only from API 21, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        // makeHybridBridge must run first: addJavascriptInterface takes mHybridBridgeLJ, which is
        // null until then.
        makeHybridBridge();
        // Pages reach the bridge's @JavascriptInterface methods through a global object with this
        // name.
        webView.addJavascriptInterface(mHybridBridgeLJ, "HybridBridgeLJ");
        setCookies();
    }

    /**
     * Keeps the client in mWebChromeClient as well as returning it, unless PatchProxy supplies a
     * replacement.
     */
    public WebChromeClient initWebChromeClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2860, new Class[0], WebChromeClient.class);
        if (result.isSupported) {
            return (WebChromeClient) result.result;
        }
        mWebChromeClient = new MyWebChromeClient();
        return mWebChromeClient;
    }

    public WebViewClient initWebViewClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2861, new Class[0], WebViewClient.class);
        if (result.isSupported) {
            return (WebViewClient) result.result;
        }
        return new MyWebViewClient();
    }

    public DownloadListener initDownloadListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2862, new Class[0], DownloadListener.class);
        if (result.isSupported) {
            return (DownloadListener) result.result;
        }
        return new MyWebViewDownLoadListener();
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (PatchProxy.proxy(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 2906, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
        }
    }

    /**
     * Closes the progress dialog when loading ends and sends every file-input request, old style
     * or new, to the same gallery picker.
     */
    protected class MyWebChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect changeQuickRedirect;


        public MyWebChromeClient() {
            super();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, 2896, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Only a full 100 dismisses; partial progress does not touch the dialog that
            // onPageStarted showed.
            if (newProgress == 100) {
                progressbar.dismiss();
            }
        }


        /**
         * Not an override: older WebView versions look these overloads up by name, so they must
         * keep these exact signatures; the two shorter ones pass down to this one.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType,
                                    String capture) {
            if (PatchProxy.proxy(new Object[]{uploadFile, acceptType, capture}, this, changeQuickRedirect, false, 2899, new Class[]{ValueCallback.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Storing the callback lets onActivityResult answer it once the gallery returns;
            // acceptType and capture are ignored.
            mUploadMessage = uploadFile;
            peekPhoto();
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            if (PatchProxy.proxy(new Object[]{uploadFile}, this, changeQuickRedirect, false, 2897, new Class[]{ValueCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            openFileChooser(uploadFile, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            if (PatchProxy.proxy(new Object[]{uploadFile, acceptType}, this, changeQuickRedirect, false, 2898, new Class[]{ValueCallback.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            openFileChooser(uploadFile, null, null);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        /**
         * The Lollipop-and-later file input path; returning true means this code has taken the
         * callback and must answer it, which onActivityResult does, with null on cancel.
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 2900, new Class[]{WebView.class, ValueCallback.class, FileChooserParams.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            android.util.Log.e(TAG, "onShowFileChooser: ");
            mUploadMessageForAndriod5 = filePathCallback;
            peekPhoto();
            return true;
        }

        /**
         * Opens the external image gallery whatever type the page asked for, under the request
         * code that onActivityResult checks.
         */
        private void peekPhoto() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2901, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickIntent, RESULTCODE_FILECHOOSER_FOR_ANDROID_5);
        }
    }


    protected class MyWebViewClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;


        public MyWebViewClient() {
            super();
        }

        /**
         * tel: links open the dialer and sms: links open a send-to screen, and true stops the
         * WebView from loading them; any other URL returns false so the WebView loads it itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 2902, new Class[]{WebView.class, String.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            currentUrl = url;
            if (url.startsWith("tel:") || url.startsWith("sms:")) {
                // Example: "tel:123" starts ACTION_DIAL and "sms:123" starts ACTION_SENDTO, each
                // with the parsed URI as data.
                startActivity(new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_SENDTO, Uri.parse(url)));
                return true;
            } else return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 2903, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Dismisses the dialog on a load error, since onProgressChanged may never reach 100
            // then.
            progressbar.dismiss();
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 2904, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPageStarted(view, url, favicon);
            // mPageUrl moves to each new page here, before that page's scripts run, so bridge
            // calls from it are checked against its own host.
            mPageUrl = url;
            progressbar.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 2905, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPageFinished(view, url);
            progressbar.dismiss();
        }
    }


    /**
     * For a gallery pick, it looks up the file path through the _data column and delivers a file
     * URI to whichever upload callback is set; a cancel, no row or no path sends null instead, so
     * WebView never waits on an unanswered callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 2863, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RESULTCODE_FILECHOOSER_FOR_ANDROID_5) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Uri resultUriData = intent.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Queries only the DATA column of the picked item; a null cursor skips straight to
                // the null replies below.
                Cursor cursor = getContentResolver().query(resultUriData != null ? resultUriData : null, proj, null, null, null);
                if (cursor != null) {
                    String path = null;
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(proj[0]);
                        path = cursor.getString(columnIndex);
                    }
                    if (path != null) {
                        Uri resultUri = Uri.fromFile(new File(path));

                        // The old-style callback takes precedence; after it is answered and set to
                        // null, the checks below skip it.
                        if (null != mUploadMessage) {
                            mUploadMessage.onReceiveValue(resultUri);
                            mUploadMessage = null;
                        } else if (null != mUploadMessageForAndriod5) {
                            mUploadMessageForAndriod5.onReceiveValue(new Uri[]{resultUri});
                            mUploadMessageForAndriod5 = null;
                            // Closes the cursor and returns here so that the null fallback below
                            // cannot answer the Lollipop callback a second time.
                            cursor.close();
                            return;
                        }
                    }
                    cursor.close();
                }
            }
            //取消选择或未取得文件时回传null
            if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (null != mUploadMessageForAndriod5) {
                mUploadMessageForAndriod5.onReceiveValue(null);
                mUploadMessageForAndriod5 = null;
            }
        } else if (requestCode == 101) {
            // 从路由打开的页面返回后刷新当前页面
            if (resultCode == Activity.RESULT_OK) {
                // 101 is the request code that saveImage gives Router, so only a routed page that
                // returns RESULT_OK causes a reload.
                mWebView.reload();
            }
        }

    }

    /**
     * Turns on cookies and sets a token cookie on two domains, then syncs; createInstance must
     * come before CookieSyncManager.getInstance, which requires an existing instance.
     */
    private void setCookies() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2864, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.e("CommonWebFragment#setCookies");
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // This token comes from StoreConfig, whereas the request header in onCreate uses
        // appConfig's access_token.
        cookieManager.setCookie(".m.homes-portal.example", "cydetec_token=" + StoreConfig.getToken());
        cookieManager.setCookie(".agent-portal.example", "cydetec_token=" + StoreConfig.getToken());
        CookieSyncManager.getInstance().sync();
        LogUtil.e("CommonWebFragment#setCookies done");
    }

    /**
     * Builds the bridge and stores a JSON snapshot of device and user data in it; the snapshot is
     * taken once here, so values that setdata writes to appConfig later do not reach the page
     * until the screen is recreated.
     */
    private void makeHybridBridge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2865, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StaticDataBean data = new StaticDataBean();

        data.deviceId = DeviceUtil.getDeviceID(this);
        data.appVersion = AppUtil.getVersionName(this);
        data.sysModel = SysUtil.getModel();
        data.sysVersion = SysUtil.getSysVersion(this);
        // Reports "WIFI" on Wi-Fi and an empty string for any other connection or none.
        data.network = NetworkUtil.isWifiConnected(this) ? "WIFI" : "";

        data.scheme = SCHEME;

        String mUsername = appConfig.get("username");
        String mAgent_id = appConfig.get("agent_id");
        String mAccess_token = appConfig.get("access_token");
        String mCity_id_shoufang = appConfig.get("offic_city");
        String mAgent_name = appConfig.get("agent_mame");
        String mAgent_mobile = appConfig.get("agent_mobile");
        appConfig.get("city_id");
        appConfig.get("city_name");
        // A missing token leaves accessToken null, and Gson's default mode leaves null fields out
        // of the JSON.
        if (mAccess_token != null) {
            data.accessToken = mAccess_token;
        }
        data.userInfo.phoneNumber = mAgent_mobile;
        data.userInfo.nickName = mAgent_name;
        // The stored agent name fills both nickName and userName.
        data.userInfo.userName = mAgent_name;
        data.userInfo.agentId = mAgent_id;
        data.userInfo.userId = mUsername;
        data.extraData.cityAbbr = mCity_id_shoufang;

        mHybridBridgeLJ = new HybridBridgeLJ();
        // Serialised with Gson; _getStaticData returns this string as it is.
        mHybridBridgeLJ._staticData = new Gson().toJson(data);
    }

    /** Whether the page shown is on the host of the page that the app opened (a link may lead anywhere). */
    private boolean isOpenedHost() {
        // Compares the two hosts exactly: two pages on the same host match, a page on any other
        // host does not, and a null loadUrl, null mPageUrl or a URL without a host never matches.
        String host = loadUrl == null ? null : Uri.parse(loadUrl).getHost();
        return host != null && mPageUrl != null && host.equals(Uri.parse(mPageUrl).getHost());
    }

    /**
     * Shows the dialog, fetches the agent profile, and on a response with errno "0" writes the
     * agent's mobile and name into appConfig.
     */
    public void setdata() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2866, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The Handler is bound to the looper of the calling thread, so the dialog is shown on that
        // thread's next pass.
        new Handler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2882, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (progressbar != null) {
                    progressbar.show();
                }
            }
        });
        ApiClient.newBuild().getAgentProfile().callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(HttpException e, String msg) {
                if (PatchProxy.proxy(new Object[]{e, msg}, this, changeQuickRedirect, false, 2883, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                progressbar.dismiss();
                ToastUtils.ToastView(getString(R.string.net_error), getApplication());
                System.out.println(msg + "--");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 2884, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                progressbar.dismiss();
                try {
                    // Parsing here only checks that the body is valid JSON; invalid JSON shows a
                    // toast and stops before fastjson parses it.
                    new JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(getApplication(), responseInfo.result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.ToastView("json格式有误", getApplication());
                    return;
                }
                BrokerEntity brokerEntity = JSON.parseObject(responseInfo.result, BrokerEntity.class);
                // Only errno "0" with a broker present updates appConfig; anything else is dropped
                // without a message.
                if (brokerEntity != null && brokerEntity.getErrno().equals("0")) {
                    Broker broker = brokerEntity.getBroker();
                    if (broker != null) {
                        appConfig.set("agent_mobile", broker.getMobile());
                        appConfig.set("agent_mame", broker.getName());
                    }
                }
            }
        });
    }

    class HybridBridgeLJ {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * JSON set once by makeHybridBridge.
         */
        public String _staticData;

        @JavascriptInterface
        public String _getStaticData() {
            // Pages on other hosts get null instead of the token and user data.
            return isOpenedHost() ? _staticData : null;
        }


        /**
         * Sets the header title on the UI thread through setPageTitleInNative.
         */
        @JavascriptInterface
        public void setPageTitle(final String title) {
            if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 2889, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            BrowserActivity.this.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2892, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    setPageTitleInNative(title);
                }
            });


        }

        @JavascriptInterface
        public void actionWithUrl(final String url) {
            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2890, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Calls from pages off the opened host are dropped before logging or any work.
            if (!isOpenedHost()) {
                return;
            }
            LogUtil.d(TAG, "actionWithUrl=" + url);
            BrowserActivity.this.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2893, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Despite its name, saveImage also closes the screen or routes, depending on
                    // the URL.
                    saveImage(url);
                }
            });
        }

        /**
         * Parses params as a JSON array: a non-empty array shows the right header icon and an
         * empty one hides it, while text that is not a valid array is logged and leaves the icon
         * as it was.
         */
        @Deprecated
        @JavascriptInterface
        public void setRightButton(final String params) {
            BrowserActivity.this.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2894, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    List<HashMap> list = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(params);
                        if (jsonArray.length() > 0) {
                            header_right_affirm.setVisibility(View.VISIBLE);
                        } else {
                            header_right_affirm.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 客户端获取分享内容
         * @param sharejson
         */
        @JavascriptInterface
        public void setShareConfig(final String sharejson) {
            if (PatchProxy.proxy(new Object[]{sharejson}, this, changeQuickRedirect, false, 2891, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            BrowserActivity.this.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2895, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    setShareConfigInNative(sharejson);
                }
            });
        }
    }

    /**
     * Gson fills this class by field name, so JSON keys must be spelled exactly as these fields,
     * articleDiscription included; shareSuccessUrl lists the URLs to notify after a successful
     * share.
     */
    class SharePublicEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String articleTitle;
        private String articleDiscription;
        private String requestUrl;
        private String headImageUrl;
        private String smsContent;
        private String channel;
        private List<String> shareSuccessUrl;

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getArticleDiscription() {
            return articleDiscription;
        }

        public void setArticleDiscription(String articleDiscription) {
            this.articleDiscription = articleDiscription;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public void setHeadImageUrl(String headImageUrl) {
            this.headImageUrl = headImageUrl;
        }

        public String getSmsContent() {
            return smsContent;
        }

        public void setSmsContent(String smsContent) {
            this.smsContent = smsContent;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public List<String> getShareSuccessUrl() {
            return shareSuccessUrl;
        }

        public void setShareSuccessUrl(List<String> shareSuccessUrl) {
            this.shareSuccessUrl = shareSuccessUrl;
        }
    }

    /**
     * Null until the page calls setShareConfig; umShareListener checks for that before reading the
     * success URLs.
     */
    SharePublicEntity sharePublicEntity;

    /**
     * 将设置分享的内容的方法放到native端
     * @param sharejson
     */
    public void setShareConfigInNative(String sharejson) {
        if (PatchProxy.proxy(new Object[]{sharejson}, this, changeQuickRedirect, false, 2867, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        sharePublicEntity = new Gson().fromJson(sharejson, SharePublicEntity.class);
        title = sharePublicEntity.getArticleTitle();
        content = sharePublicEntity.getArticleDiscription();
        imageurl = sharePublicEntity.getHeadImageUrl();
        smsContent = sharePublicEntity.getSmsContent();

        shareUrl = sharePublicEntity.getRequestUrl();
    }

    /**
     * With iseyes "1", a non-empty title gets a fixed suffix and an empty one leaves the current
     * title; otherwise the title is set as given, empty included.
     */
    public void setPageTitleInNative(String setTileString) {
        if (PatchProxy.proxy(new Object[]{setTileString}, this, changeQuickRedirect, false, 2868, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(iseyes) && iseyes.equals("1")) {
            if (!TextUtils.isEmpty(setTileString)) {
                setTileString += "开单攻略";
                tv_header_text.setText(setTileString);
            }
        } else {
            tv_header_text.setText(setTileString);
        }
    }

    /**
     * Handles three cases: a URL containing the close-webview path finishes the activity, a
     * non-empty image_data query parameter is saved as an image, and anything else is sent to
     * Router with request code 101.
     */
    public void saveImage(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2869, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) return;
        // The close path counts only for a URL with a scheme; a scheme-less string falls through
        // to the checks below.
        if (uri.getScheme() != null && uri.toString().contains("newhouse/close/webview")) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("image_data"))) {
            saveImageFromBase64(BrowserActivity.this, uri.getQueryParameter("image_data"));
        } else {
            Router.create(uri)
                    .requestCode(101)
                    .navigate(BrowserActivity.this);
        }
    }

    /**
     * Decodes and writes on a background thread, then on the main thread adds the file to
     * MediaStore, asks the media scanner to scan it and shows a toast.
     */
    public void saveImageFromBase64(final Context context, String data) {
        if (PatchProxy.proxy(new Object[]{context, data}, this, changeQuickRedirect, false, 2870, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        new AsyncTask<String, Void, File>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            protected File doInBackground(String... strings) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{strings}, this, changeQuickRedirect, false, 2885, new Class[]{String[].class}, File.class);
                if (result.isSupported) {
                    return (File) result.result;
                }
                // Strips a data-URL prefix for png, jpg or jpeg: "data:image/png;base64,AAAA"
                // becomes "AAAA"; other input is decoded as it stands.
                String base64 = strings[0].replaceFirst("^data:image/(png|jpg|jpeg);base64,", "");
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                // Files go into a folder under external storage, created on first use.
                File temp = new File(Environment.getExternalStorageDirectory(), "anchang");
                if (!temp.exists()) {
                    temp.mkdir();
                }
                // The current time in milliseconds names the file, so each save gets a new name.
                String newFileName = System.currentTimeMillis() + ".jpg";
                File file = new File(temp, newFileName);
                boolean success = FileUtils.copyToFile(bais, file);
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed copy returns null, which onPostExecute reports as a failed save.
                if (!success) {
                    return null;
                }
                return file;
            }

            protected void onPostExecute(File file) {
                if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 2886, new Class[]{File.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (file == null || !file.exists()) {
                    ToastUtils.ToastView("图片保存失败", getApplicationContext());
                    return;
                } else {
                    try {
                        // A MediaStore insert that throws is only logged; the scan broadcast and
                        // success toast still follow.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    ToastUtils.ToastView("图片保存成功", getApplicationContext());
                }
            }
        }.execute(data);
    }


    /**
     * Maps the platform to a channel label, POSTs that label to each success URL the page
     * supplied, then shows a success toast; errors show a failure toast, while start and cancel do
     * nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (PatchProxy.proxy(new Object[]{platform}, this, changeQuickRedirect, false, 2875, new Class[]{SHARE_MEDIA.class}, Void.TYPE).isSupported) {
                return;
            }
            Log.d("plat", "platform" + platform);
            String channel = "";
            // Platforms outside these five leave the channel empty, so the requests end with
            // "?source=".
            switch (platform) {
                case WEIXIN:
                    channel = "WeChat";
                    break;
                case WEIXIN_CIRCLE:
                    channel = "FriendCycle";
                    break;

                case QZONE:
                    channel = "QZone";
                    break;

                case QQ:
                    channel = "QQ";
                    break;
                case SMS:
                    channel = "Message";
                    break;
            }
            List<String> group = sharePublicEntity != null ? sharePublicEntity.getShareSuccessUrl() : null;
            if (group != null) {
                // Example: a success URL ending in "/done" and a WeChat share POST to that URL
                // plus "?source=WeChat"; the responses are ignored.
                for (String url : group) {
                    HttpUtils httputuls = new HttpUtils();
                    android.util.Log.e("url", url + "?source=" + channel);
                    httputuls.send(HttpRequest.HttpMethod.POST, url + "?source=" + channel, new RequestCallBack<String>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onFailure(HttpException httpException, String s) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                        }
                    });
                }
            }
            // The toast shows whether or not the POSTs succeed, because they run asynchronously
            // and their callbacks are empty.
            ToastUtils.ToastView("分享成功", getApplicationContext());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (PatchProxy.proxy(new Object[]{platform, t}, this, changeQuickRedirect, false, 2876, new Class[]{SHARE_MEDIA.class, Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            ToastUtils.ToastView("分享失败", getApplication());
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * 分享网页到指定平台
     */
    void postShare(SHARE_MEDIA share_media) {
        if (PatchProxy.proxy(new Object[]{share_media}, this, changeQuickRedirect, false, 2871, new Class[]{SHARE_MEDIA.class}, Void.TYPE).isSupported) {
            return;
        }
        new com.umeng.socialize.ShareAction(BrowserActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
    }

    /**
     * 显示分享弹窗
     */
    private void showPopupWindowShare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2872, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        web = new UMWeb(shareUrl);
        web.setTitle(title);
        if (!TextUtils.isEmpty(imageurl)) {
            web.setThumb(new UMImage(BrowserActivity.this, imageurl));
        } else {
            web.setThumb(new UMImage(BrowserActivity.this, R.drawable.icon));
        }
        web.setDescription(content);
        View h = LayoutInflater.from(BrowserActivity.this).inflate(R.layout.share, null);
        // The moments button is made visible in code, whatever visibility the layout gives it.
        h.findViewById(R.id.wechatmoment).setVisibility(View.VISIBLE);
        TextView moments = (TextView) h.findViewById(R.id.wechatmoment);
        TextView wechat = (TextView) h.findViewById(R.id.wechat);

        TextView qq = (TextView) h.findViewById(R.id.qq);
        TextView shortmessage = (TextView) h.findViewById(R.id.shortmessage);


        // Matching the parent in both directions makes the popup cover the screen; a tap on the
        // root view h closes it.
        final PopupWindow popWindow = new PopupWindow(h, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {

            }
        });
        moments.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2887, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each button closes the popup before sharing, so the share screen is not opened
                // under it.
                popWindow.dismiss();
                postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });

        wechat.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2888, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                popWindow.dismiss();
                postShare(SHARE_MEDIA.WEIXIN);
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2877, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                popWindow.dismiss();
                postShare(SHARE_MEDIA.QQ);
            }
        });

        shortmessage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2878, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                popWindow.dismiss();
                // SMS shares plain text instead of the web object: title, description and URL, one
                // per line.
                new com.umeng.socialize.ShareAction(BrowserActivity.this).setPlatform(SHARE_MEDIA.SMS)
                        .withText(title + "\n" + content + "\n" + shareUrl)
                        .setCallback(umShareListener)
                        .share();
            }
        });
        h.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2879, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                popWindow.dismiss();
            }
        });
        // 以标题为锚点，水平居中显示弹窗
        popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2873, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes all cookies from the shared cookie store and syncs, using the same
     * createInstance-then-getInstance order as setCookies.
     */
    private void clearCookie() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2874, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    ////////////////////////////////Native配置///////////////////////////////////
    class StaticDataBean {
        /**
         * Left null when appConfig has no token.
         */
        public String accessToken;
        // 设备id
        public String deviceId;
        // 应用版本号
        public String appVersion;
        // 系统型号
        public String sysModel;
        // 系统版本号
        public String sysVersion;
        // 网络类型
        public String network;
        // 端内跳转Scheme
        public String scheme;

        /**
         * Both nested beans are created with the object, so makeHybridBridge can set their fields
         * with no null checks, and they serialise as nested JSON objects.
         */
        public UserInfoBean userInfo = new UserInfoBean();
        public ExtraDataBean extraData = new ExtraDataBean();

        class UserInfoBean {
            // 用户名
            public String userName;
            // 用户phoneNumber
            public String phoneNumber;
            // 用户昵称
            public String nickName;
            // 用户id
            public String userId;
            // 用户AgentId
            public String agentId;
        }

        /**
         * makeHybridBridge sets only cityAbbr; cityId and cityName stay null and drop out of the
         * JSON.
         */
        class ExtraDataBean {
            // 当前城市ID
            public String cityId;
            // 当前城市名称
            public String cityName;
            // 当前城市拼音缩写
            public String cityAbbr;
        }
    }

}
