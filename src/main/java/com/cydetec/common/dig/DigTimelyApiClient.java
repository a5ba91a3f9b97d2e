/*
 * Keeps only the latest batch given to storeData and, on sendData, posts it on an io thread
 * through the upload API, reporting the outcome to that batch's own callback if it has one.
 */
package com.cydetec.common.dig;

import java.util.List;

import okhttp3.Interceptor;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Uploads each posted batch at once, without the database; the batch's callback gets the result.
 */
public class DigTimelyApiClient extends DigApiClient {
    private DataWrapper mPending;

    public DigTimelyApiClient(List<Interceptor> interceptors, DigConfig config) {
        super(interceptors, config);
    }

    @Override
    synchronized void storeData(DataWrapper data) {
        // A second store before sendData replaces the earlier batch, which is then never sent.
        mPending = data;
    }

    @Override
    synchronized void sendData() {
        final DataWrapper data = mPending;
        // Cleared under the lock before posting, so a repeated sendData with no new store returns
        // early instead of posting the same batch twice.
        mPending = null;
        if (data == null) {
            return;
        }
        mUploadApi.postUploadEvent(data.mPublicData, data.mPrivateData)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (data.mCallBack != null) {
                            data.mCallBack.error(e);
                        }
                    }

                    @Override
                    public void onNext(Integer pages) {
                        if (data.mCallBack != null) {
                            data.mCallBack.success();
                        }
                    }
                });
    }
}
