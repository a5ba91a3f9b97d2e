/*
 * Shows the details of one project discount and lets the user request that it be taken down, with
 * a reason. onCreate reads the project and discount ids, hides the delete icon and time views, and
 * calls initData, which fetches the discount and renders one text line per discount entry. The
 * take-down button opens a dialog of reason options; confirming with a valid reason dismisses it
 * and calls delete, which posts the reason to the server. Both requests wrap their work in
 * show/dismiss of the shared progress dialog and branch on the code from BeanCheckUtil.check: 0 is
 * success, 4 opens the exit dialog, and other codes show an error toast (code 3 in delete shows
 * the server's own error text).
 */
package com.cydetec.anchang.activity.project.projectPreferntial;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.DiscountDown;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProjectPreferentialDownActivity extends BaseActivity {

    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.tv_history_item_content)
    TextView tv_history_item_content;
    @ViewInject(R.id.tv_history_item_status)
    TextView tv_history_item_status;
    @ViewInject(R.id.iv_history_item_delete)
    ImageView iv_history_item_delete;
    String projectId;
    String discountId;
    String type;
    String reason;
    String reason_type;
    @ViewInject(R.id.tv_history_item_time)
    TextView tv_history_item_time;

    /**
     * Read by PatchProxy.proxy in every method; a supported result makes the method return before
     * its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @OnClick(R.id.rll_back)
    public void back(View view)
    {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4319, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Only opens the reason dialog; nothing is sent until a reason passes the checks in the
     * confirm handler.
     */
    @OnClick(R.id.btn_preferential_down)
    public void btn_preferential_down(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4320, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        showPopupMultiCheck();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4321, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        setContentView(R.layout.activity_project_preferential_down);
        ViewUtils.inject(this);
        // Both ids are read before initData runs and are reused unchanged by the later delete
        // request.
        projectId = getIntent().getStringExtra("projectId");
        discountId = getIntent().getStringExtra("discountId");
        tv_header_text.setText("项目优惠");
        // The time view stays hidden, although initData still writes the time and operator text
        // into it.
        iv_history_item_delete.setVisibility(View.GONE);
        tv_history_item_time.setVisibility(View.GONE);
        // Must come after ViewUtils.inject, because its callback writes into the injected views.
        initData();

    }

    /**
     * Posts the project id, discount id and chosen reason; on success it only shows a toast and
     * the screen stays open.
     */
    private void delete(String reason)
    {
        if (PatchProxy.proxy(new Object[]{reason}, this, changeQuickRedirect, false, 4322, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        show();
        ApiClient.newBuild().postDiscountDel(projectId, discountId, reason).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onFailure(HttpException e, String msg)
            {
                if (PatchProxy.proxy(new Object[]{e, msg}, this, changeQuickRedirect, false, 4330, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
                error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 4331, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
                LogUtils.e(responseInfo.result);
                // Codes handled: 0 shows the submitted toast, 4 opens the exit dialog, 3 parses
                // the body again to show the server's error text, and any other code shows the
                // generic data-error text.
                int code = BeanCheckUtil.check(responseInfo.result, Root.class);
                if (code == 0) {
                    ToastUtils.ToastView("已成功提交下架申请，待编辑处理", getApplication());
                } else if (code == 4) {
                    exit();
                } else if (code == 3) {
                    Root root = JSON.parseObject(responseInfo.result, Root.class);
                    error(root.getError());
                } else {
                    error(getString(R.string.data_error));
                }
            }
        });
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4323, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        show();
        ApiClient.newBuild().getDiscountDetail(projectId, discountId).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onFailure(HttpException e, String msg)
            {
                if (PatchProxy.proxy(new Object[]{e, msg}, this, changeQuickRedirect, false, 4332, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
                error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 4333, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
                LogUtils.e(responseInfo.result);
                int code = BeanCheckUtil.check(responseInfo.result, DiscountDown.class);
                if (code == 0) {
                    DiscountDown res = JSON.parseObject(responseInfo.result, DiscountDown.class);
                    DiscountDown.DataBean data = res.getData();
                    // On success the status is always set to the green online text, whatever the
                    // returned data holds.
                    tv_history_item_status.setTextColor(ContextCompat.getColor(getApplication(), R.color.tab_press_green));
                    tv_history_item_status.setText("已在线生效");

                    // Each entry adds one line ending in a newline, chosen by discount type; types
                    // other than 3, 4, 5 and 6 add nothing. For example type "3" with value 100
                    // gives "<type text>:100元", and type "5" with values 9.5 and 9.8 gives "<type
                    // text>:全款9.5折 贷款9.8折".
                    String discountValues = "";
                    for (DiscountDown.DataBean.DiscountInfoBean dis : data.getDiscount_info()) {
                        switch (dis.getDiscount_type()) {
                            case "5":
                                discountValues += dis.getDiscount_type_text() + ":" + "全款" + dis.getDiscount_value() + "折 贷款" + dis.getDiscount_value2() + "折" + "\n";
                                break;
                            case "3":
                                discountValues += dis.getDiscount_type_text() + ":" + dis.getDiscount_value() + "元" + "\n";
                                break;
                            case "4":
                                discountValues += dis.getDiscount_type_text() + ":" + dis.getDiscount_value() + "折" + "\n";
                                break;
                            case "6":
                                discountValues += dis.getDiscount_type_text() + ":" + dis.getDiscount_value() + "\n";
                                break;
                        }
                    }
                    // With a developer comment, the last newline stays to separate it from the
                    // entries; without one, the trailing newline is cut. The length check keeps
                    // substring from getting an end index of -1 when no entry was added, e.g.
                    // "A:100元\n" becomes "A:100元" but "" stays "".
                    if (!TextUtils.isEmpty(data.getDeveloper_comment())) {
                        discountValues += "开发商优惠描述：" + data.getDeveloper_comment();
                    } else if (discountValues.length() > 0) {
                        // 去掉末尾换行
                        discountValues = discountValues.substring(0, discountValues.length() - 1);
                    }
                    tv_history_item_content.setText(discountValues);// 优惠详情
                    tv_history_item_time.setText(data.getCtime() + " " + data.getOperator_name() + "发布");//时间

                } else if (code == 4) {
                    exit();
                } else {
                    error(getString(R.string.data_error));
                }
            }
        });
    }

    private void showPopupMultiCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4324, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog is inflated fresh on each press, so no choice or typed text carries over from
        // an earlier attempt.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_history_delete, null);
        View layout_other = ViewHolder.get(contentView, R.id.layout_other);
        // The free-text area starts hidden and appears only while the cb_2_r option is checked.
        layout_other.setVisibility(View.GONE);
        Button bt_confirm = ViewHolder.get(contentView, R.id.bt_confirm);
        Button bt_cancel = ViewHolder.get(contentView, R.id.bt_cancel);
        final RadioButton cb_2_r = ViewHolder.get(contentView, R.id.cb_2_r);
        final RadioGroup ll_reason_r = ViewHolder.get(contentView, R.id.ll_reason_r);
        final EditText et_other = ViewHolder.get(contentView, R.id.et_other);
        final TextView tv_wordNO = ViewHolder.get(contentView, R.id.tv_wordNO);
        cb_2_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) return;
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4334, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Unchecking clears the typed text as well as hiding it, so text left over from
                // that option cannot become the reason.
                if (isChecked == false) {
                    et_other.setText("");
                    layout_other.setVisibility(View.GONE);
                } else {
                    layout_other.setVisibility(View.VISIBLE);
                }
            }
        });

        // 输入限制50字内
        et_other.addTextChangedListener(StringUtils.TextWatcherToast50(et_other, tv_wordNO, 50, this, cb_2_r));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        // Outside taps do not close the dialog; it closes only through cancel or a confirm that
        // passes validation.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4335, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                String reason = null;
                // Every child of the group is cast to RadioButton, so the group must hold only
                // RadioButtons. A checked cb_2_r supplies the typed text, or null if nothing was
                // typed; any other checked option supplies its own label.
                for (int i = 0; i < ll_reason_r.getChildCount(); i++) {
                    RadioButton cb = (RadioButton) ll_reason_r.getChildAt(i);
                    if (cb.isChecked()) {
                        String text = cb.getText().toString();
                        if (cb.getId() == R.id.cb_2_r) {
                            if (!TextUtils.isEmpty(et_other.getText().toString())) {
                                reason = et_other.getText().toString();
                            }
                        } else {
                            reason = text;
                        }
                    }
                }
                // Rejected reasons keep the dialog open: no selection or empty text prompts for a
                // reason, and fewer than 5 characters, e.g. "abcd", prompts for a longer one.
                // Otherwise the dialog closes before the request starts.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.ToastView("请填写优惠下架原因", getApplication());
                } else if (reason.length() < 5) {
                    ToastUtils.ToastView("下架原因不能少于5个字", getApplication());
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    delete(reason);
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4336, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Cancel only closes the dialog; no request is made.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 显示提示框
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4325, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skipped while the activity is finishing; setProgressbar from BaseActivity is called
        // before each show.
        if (!isFinishing()) {
            setProgressbar();
            progressbar.show();
        }
    }

    /**
     * 消失提示框
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check matters because onDestroy sets progressbar to null, and a request
        // callback can still arrive after that.
        if (progressbar != null) {
            progressbar.dismiss();
        }
    }

    /**
     * 显示错误提示
     */
    public void error(String err) {
        if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 4327, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the given text as a toast; with a null or empty message from onFailure the toast
        // gets that value as is.
        ToastUtils.ToastView(err, this);
    }
    /**
     * 退出
     */
    public void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4328, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called for check code 4 from both requests; the dialog is built by JsonUtil with this
        // activity as its context.
        JsonUtil.showExitDialog(this);
    }

    @Override
    public void onDestroy()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4329, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Cancels and drops the progress dialog so later dismiss calls are skipped; show is also
        // skipped then, since isFinishing is true.
        if (progressbar != null) {
            progressbar.cancel();
            progressbar = null;
        }
    }
}
