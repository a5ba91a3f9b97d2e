/*
 * Watches for SMS changes and, on the first change notification, scans the sent-messages table for
 * a message whose body contains the keyword given at construction, reporting through the handler
 * passed in. A match posts a message with what=1 carrying registerId and ends the scan. Each row
 * that does not match posts what=0. The isGoing flag, guarded by lock, is set on the first scan
 * and never cleared here, so later notifications return without scanning.
 */
package com.cydetec.anchang.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * SMSContentObserver 短信监听
 */
public class SMSContentObserver extends ContentObserver {

    public static ChangeQuickRedirect changeQuickRedirect;
    Object lock = new Object();
    /**
     * 上下文对象
     */
    private Context mContext;
    private Handler mHandler;
    private boolean isGoing = false;//是否已开始搜索，防止重复启动
    /**
     * 短信关键字
     */
    private String observerContent = null;
    private String registerId;//匹配成功时随消息回传

    public SMSContentObserver(Context mContext, Handler mHandler, String observerContent, String registerId) {
        super(mHandler);
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.observerContent = observerContent;
        this.registerId = registerId;
        //刚注册还未开始轮询标记
        isGoing = false;
    }

    //重写onChange方法
    @Override
    public void onChange(boolean selfChange) {
        if (PatchProxy.proxy(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5800, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (lock) {
            // Nothing in this class resets isGoing, so every call after the first returns here,
            // even when the first scan found no match.
            if (isGoing) {
                return;
            }
            isGoing = true;
            Uri inboxUri = Uri.parse("content://sms/sent");
            // A null projection, selection and sort order return every column and every row of the
            // sent box.
            Cursor cursor = mContext.getContentResolver().query(inboxUri, null, null, null, null);
            if (cursor != null) {
                Log.e("===", cursor.getCount() + "");
                while (cursor.moveToNext()) {
                    String address = cursor.getString(cursor
                            .getColumnIndex("address"));
                    String body = cursor
                            .getString(cursor.getColumnIndex("body"));
                    // Rows missing an address or body are skipped, so contains() below never
                    // receives a null body.
                    if (address == null || body == null) {
                        continue;
                    }
                    Log.e("===", "找到一个正在发送的短信");
                    //短信内容包含之前设置的监听信息则显示
                    if (body.contains(observerContent)) {
                        Log.e("===", "信息内容含有某种关键字");
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = registerId;
                        msg.sendToTarget();
                        // Returning stops at the first matching row, so later rows are never read
                        // and no further what=0 messages follow.
                        return;
                    } else {
                        // One what=0 message is posted per non-matching row, so the handler can
                        // receive several of them before a what=1.
                        Message msg = mHandler.obtainMessage();
                        msg.what = 0;
                        msg.sendToTarget();
                    }
                }
            }
        }
    }
}
