/*
 * Sends every stored analytics event to the server in timestamp order, in batches of up to 300,
 * and removes each batch from the local database once the server accepts it.
 * handleActionUploadAnalyticsData drives a loop: prepareUploadData slices the next batch and arms
 * a fresh latch, the batch is mapped to DigPostItemData and posted, and the loop waits until the
 * success or error callback counts the latch down. The loop and the callbacks share the batch
 * index, the current batch and the failure flag, so these fields belong to one run at a time. The
 * first failed batch ends the run, leaving that batch and later events stored for a later run.
 */
package com.cydetec.sdk.analytics.internal.upload;

import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.DigTimelyApiClient;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.storage.db.AnalyticsDb;
import com.cydetec.sdk.analytics.internal.util.DeviceUtils;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * 执行数据上传的逻辑
 */

public class AnalyticsUploader implements DigCallBack {

    private static final String TAG = "AnalyticsUploader";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Orders events by ascending mTimestamp through compareLong, which avoids the overflow a
     * subtraction of two longs could produce.
     */
    private static Comparator<AnalyticsEventBean> sDbBeanComparator = new Comparator<AnalyticsEventBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(AnalyticsEventBean lhs, AnalyticsEventBean rhs) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 9368, new Class[]{AnalyticsEventBean.class, AnalyticsEventBean.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            return compareLong(lhs.mTimestamp, rhs.mTimestamp);
        }
    };
    private static final int BATCH_UPLOAD_SIZE = 300;
    /**
     * The SDK interceptor, when set, is passed as a one-item list; otherwise the client is given
     * null.
     */
    private final DigApiClient mUploadClient = new DigTimelyApiClient(AnalyticsSdk.getInterceptor() == null ? null
            : Collections.singletonList(AnalyticsSdk.getInterceptor()), new DigConfigImpl());
    /**
     * True only while the batch loop in handleActionUploadAnalyticsData is running.
     */
    private boolean mIsUploading = false;
    /**
     * to-upload data
     */
    private List<AnalyticsEventBean> mTotalUploadList;
    private List<AnalyticsEventBean> mUploadList;
    /**
     * Position in mTotalUploadList where the next batch starts; only success advances it.
     */
    private int mCurrentUploadedIndex;
    private int mTotalSize;
    /**
     * Replaced for every batch, because a CountDownLatch cannot be reset.
     */
    private CountDownLatch mCountDownLatch;
    private boolean mUploadFailed;

    /**
     * Returns true when there was nothing to send or every batch succeeded, and false when a batch
     * failed or the wait was interrupted.
     */
    public boolean handleActionUploadAnalyticsData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9361, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        mTotalUploadList = getUploadData();

        if (CollectionUtil.isEmpty(mTotalUploadList)) {
            LJAnalyticsLog.d(TAG, "no data to upload, quit");
            return true;
        }

        mCurrentUploadedIndex = 0;
        mTotalSize = mTotalUploadList.size();

        // The request parameters are built once and reused for every batch of this run.
        AnalyticsSdkDependency dependency = AnalyticsSdk.getDependency();
        DigParams digParams = new DigParams();
        digParams.setChannel(dependency.getChannel());
        digParams.setPkgName(DeviceUtils.getPackageName());
        digParams.setSsid(dependency.getSsid());
        digParams.setToken(dependency.getToken());
        digParams.setUdid(dependency.getUdid());
        digParams.setUserAgent(dependency.getUserAgent());
        digParams.setUuid(dependency.getUuid());

        mIsUploading = true;
        mUploadFailed = false;
        // For 650 events this posts [0,300), [300,600) and [600,650) in turn; each batch is posted
        // only after the previous one was deleted.
        while (!mUploadFailed && prepareUploadData()) {
            List<DigPostItemData> digPostItemDatas = getDigPostItemData(mUploadList);
            mUploadClient.postMethod(digPostItemDatas, this, digParams);
            try {
                // Blocks until success or error counts down. If the client calls back before this
                // line, the count is already zero and await returns at once. The latch also makes
                // the callback's writes to mUploadFailed and mCurrentUploadedIndex visible here.
                mCountDownLatch.await();
            } catch (InterruptedException e) {
                LJAnalyticsLog.e(TAG, "interrupted while wait for upload finish", e);
                mIsUploading = false;
                // On interrupt the current batch is not deleted, so it stays stored for the next
                // run.
                return false;
            }
            if (!mUploadFailed) {
                deleteUploadedDataFromDb();
            }
        }

        mIsUploading = false;
        return !mUploadFailed;
    }

    public boolean isUploading() {
        return mIsUploading;
    }

    private boolean prepareUploadData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9362, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Once the index reaches the total, all batches are done and the loop ends.
        if (mCurrentUploadedIndex >= mTotalSize) {
            LJAnalyticsLog.d(TAG, "upload finished successfully, %d data item uploaded", mTotalSize);
            return false;
        }
        int end = mCurrentUploadedIndex + BATCH_UPLOAD_SIZE;
        // Capped at the total size, so the last batch may be shorter, for example 600 to 650.
        end = Math.min(mTotalSize, end);
        mUploadList = mTotalUploadList.subList(mCurrentUploadedIndex, end);
        mCountDownLatch = new CountDownLatch(1);
        return true;
    }

    private static List<AnalyticsEventBean> getUploadData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9363, new Class[0], List.class);
        if (result.isSupported) {
            return (List<AnalyticsEventBean>) result.result;
        }
        List<AnalyticsEventBean> beans = AnalyticsDb.getInstance().queryEventsSince(0L);

        // A null or empty result is returned unchanged, and the caller then ends the run.
        if (CollectionUtil.isEmpty(beans)) {
            return beans;
        }

        // Copied before sorting so the list returned by the database is left as it was.
        List<AnalyticsEventBean> list = new ArrayList<>(beans);
        Collections.sort(list, sDbBeanComparator);
        return list;
    }

    //DigCallBack
    @Override
    public void success() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9364, new Class[0], void.class).isSupported) {
            return;
        }
        LJAnalyticsLog.d(TAG, "uploaded, from %d, total: %d", mCurrentUploadedIndex, mTotalSize);
        // Advances by the batch size so the next prepareUploadData starts right after this batch;
        // the log above still shows the batch's start.
        mCurrentUploadedIndex += mUploadList.size();
        mCountDownLatch.countDown();
    }

    @Override
    public void error(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 9365, new Class[]{Throwable.class}, void.class).isSupported) {
            return;
        }
        // Set before countDown so the waiting loop sees the failure and skips the delete.
        mUploadFailed = true;
        LJAnalyticsLog.e(TAG, String.format(Locale.ROOT, "upload failed, from %d, total: %d",
                mCurrentUploadedIndex, mTotalSize), throwable);
        mCountDownLatch.countDown();
    }

    private void deleteUploadedDataFromDb() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9366, new Class[0], void.class).isSupported) {
            return;
        }
        if (mUploadList == null || mUploadList.isEmpty()) {
            return;
        }
        int uploadCount = mUploadList.size();
        AnalyticsEventBean lastEvent = mUploadList.get(uploadCount - 1);
        // Only the last event's id decides the mode. A positive id deletes exactly the batch's
        // ids; otherwise the batch is deleted by its timestamp span.
        if (lastEvent.id > 0) {
            // deleted by event. `id` exists
            long[] ids = new long[uploadCount];
            int i = 0;
            for (AnalyticsEventBean bean : mUploadList) {
                ids[i++] = bean.id;
            }
            int deletedCount = AnalyticsDb.getInstance().deleteEventsByIds(ids);
            LJAnalyticsLog.d(TAG, "deleteUploadedDataFromDb delete %d events which ids in %s",
                    deletedCount, Arrays.toString(ids));
        } else {
            // no `id`, delete by timestamp range
            long start = mUploadList.get(0).mTimestamp;
            long end = lastEvent.mTimestamp;
            int deletedCount;
            // The list is sorted ascending, so start is normally not above end; the swap still
            // passes the lower timestamp first.
            if (end < start) {
                deletedCount = AnalyticsDb.getInstance().deleteEventsByTimestamp(end, start);
            } else {
                deletedCount = AnalyticsDb.getInstance().deleteEventsByTimestamp(start, end);
            }
            LJAnalyticsLog.d(TAG, "deleteUploadedDataFromDb delete %d events which timestamp in [%d,%d]",
                    deletedCount, start, end);
        }
    }

    /**
     * Copies each event's fields into one DigPostItemData, one item per event and in the same
     * order. The timestamp, latitude and longitude are sent as strings, and the event data goes in
     * as the action.
     */
    private static List<DigPostItemData> getDigPostItemData(List<AnalyticsEventBean> dbBeans) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dbBeans}, null, changeQuickRedirect, true, 9367, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List<DigPostItemData>) result.result;
        }
        List<DigPostItemData> list = new ArrayList<>();
        for (AnalyticsEventBean bean : dbBeans) {
            DigPostItemData data = new DigPostItemData();

            data.setUcid(bean.mUcid);
            data.setProductId(bean.mProductId);
            data.setSsid(bean.mSsid);
            data.setCityId(bean.mCityId);
            data.setAppVersion(bean.mAppVersion);
            data.setSdkVersion(bean.mSdkVersion);

            data.setUiCode(bean.mUiCode);
            data.setClassName(bean.mPageClassName);
            data.setRefer(bean.mRefererUiCode);
            data.setRefererClassName(bean.mRefererClassName);

            data.setEventId(bean.mEventId);
            data.setTime(String.valueOf(bean.mTimestamp));

            data.setLatitude(String.valueOf(bean.mLatitude));
            data.setLongitude(String.valueOf(bean.mLongitude));

            data.setNet(bean.mNetworkType);
            data.setIsWifi(bean.mIsWifi);
            data.setPageTitle(bean.mPageTitle);

            data.setIsFirstDay(bean.mIsFirstDay);
            data.setIsFirstTime(bean.mIsFirstTime);
            data.setResumeFromBackground(bean.mResumeFromBackground);
            data.setEventDuration(bean.mEventDuration);

            data.setDistinctId(bean.mDistinctId);
            data.setNetProvider(bean.mNetworkProvider);

            data.setAction(bean.mEventData);

            list.add(data);
        }

        return list;
    }

    /**
     * Same result as Long.compare: -1, 0 or 1.
     */
    private static int compareLong(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
}
