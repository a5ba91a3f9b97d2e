/*
 * Hosts a WebView in a support Fragment, configures it, loads a first page, and tracks whether
 * each load succeeded so it can switch between the web content and a state layout. onCreateView
 * inflates the layout and finds the WebView, progress bar and state layout. It then runs initView,
 * setUpWebView (ending in the onSetUpWebView and onRegisterJS hooks) and handleUrl in that order,
 * so subclasses act on configured views before anything loads. MyWebViewClient and an anonymous
 * WebChromeClient forward page events to overridable fragment methods. mWebView is assigned only
 * in onCreateView, so most methods need the view to exist; onDestroyView tears it down through
 * destroy.
 */
package com.cydetec.common.android.lib_webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cydetec.common.android.R;
import com.cydetec.common.android.lib_webview.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * --------------------------------------------------------------------------
 * 【基础WebView封装】
 * <p/>
 * 封装比较方便自定义的WebView<br>
 * --------------------------------------------------------------------------
 */
public abstract class BaseWebViewFragment extends Fragment {

  /**
   * Each PatchProxy.proxy call in this class (and the inner clients' own fields) checks this; when
   * a patch reports isSupported, the method returns early with the patch's result.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Matches the 0 to 100 range that WebChromeClient.onProgressChanged reports, so
   * onProgressChanged can pass the value straight to the bar.
   */
  private static final int MAX = 100;
  public static final String TAG = "WebView";
  protected Activity mActivity;
  protected WebView mWebView;
  protected ProgressBar mProgressBar;
  protected FrameLayout mStateLayout;
  /**
   * Read on every onPageStarted and only decides whether the bar is shown; onPageFinished hides
   * the bar either way.
   */
  protected boolean mDisAbleDefaultProgressBar;

  public BaseWebViewFragment() {
  }

  /**
   * 定义WebView页面的URL
   *
   * @return WebView页面的url，不可传递null或空字符串。
   */
  public abstract String initUrl();

  /**
   * 设置是否禁用默认进度条，默认显示
   *
   * @return 当前Fragment
   */
  public BaseWebViewFragment disableDefaultProgressBar(boolean disAble) {
    // Takes effect from the next onPageStarted. It returns this so the call can be chained when
    // the fragment is built.
    mDisAbleDefaultProgressBar = disAble;
    return this;
  }

