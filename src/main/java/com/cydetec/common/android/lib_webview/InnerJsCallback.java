package com.cydetec.common.android.lib_webview;

import com.cydetec.common.android.lib_webview.model.RightButtonBean;

import java.util.List;

/**
 * --------------------------------------------------------------------------
 * 【内部回调】
 * <p>
 * JS Bridge设计的回调<br/>
 * --------------------------------------------------------------------------
 */
public interface InnerJsCallback {

  /**
   * 开启导航跳转动画
   *
   * @param animationValue 动画类型
   */
  void openNaviAnimation(String animationValue);

  /**
   * 设置页面标题
   *
   * @param title 标题
   */
  void setPageTitleInNative(String title);

  /**
   * 设置右上角图标(item)
   *
   * @param jsonArray 按钮列表
   */
  @Deprecated void setRightButtonInNative(List<RightButtonBean> jsonArray);

  /**
   * 设置右上角图标(item)
   *
   * @param jsonArray 按钮列表
   */
  void setRightButton2InNative(List<RightButtonBean> jsonArray);

}
