/*
 * Shows a list of ledger export records, one row per ExportRecordBean. The adapter registers a
 * single row holder class. Each holder writes the project name and status text, colours the status
 * by its code, and renders five "label: value" fields. It also installs a click handler whose
 * behaviour depends on the same status code. The holder's TextView fields are filled by
 * ExportRecordAdapter$ViewHolder_ViewBinding before bindView runs, so they must not be used before
 * binding.
 */
package com.cydetec.anchang.activity.export;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.browser.BrowserActivity;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.listview.AbsListAdapter;
import com.cyrivia.support.listview.AbsViewHolder;

import java.util.List;

public class ExportRecordAdapter extends AbsListAdapter<ExportRecordBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExportRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(List<Class<? extends AbsViewHolder<ExportRecordBean>>> list) {
        // Each PatchProxy check lets a registered patch take over the call; if it reports the call
        // as supported, the original body is skipped.
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 3357, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        // Only one holder type is registered, so every item in the list uses the same row layout
        // and binding.
        list.add(ViewHolder.class);
    }

    /**
     * The view fields are package-private so the generated binding class in this package can
     * assign and clear them directly.
     */
    static class ViewHolder extends AbsViewHolder<ExportRecordBean> {
        public static ChangeQuickRedirect changeQuickRedirect;

        TextView mProjecName;
        TextView mRecordStatus;
        TextView mIntentionStatus;
        TextView mIntentionDate;
        TextView mSubscriptionStatus;
        TextView mSubscriptionDate;
        TextView mExportTime;

        @Override
        public int requestLayoutId() {
            return R.layout.item_export_record;
        }

        /**
         * Runs for each row as it is bound, and rebinding replaces the click listener, so a
         * recycled row always acts on its current bean.
         */
        @Override
        public void bindView(final ExportRecordBean bean, int i, final Context context) {
            if (PatchProxy.proxy(new Object[]{bean, new Integer(i), context}, this, changeQuickRedirect, false, 3358,
                    new Class[]{ExportRecordBean.class, int.class, Context.class}, void.class).isSupported) {
                return;
            }
            mProjecName.setText(bean.resblock_name);
            mRecordStatus.setText(bean.status_text);
            // 状态 0、1、4 导出中，2 导出成功（跳转H5），3 导出失败
            String colorStatus = "#000000";
            // Status 0, 1 and 4 share the in-progress colour. Any code outside 0 to 4, for example
            // 5, falls to the else branch and stays black.
            if (bean.status == 0 || bean.status == 1 || bean.status == 4) {
                colorStatus = "#F5A623";
            } else if (bean.status == 2) {
                colorStatus = "#21C1B5";
            } else if (bean.status == 3) {
                colorStatus = "#E64B3E";
            } else {
                colorStatus = "#000000";
            }
            mRecordStatus.setTextColor(Color.parseColor(colorStatus));
            setTextView(mIntentionStatus, "意向金状态：", bean.gold_status);
            setTextView(mIntentionDate, "意向金支付日期：", bean.gold_pay_date);
            setTextView(mSubscriptionStatus, "认购状态：", bean.order_status);
            setTextView(mSubscriptionDate, "认购日期：", bean.order_pay_date);
            setTextView(mExportTime, "导出时间：", bean.ctime);
            // bean and context are captured as finals, so the click branch reads the status as it
            // was when this row was bound.
            mView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    // A return of 1 from the analytics bridge consumes the click before any status
                    // handling runs.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3360,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    // These branches mirror the colour branches: in progress or failed only shows
                    // a toast, and unknown codes do nothing.
                    if (bean.status == 0 || bean.status == 1 || bean.status == 4) {
                        ToastUtil.toast(context, "台账导出中，请稍后查看");
                    } else if (bean.status == 3) {
                        ToastUtil.toast(context, "导出失败，无法查看");
                    } else if (bean.status == 2) {
                        // A finished export with an empty preview_url silently ignores the click,
                        // with no toast.
                        if (!TextUtils.isEmpty(bean.preview_url)) {
                            // Passes both the preview and the file URL, plus a fixed CSV file
                            // name, to the browser screen.
                            BrowserActivity.startBrowserActivity(getContext(), bean.preview_url, bean.file_url, "台账.csv");
                        }
                    }
                }
            });
        }

        /**
         * Builds label plus value, with a null or empty value shown as "无", and greys only the
         * label part. For example, key "认购日期：" (5 chars) with a null value gives "认购日期：无", with
         * the span covering indices 0 to 5, so only the value keeps the default colour.
         */
        private void setTextView(TextView textView, String key, String value) {
            if (PatchProxy.proxy(new Object[]{textView, key, value}, this, changeQuickRedirect, false, 3359,
                    new Class[]{TextView.class, String.class, String.class}, void.class).isSupported) {
                return;
            }
            String result = TextUtils.isEmpty(value) ? "无" : value;
            SpannableString spannableString = new SpannableString(key + result);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }


}
