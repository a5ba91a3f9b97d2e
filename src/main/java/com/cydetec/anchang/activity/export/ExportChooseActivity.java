/*
 * Lets the user choose two date ranges for a project's export and start the export, or open the
 * list of past exports. Each range has its own label and pair of start/end strings. Both begin as
 * the start of the current week through today, and the reset button puts them back to that. One
 * date popup is shared by both labels; whichever label opened it receives the picked dates. Export
 * sends the project id and all four dates through ExportRecordViewModel and reports the result as
 * a toast.
 */
package com.cydetec.anchang.activity.export;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libcore.util.DateUtil;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.view.calendar.DateSelectListener;
import com.cydetec.anchang.view.calendar.DateSelectPopup;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExportChooseActivity extends BaseActivity {
    /**
     * The intent extra key under which the project id travels from startExportChooseActivity to
     * onCreate.
     */
    private static final String PROJECT_ID = "project_id";
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mProjectId;
    private TextView mHeaderTextView;
    private TextView mTvIntentDate;
    private TextView mTvSubscriptionDate;
    /**
     * Created on first use in showDateSelectPup and reused afterwards for both ranges.
     */
    private DateSelectPopup mDateSelectPopup;

    private TextView mTvHintText;
    /**
     * The range behind mTvIntentDate, kept as yyyy-MM-dd strings. It is set by initDateView and by
     * popups opened with isOrderPay false.
     */
    private String mGoldPayStartTime;
    private String mGoldPayEndTime;
    /**
     * The range behind mTvSubscriptionDate, set by initDateView and by popups opened with
     * isOrderPay true.
     */
    private String mOrderPayStartTime;
    private String mOrderPayEndTime;

    /**
     * Call this instead of building the intent by hand, since onCreate expects the project id
     * under PROJECT_ID. Without it, mProjectId is null.
     */
    public static void startExportChooseActivity(Context context, String projectId){
        if (PatchProxy.proxy(new Object[]{context, projectId}, null, changeQuickRedirect, true, 3335, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, ExportChooseActivity.class);
        intent.putExtra(PROJECT_ID, projectId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3336, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_choose);
        // Read before any listener is set, so export always has the id that started this screen.
        mProjectId = getIntent().getStringExtra(PROJECT_ID);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the click here, before the
                // PatchProxy check and the action.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3341, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        mHeaderTextView = (TextView) findViewById(R.id.tv_header_text);
        mHeaderTextView.setText("选择导出范围");

        TextView submitView = (TextView) findViewById(R.id.header_submit);
        submitView.setVisibility(View.VISIBLE);
        submitView.setText("导出记录");
        submitView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3342, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ExportRecordActivity.startExportRecordActivity(ExportChooseActivity.this);
            }
        });

        mTvIntentDate = (TextView) findViewById(R.id.tv_intention_date);
        mTvIntentDate.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3343, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The intent-date label opens the popup with isOrderPay false, so the picked dates
                // go to the mGoldPay pair.
                showDateSelectPup(false);
            }
        });
        mTvSubscriptionDate = (TextView) findViewById(R.id.tv_subscription_date);
        mTvSubscriptionDate.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3344, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The subscription-date label opens the popup with isOrderPay true, so the picked
                // dates go to the mOrderPay pair.
                showDateSelectPup(true);
            }
        });

        mTvHintText = (TextView) findViewById(R.id.tv_hint_text);
        findViewById(R.id.tv_reset_text).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3345, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reset writes both ranges back to this week, discarding any dates chosen in the
                // popup.
                initDateView();
            }
        });
        findViewById(R.id.tv_export_text).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3346, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                export();
            }
        });
        // Must run after mTvHintText, mTvIntentDate and mTvSubscriptionDate are found, because it
        // writes to all three.
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3337, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SpannableString sp = new SpannableString("温馨提示：\n导出成功后可在导出记录中查询详情；\n导出进程在后台运行，您可退出本页进行其他操作。");
        // Offsets 13 to 17 cover the four characters that name the export-record screen. Editing
        // the hint text shifts them, so this range must change with it.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#2AABA4")), 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvHintText.setText(sp);

        // Gives both ranges a value before the user can press export, so the export request never
        // carries unset dates.
        initDateView();
    }

    private void initDateView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3338, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Start of the current week and today, both in yyyy-MM-dd form, so a freshly opened screen
        // exports the week so far.
        String start = DateUtil.getDateToString(DateUtil.getTimeOfWeekStart(), "yyyy-MM-dd");
        String end = DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd");

        mGoldPayStartTime = start;
        mOrderPayStartTime = start;
        mGoldPayEndTime = end;
        mOrderPayEndTime = end;

        // The label joins start and end with one hyphen. Since each date holds two hyphens of its
        // own, the label shows six hyphen-separated parts.
        mTvIntentDate.setText(start + "-" + end);
        mTvSubscriptionDate.setText(start + "-" + end);

    }

    private void showDateSelectPup(final boolean isOrderPay) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOrderPay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3339, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mDateSelectPopup == null) {
            mDateSelectPopup = new DateSelectPopup(this);

        }
        // Tapping either label while the popup is open only closes it; a second tap opens it again
        // for that label.
        if (mDateSelectPopup.isShowing()) {
            mDateSelectPopup.dismiss();
        } else {
            // The popup starts from the range that belongs to the tapped label, not from the last
            // range picked in the other one.
            if (isOrderPay){
                mDateSelectPopup.setInitData(mOrderPayStartTime, mOrderPayEndTime);
            }else{
                mDateSelectPopup.setInitData(mGoldPayStartTime, mGoldPayEndTime);
            }
            // The listener is replaced on every open. The captured isOrderPay therefore decides
            // which pair and label the next selectDate updates.
            mDateSelectPopup.setListener(new DateSelectListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void dismiss() {

                }

                @Override
                public void cancel() {

                }

                @Override
                public void selectDate(String startDate, String endDate) {
                    if (PatchProxy.proxy(new Object[]{startDate, endDate}, this, changeQuickRedirect, false, 3347, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (isOrderPay){
                        mOrderPayStartTime = startDate;
                        mOrderPayEndTime = endDate;
                        mTvSubscriptionDate.setText(mOrderPayStartTime + "-" + mOrderPayEndTime);
                    }else{
                        mGoldPayStartTime = startDate;
                        mGoldPayEndTime = endDate;
                        mTvIntentDate.setText(mGoldPayStartTime + "-" + mGoldPayEndTime);
                    }

                }
            });
            // Anchored under the header title whichever label was tapped.
            mDateSelectPopup.showAsDropDown(mHeaderTextView);
        }
    }

    private void export(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3340, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The loading state set here is cleared by hideLoading when the result arrives.
        setProgressbar();
        ExportRecordViewModel model = ViewModelProviders.of(this).get(ExportRecordViewModel.class);
        // All four dates go out together, so the range the user did not touch is still sent with
        // its current or default value.
        model.exportLedger( mProjectId, mGoldPayStartTime, mGoldPayEndTime, mOrderPayStartTime, mOrderPayEndTime)
            .observe(this, new Observer<Result>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(Result result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 3348, new Class[]{Result.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    hideLoading();
                    // A null result only clears the loading state and shows no toast.
                    if(result == null){
                        return;
                    }
                    if (result.isSuccess()){
                        ToastUtil.toast(ExportChooseActivity.this,"正在导出，稍后可在导出记录中查看");
                    }else {
                        ToastUtil.toast(ExportChooseActivity.this, result.error);
                    }
                }
            });
    }
}
