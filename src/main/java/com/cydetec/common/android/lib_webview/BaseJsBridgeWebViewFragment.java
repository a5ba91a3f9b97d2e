/*
 * Exposes a HybridBridgeLJ object to page JavaScript and reads share data back from it, on top of
 * the base WebView fragment. The base class calls onRegisterJS during view setup, before the first
 * URL loads. There the subclass callback from initJsCallback is wrapped in the bridge and
 * registered under the name "HybridBridgeLJ". getShareData uses what the page supplied through
 * that bridge, and otherwise builds an entity from the WebView's title and URL.
 */
package com.cydetec.common.android.lib_webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.cydetec.common.android.lib_webview.model.HybridBridgeLJ;
import com.cydetec.common.android.lib_webview.model.SharePublicEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * --------------------------------------------------------------------------
 * 【继承自{@link BaseWebViewFragment}，负责解析JS Bridge LJ回调】
 * <p>
 * 继承自{@link BaseWebViewFragment}，添加解析JS Bridge LJ回调
 * <p>
 * <br/>
 * <br/>
 * 已支持：<br/>
 * 1、closeWebInNative：关闭WebView<br/>
 * 2、actionShareInNative：分享数据<br/>
 * 3、actionWithUrlInNative：点击右上角通过url触发具体的事件<br/>
 * 4、setShareConfigInNative：设置分享数据<br/>
 * 5、setPageTitleInNative：设置标题<br/>
 * 6、setRightButtonInNative：设置右上角图标菜单<br/>
 * 7、setRightButton2InNative：设置右上角图标菜单<br/>
 * 8、callAndBackInNative:h5调用Native再回掉h5<br/>
 * --------------------------------------------------------------------------
 */
public abstract class BaseJsBridgeWebViewFragment extends BaseWebViewFragment {
  /**
   * Every PatchProxy.proxy call in this class passes this field; when a patch held here reports
   * isSupported, the method returns the patch's result and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Hybrid 桥
   */
  protected HybridBridgeLJ mHybridBridgeLJ;

  /**
   * JS Bridge回调抽象,由使用者实现
   */
  abstract public JsBridgeCallBack initJsCallback();

  /**
   * Called from the base class's setUpWebView, after settings and clients are applied and before
   * handleUrl loads the page, so the interface is in place when page scripts first run.
   */
  @Override public void onRegisterJS() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6094, new Class[0],
      Void.TYPE).isSupported) {
      return;
    }
    JsBridgeCallBack jsBridgeCallBack = this.initJsCallback();
    // A null callback leaves mHybridBridgeLJ null: nothing is registered, and getShareData then
    // always takes the title/URL fallback.
    if (jsBridgeCallBack == null) {
      return;
    }

    mHybridBridgeLJ = new HybridBridgeLJ(jsBridgeCallBack);

    // 以"HybridBridgeLJ"的名字把桥注册给页面中的js
    addJavascriptInterface(mHybridBridgeLJ, "HybridBridgeLJ");
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 6095, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
      return;
    }
    super.onPageStarted(view, url, favicon);
  }

  /**
   * 获取该页面分享数据
   *
   * @return 页面的分享数据，桥未提供时使用页面标题和url，不为null
   */
  public SharePublicEntity getShareData() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6096, new Class[0],
      SharePublicEntity.class);
    if (result.isSupported) {
      return (SharePublicEntity) result.result;
    }
    SharePublicEntity shareData = null;

    // mHybridBridgeLJ stays null until onRegisterJS has run with a non-null callback.
    if (mHybridBridgeLJ != null) {
      shareData = mHybridBridgeLJ.getShareData();
    }

    // Fallback: the current URL fills both the second and fourth constructor arguments and the
    // third is an empty string, so a non-null entity is returned; this reads mWebView and so needs
    // the view created by onCreateView.
    if (shareData == null) {
      String title = mWebView.getTitle();
      String url = mWebView.getUrl();
      shareData = new SharePublicEntity(title, url, "", url);
    }

    return shareData;
  }
}
