package com.cydetec.common.android.lib_webview;

import com.cydetec.common.android.lib_webview.model.RightButtonBean;
import com.cydetec.common.android.lib_webview.model.SharePublicEntity;

/**
 * --------------------------------------------------------------------------
 * 【JS Bridge回调抽象】
 * <p>
 * JS Bridge回调抽象,由使用者实现<br/>
 * --------------------------------------------------------------------------
 */
public interface JsBridgeCallBack {

  /**
   * 关闭WebView<br/>
   * 交给业务来实现该功能
   *
   * @param type 关闭类型
   */
  void closeWebInNative(String type);

  /**
   * 分享数据
   */
  void actionShareInNative(SharePublicEntity share);

  /**
   * 点击右上角通过url触发具体的事件
   */
  void actionWithUrlInNative(String url);

  /**
   * 设置分享数据
   */
  void setShareConfigInNative(String jsonShare);

  /**
   * 创建一个右上角的按钮
   *
   * @param imgUrl 图标地址
   * @return 按钮数据
   */
  RightButtonBean createRightButtonBean(String imgUrl);

  /** js调用Native并回调js，data为传递的数据，callbackMethod为回调方法 */
  void callAndBackInNative(String data, String callbackMethod);

  /** 获取静态数据 */
  String getStaticData();
}
