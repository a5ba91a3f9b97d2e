/*
 * Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils), which no registry serves. Written from the
 * callers: HttpUtils calls onStart, then onSuccess or onFailure, all on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
