/*
 * Keeps a running int total: addOne and addCount add to it, and getCount reads it. The total
 * starts at zero, and passing a negative num to addCount lowers it.
 */
package com.cydetec.sdk.chatui.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 事件计数器
 */
public class EventCounter {
   public static ChangeQuickRedirect changeQuickRedirect;

   public  int getCount() {
          return mCount;
      }

      public void addOne() {
          if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12950, new Class[0], Void.TYPE).isSupported){
              return;
          }
          addCount(1);
      }

      public  void addCount(int num) {
          mCount += num;
      }

      private int mCount;
}
