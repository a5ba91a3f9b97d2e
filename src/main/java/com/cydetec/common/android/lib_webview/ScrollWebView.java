/*
 * Reports the vertical scroll direction of a web view to one listener set through
 * setOnScrollListener. onScrollChanged sets mOrientation from each scroll delta, and onTouchEvent
 * resets it on press and reports it on release. After each scroll change the listener is also told
 * whether the page sits at its bottom or top. Each overridden method first calls PatchProxy with
 * changeQuickRedirect, and when the result is supported it returns that result instead of running
 * its own body.
 */
package com.cydetec.common.android.lib_webview;

import android.content.Context;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * --------------------------------------------------------------------------
 * 【监听WebView的上滑和下滑的控制】
 * <p>
 * --------------------------------------------------------------------------
 */
public class ScrollWebView extends WebView {
  /**
   * Passed to PatchProxy at the start of onTouchEvent, onScrollChanged and callScroll.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * 向下
   */
  public static final int DOWN = 1;
  /**
   * 向上滚动
   */
  public static final int UP = -1;

  public static final int NO_MOVE = 0;

  /**
   * Holds the last direction seen during the current touch. It is reset to NO_MOVE on each press,
   * so a tap with no scroll reports NO_MOVE or DOWN.
   */
  private int mOrientation;

  private OnScrollChangeListener mListener;

  public void setOnScrollListener(OnScrollChangeListener l) {
    this.mListener = l;
  }

  public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public ScrollWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollWebView(Context context) {
    super(context);
  }

  @Retention(RetentionPolicy.SOURCE) @IntDef(value = { UP, DOWN, NO_MOVE })
  public @interface OrientationMode {
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 6124, new Class[]{MotionEvent.class}, Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }

    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      mOrientation = NO_MOVE;
    }

    //主要是解决Down后立即UP的快速点击问题
    //其他情况由onScrollChange的回调来处理
    if (mListener != null
      && ev.getAction() == MotionEvent.ACTION_UP) {

      //没有移动且内容不能滚动时视为向下
      if (mOrientation == NO_MOVE
        && !callScroll()) {
        // A tap on content that cannot scroll reports DOWN. A tap on scrollable content with no
        // movement still reports NO_MOVE.
        mOrientation = DOWN;
      }

      mListener.onUp(mOrientation);
    }
    return super.onTouchEvent(ev);
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 6125, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }

    super.onScrollChanged(l, t, oldl, oldt);
    if (mListener == null) {
      return;
    }

    // A growing offset (positive diff) is reported as UP. A zero diff keeps the previous
    // direction.
    int diff = t - oldt;
    if (diff > 0) {
      //向上滚动
      mOrientation = ScrollWebView.UP;
    } else if (diff < 0) {
      //向下滚动
      mOrientation = ScrollWebView.DOWN;
    }

    mListener.onScrollChange(oldt, t, mOrientation);

    // Content height is unscaled, so it is multiplied by the scale. For example, 1000 × 1.5 = 1500
    // equals height 800 plus scrollY 700, which is under 1 apart, so onPageEnd fires. The top
    // check runs only when the end check fails.
    if (Math.abs((getContentHeight() * getScale()) - (getHeight() + getScrollY())) < 1) {
      mListener.onPageEnd();
    } else if (getScrollY() == 0) {
      mListener.onPageTop();
    }
  }

  /**
   * Content counts as scrollable only when its scaled height exceeds the view height by more than
   * 10. For example, 1000 × 1.5 − 800 = 700 is scrollable.
   */
  public boolean callScroll(){

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6126, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }

    // 内容高度比控件高度多出10以上才视为可以滚动
    return (getContentHeight() * getScale()) - getHeight() > 10;
  }

  public interface OnScrollChangeListener {
    /**
     * Receives the old and new vertical offsets, plus the direction already updated from their
     * difference.
     */
    void onScrollChange(int oldY, int y, @ScrollWebView.OrientationMode int orientation);

    void onUp(@OrientationMode int orientation);

    void onPageEnd();

    void onPageTop();
  }
}