  @Override public void onAttach(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6097, new Class[]{Context.class}, Void.TYPE).isSupported) {
      return;
    }

    super.onAttach(context);
    // The cast needs the host context to be an Activity; any other Context throws
    // ClassCastException here.
    mActivity = (Activity) context;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6098, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
      return;
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6099, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
    if (result.isSupported) {
      return (View) result.result;
    }

    // The layout from initLayoutId must contain webView, state_layout and progressBar views of
    // these types. Otherwise a cast fails, or a missing view makes the following
    // setVisibility/setMax calls throw.
    View rootView = inflater.inflate(initLayoutId(), container, false);
    mWebView = (WebView) rootView.findViewById(R.id.webView);
    mStateLayout = (FrameLayout) rootView.findViewById(R.id.state_layout);

    // 默认打开时状态栈的状态设置GONE
    mStateLayout.setVisibility(View.GONE);

    mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
    mProgressBar.setMax(MAX);

    // 触发回调
    initView(rootView);
    // Setup runs before handleUrl so the clients, settings and JavaScript interfaces are all in
    // place before the first request.
    setUpWebView();
    handleUrl();
    return rootView;
  }

  /**
   * Override to use another layout; it must still provide the three ids read in onCreateView.
   */
  public int initLayoutId() {
    return R.layout.lib_bwv_webview;
  }

  /**
   * 设置WebView访问的url和post的参数
   */
  private void handleUrl() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6100, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    String url = initUrl();
    HashMap<String, String> params = initPostParams();
    // Non-empty params send a POST; null or empty params fall back to a GET via load. This check
    // is needed because postUrl returns without loading anything when params are empty.
    if (params != null && params.size() > 0) {
      postUrl(url, params);
    } else {
      load(url);
    }
  }

  public WebView getWebView() {
    return mWebView;
  }

  /**
   * 获取当前webView的url
   * <p>
   * 该方法动态获取地址，受重定向影响，建议使用的时候，使用一个临时变量记录url,而不是在生命周期中动态获取
   * </p>
   *
   * @return 当前url
   */
  public String getCurrentUrl() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6101, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    }

    // This is the WebView's URL at call time, which after a redirect can differ from initUrl.
    return mWebView.getUrl();
  }

  /**
   * 重新加载当前Url
   */
  public void reload() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6102, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Reloads with a plain loadUrl, so a page first opened through postUrl is requested again as a
    // GET without the POST body.
    load(getCurrentUrl());
  }

  /**
   * 设置网页显示的url地址
   */
  public void load(String url) {
    if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 6103, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }

    mWebView.loadUrl(url);
    LogUtil.d(TAG, "url:" + url);
  }

  /**
   * 设置post请求的网页数据
   *
   * @param url 网页的url
   * @param params 拼接post的参数
   */
  public void postUrl(String url, HashMap<String, String> params) {
    if (PatchProxy.proxy(new Object[]{url, params}, this, changeQuickRedirect, false, 6104, new Class[]{String.class, HashMap.class}, Void.TYPE).isSupported) {
      return;
    }

    if (params == null || params.size() <= 0) {
      return;
    }

    // Builds key=value pairs, each followed by "&", so the body always ends with "&". Values are
    // URL-encoded as UTF-8 and keys are appended unencoded. For example {a: "x y"} gives "a=x+y&".
    // Pair order follows HashMap iteration order.
    final StringBuilder sb = new StringBuilder();
    try {
      for (String key : params.keySet()) {
        sb.append(key);
        sb.append("=");
        sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
        // 自动加上&
        sb.append("&");
      }
      // The assembled form string is sent as the raw POST body.
      mWebView.postUrl(url, sb.toString().getBytes());
    } catch (UnsupportedEncodingException e) {
      LogUtil.e(TAG, "get url error :" + e.getMessage());
    }
  }

  public HashMap<String, String> initPostParams() {
    return null;
  }

  /**
   * Interfaces added through this method are visible to pages loaded afterwards, which is why
   * onRegisterJS runs inside setUpWebView before handleUrl.
   */
  public void addJavascriptInterface(Object object, String name) {
    if (PatchProxy.proxy(new Object[]{object, name}, this, changeQuickRedirect, false, 6105, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
      return;
    }
    mWebView.addJavascriptInterface(object, name);
  }

  /**
   * 判断是否是http(s)开头的字符串
   *
   * @param url 传入的string判断是否为url
   * @return 是否是url(true：是url；false：不是url)
   */
  public boolean isHttpUrl(String url) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 6106, new Class[]{String.class}, Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }

    if (url == null) {
      return false;
    }

    return url.startsWith("http:") || url.startsWith("https:");
  }

  /**
   * 设置WebView相关设置
   */
  @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface" })
  private void setUpWebView() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6107, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // 设置垂直滚动条
    mWebView.setVerticalScrollBarEnabled(true);

    // 设置水平滚动条
    mWebView.setHorizontalScrollBarEnabled(false);

    // 设置滚动条风格
    mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    // Both clients come from overridable factories. Returning something other than MyWebViewClient
    // drops the progress, state-layout and onPageStarted/onPageFinished forwarding below.
    mWebView.setWebViewClient(initWebViewClient());
    mWebView.setWebChromeClient(initWebChromeClient());

    WebSettings webSettings = mWebView.getSettings();
    webSettings.setUseWideViewPort(true);
    // 开启DOM缓存
    webSettings.setDomStorageEnabled(true);
    // 使用JS
    webSettings.setJavaScriptEnabled(true);
    // 是否提供缩放支持
    webSettings.setSupportZoom(false);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

    //加载网页自动获取图片
    webSettings.setLoadsImagesAutomatically(true);

    // https页面不加载http脚本，http图片等照常显示
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Compatibility mode lets an https page load some http content instead of blocking all of
      // it.
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      // Allows third-party cookies for this WebView; like the mixed-content mode, this is only
      // applied on API 21 and above.
      CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
    }

    // 移除JavascriptInterface ，searchBoxJavaBridge_ 有远程代码执行漏洞
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      // Each removal is wrapped so a Throwable from any of them is only logged and setup
      // continues.
      try {
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
      } catch (Throwable e) {
        LogUtil.e(TAG, e.getMessage());
      }
    }

    // chrome调试
    if (LogUtil.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Enabled only when LogUtil.isDebug is set and on API 19+; the setting is static and covers
      // every WebView in the process.
      WebView.setWebContentsDebuggingEnabled(true);
    }
    // The hooks run after the built-in settings, so changes made in onSetUpWebView override the
    // defaults above, and onRegisterJS comes last before handleUrl loads the page.
    onSetUpWebView();
    onRegisterJS();
  }

  public WebViewClient initWebViewClient() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6108, new Class[0],
      WebViewClient.class);
    if (result.isSupported) {
      return (WebViewClient) result.result;
    }

    return new MyWebViewClient();
  }

  public WebChromeClient initWebChromeClient() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6109, new Class[0],
      WebChromeClient.class);
    if (result.isSupported) {
      return (WebChromeClient) result.result;
    }

    // The anonymous client keeps no state; it only forwards progress and alert events to the
    // fragment's overridable methods.
    return new WebChromeClient() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override public void onProgressChanged(WebView view, int progress) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(progress)}, this, changeQuickRedirect, false, 6117, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupported) {
          return;
        }
        BaseWebViewFragment.this.onProgressChanged(view, progress);
      }

      /**
       * js alert回调
       *
       * @return true: 表明framework不会再处理alert
       */
      @Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
          new Object[] { view, url, message, result },
          this,
          changeQuickRedirect,
          false,
          6118,
          new Class[] { WebView.class, String.class, String.class, JsResult.class },
          Boolean.TYPE);
        if (proxyResult.isSupported) {
          return (Boolean) proxyResult.result;
        }

        // The fragment's default onJsAlert returns false, so WebView shows its own alert dialog
        // unless a subclass handles it.
        return BaseWebViewFragment.this.onJsAlert(view, url, message, result);
      }
    };
  }

  public void onProgressChanged(WebView view, int progress) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(progress)}, this, changeQuickRedirect, false, 6110, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }

    // Progress runs 0 to 100 against MAX, so 60 fills the bar to 60%.
    mProgressBar.setProgress(progress);
  }

  /**
   * 返回上一层
   */
  public void goBack() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6111, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Back first walks the WebView history; only when there is no history entry left does it
    // finish the host Activity.
    if (mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      getActivity().finish();
    }
  }

  public void handleError() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6112, new Class[0], Void.TYPE).isSupported) {
      return;
    }

    // Replaces the page body with a single space, blanking any error content the WebView would
    // show. It is called from onReceivedError and from the non-debug SSL branch, and it relies on
    // JavaScript being enabled in setUpWebView.
    mWebView.loadUrl("javascript:document.body.innerHTML=\""
      + " "
      + "\"");
  }

  /**
   * WebView跳转URL监听回调
   *
   * @return true：由应用自行处理URL；false：交给WebView加载URL
   */
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // The default false lets the WebView load every navigation itself; MyWebViewClient returns
    // whatever this gives.
    return false;
  }

  /**
   * js alert回调
   *
   * @return true: 表明framework不会再处理alert
   */
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    return false;
  }

  /**
   * 页面开始加载
   */
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
  }

  /**
   * 页面加载完成
   */
  public void onPageFinished(WebView view, String url, boolean isSuccess) {
  }

  @Override public void onPause() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6113, new Class[0], Void.TYPE).isSupported) {
      return;
    }

    super.onPause();
    // Pausing the WebView along with the fragment stops its page activity while the fragment is
    // not in the foreground.
    mWebView.onPause();
  }

  @Override public void onResume() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6114, new Class[0], Void.TYPE).isSupported) {
      return;
    }

    super.onResume();
    mWebView.onResume();
  }

  /**
   * 销毁WebView
   */
  @Override public void onDestroyView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6115, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Tears down the WebView before the fragment's view hierarchy is released.
    destroy();
    super.onDestroyView();
  }

  /**
   * WebView 执行destroy动作
   */
  public void destroy() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6116, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Teardown order: detach from the parent, stop loading, disable JavaScript, clear history and
    // content, remove children, then destroy. A Throwable from destroy is only logged.
    if (mWebView != null) {
      ViewParent viewParent = mWebView.getParent();
      if (viewParent != null) {
        ((ViewGroup) viewParent).removeView(mWebView);
      }
      mWebView.stopLoading();
      mWebView.getSettings().setJavaScriptEnabled(false);
      mWebView.clearHistory();
      mWebView.clearView();
      mWebView.removeAllViews();
      try {
        mWebView.destroy();
      } catch (Throwable e) {
        LogUtil.e(TAG, e.getMessage());
      }
    }
  }

  //----------------------------------------CallBack---------------------------------------------

  /**
   * 维护页面加载状态，并把WebView的回调转发给外部的Fragment
   */
  protected class MyWebViewClient extends WebViewClient {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Per-load flag: set true in onPageStarted, set false by the error callbacks, and read in
     * onPageFinished. For example, an onReceivedError during a load makes onPageFinished hide the
     * WebView, show the state layout and pass false to the fragment.
     */
    private boolean isSuccess;

    public MyWebViewClient() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

      PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 6119, new Class[]{WebView.class, String.class}, Boolean.TYPE);
      if (result.isSupported) {
        return (Boolean) result.result;
      }

      LogUtil.d(TAG, "shouldOverrideUrlLoading url:" + url);

      return BaseWebViewFragment.this.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 6120, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
        return;
      }

      // The flag is reset at every page start, so a new navigation clears an error left by the
      // previous one.
      isSuccess = true;

      mWebView.setVisibility(View.VISIBLE);

      if (!mDisAbleDefaultProgressBar) {
        mProgressBar.setVisibility(View.VISIBLE);
      }

      mStateLayout.setVisibility(View.GONE);
      BaseWebViewFragment.this.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 6121, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
        return;
      }

      // The bar is hidden regardless of mDisAbleDefaultProgressBar; that flag only stops it from
      // being shown.
      mProgressBar.setVisibility(View.GONE);
      LogUtil.e(TAG, "onPageFinished:" + url);

      if (!isSuccess) {
        mWebView.setVisibility(View.GONE);
        mStateLayout.setVisibility(View.VISIBLE);
      }

      BaseWebViewFragment.this.onPageFinished(view, url, isSuccess);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      if (PatchProxy.proxy(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 6122, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
        return;
      }

      // Marks the load failed before blanking, so the coming onPageFinished swaps in the state
      // layout.
      isSuccess = false;

      handleError();
      LogUtil.e(TAG, "onReceivedError:" + failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      if (PatchProxy.proxy(new Object[]{view, handler, error}, this, changeQuickRedirect, false, 6123, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE).isSupported) {
        return;
      }

      // In debug builds, certificate errors are accepted and count as a successful load. Otherwise
      // the base WebViewClient handling cancels the load, the flag is cleared and the page is
      // blanked.
      if (LogUtil.isDebug) {

        isSuccess = true;

        // 仅调试环境忽略证书错误
        handler.proceed();
      } else {

        isSuccess = false;

        super.onReceivedSslError(view, handler, error);

        handleError();
      }
      LogUtil.d(TAG, "onReceivedSslError:" + error.getUrl());
    }

  }

  /**
   * 定制WebView的基础功能
   */
  public void onSetUpWebView() {
  }

  /**
   * 注册js，使js调用java代码
   */
  public void onRegisterJS() {
  }

  /**
   * 初始化View
   *
   * @param rootView 初始化好的界面根View
   */
  public void initView(View rootView) {
  }

  //----------------------------------------CallBack---------------------------------------------
}
