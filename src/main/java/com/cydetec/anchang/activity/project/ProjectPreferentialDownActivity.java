/*
 * Shows one discount of a project, chosen by the "projectId" and "discountId" intent extras, and
 * lets the user ask for it to be taken down. onCreate reads the extras and calls initData, which
 * fetches the discount detail and builds one text block from its entries for the status and
 * content views. The takedown button opens a reason dialog. Its confirm handler checks the chosen
 * or typed reason and passes it to delete, which posts the project id, discount id and reason.
 * Both requests call show() before sending and dismiss() in either callback, and both branch the
 * same way on the code returned by BeanCheckUtil.check.
 */
package com.cydetec.anchang.activity.project;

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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

//优惠下架申请
public class ProjectPreferentialDownActivity extends BaseActivity {
    String type;
    String projectId;
    String discountId;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.iv_history_item_delete)
    ImageView iv_history_item_delete;
    @ViewInject(R.id.tv_history_item_time)
    TextView tv_history_item_time;
    @ViewInject(R.id.tv_history_item_content)
    TextView tv_history_item_content;
    @ViewInject(R.id.tv_history_item_status)
    TextView tv_history_item_status;
    String reason_type;
    String reason;

    @OnClick(R.id.icon_back)
    public void back(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type=getIntent().getStringExtra("type");
        setContentView(R.layout.activity_project_preferential_down);
        // Fills the @ViewInject fields from the layout set just above, so none of those views may
        // be touched before this call.
        ViewUtils.inject(this);
        // Both ids are sent unchanged by initData and delete; they are null if the launching
        // intent lacks the extras.
        projectId = getIntent().getStringExtra("projectId");
        discountId = getIntent().getStringExtra("discountId");
        tv_header_text.setText("项目优惠");
        // The item layout carries a delete icon and a time line that this screen hides.
        iv_history_item_delete.setVisibility(View.GONE);
        tv_history_item_time.setVisibility(View.GONE);
        initData();
    }

    @OnClick(R.id.btn_preferential_down)
    public void btn_preferential_down(View view) {
            showPopupMultiCheck();

    }

    /**
     * Posts the takedown request for the discount shown, using the reason validated in the
     * dialog's confirm handler.
     */
    private void delete(String reason) {
        show();
        ApiClient.newBuild().postDiscountDel(projectId, discountId, reason).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                dismiss();
                error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismiss();
                LogUtils.e(info.result);
                // Codes as handled here: 0 is success, 4 opens the forced-login dialog, 3 shows
                // the error text parsed from Root, and any other code shows the generic data
                // error.
                int result = BeanCheckUtil.check(info.result, Root.class);
                if (result == 0) {
                    // Success only toasts; the activity stays open and the detail is not reloaded.
                    ToastUtils.ToastView("已成功提交下架申请，待编辑处理",getApplication());
                } else if (result == 4) {
                    //强制登陆，弹框
                    exit();
                } else if (result == 3) {
                    //返回数据为error
                    Root d = JSON.parseObject(info.result, Root.class);
                    error(d.getError());
                } else {
                    error(getString(R.string.data_error));
                }
            }
        });
    }

    /**
     * Loads the discount detail once from onCreate and renders it as one multi-line string.
     */
    private void initData() {
        show();
        ApiClient.newBuild().getDiscountDetail(projectId, discountId).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                dismiss();
                error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismiss();
                LogUtils.e(info.result);
                int result = BeanCheckUtil.check(info.result, DiscountDown.class);
                if (result == 0) {
                    DiscountDown ddd = JSON.parseObject(info.result, DiscountDown.class);
                    DiscountDown.DataBean d1=ddd.getData();
                        // The status is always set to green "已在线生效", whatever the response
                        // contains.
                        tv_history_item_status.setTextColor(ContextCompat.getColor(getApplication(), R.color.tab_press_green));
                        tv_history_item_status.setText("已在线生效");
                        List<DiscountDown.DataBean.DiscountInfoBean> d = d1.getDiscount_info();
                        String t = "";
                        // Only types 5, 3, 4 and 6 add a line, and each added line ends in "\n";
                        // other types add nothing. Example: a type "3" entry with text T and value
                        // 100 adds "T:100元\n".
                        for (DiscountDown.DataBean.DiscountInfoBean dd : d) {
                            if (dd.getDiscount_type().equals("5")) {
                                t += dd.getDiscount_type_text() + ":" + "全款" + dd.getDiscount_value() + "折" + " 贷款" + dd.getDiscount_value2() + "折\n";
                            } else if (dd.getDiscount_type().equals("3")) {
                                t += dd.getDiscount_type_text() + ":" + "" + dd.getDiscount_value() + "元\n";
                            } else if (dd.getDiscount_type().equals("4")) {
                                t += dd.getDiscount_type_text() + ":" + dd.getDiscount_value() + "折\n";
                            } else if (dd.getDiscount_type().equals("6")) {
                                t += dd.getDiscount_type_text() + ":" + dd.getDiscount_value() + "\n";

                            }
                        }

                        //没有开发商描述时去掉末尾换行
                        if (!TextUtils.isEmpty(d1.getDeveloper_comment())) {
                            // With a developer comment, the comment follows the last entry's
                            // newline on its own line.
                            t += "开发商优惠描述：" +d1.getDeveloper_comment();
                        } else if (t.length() > 0) {
                            // Without one, the trailing newline is cut; the length check keeps
                            // substring(0, -1) from running on an empty string.
                            t = t.substring(0, t.length() - 1);
                        }
                        tv_history_item_content.setText(t);
                        tv_history_item_time.setText(d1.getCtime() + " " + d1.getOperator_name() + "发布");

                } else if (result == 4) {
                    //强制登陆，弹框
                    exit();
                } else {
                    error(getString(R.string.data_error));
                }
            }
        });
    }

    /**
     * Builds the reason dialog: a radio group of reasons, where cb_2_r reveals a free-text field
     * for a custom reason.
     */
    private void showPopupMultiCheck() {
        View vPopWindow = LayoutInflater.from(this).inflate(R.layout.popup_history_delete, null);
        View layout_other =  ViewHolder.get(vPopWindow, R.id.layout_other);
        // The free-text area stays hidden until cb_2_r is checked.
        layout_other.setVisibility(View.GONE);
        Button btnConfirm = ViewHolder.get(vPopWindow, R.id.bt_confirm);
        Button btnCancel = ViewHolder.get(vPopWindow, R.id.bt_cancel);
        RadioButton cb_2_r = ViewHolder.get(vPopWindow, R.id.cb_2_r);
        RadioGroup llCheck = ViewHolder.get(vPopWindow, R.id.ll_reason_r);
        EditText etOther = ViewHolder.get(vPopWindow, R.id.et_other);
        TextView tvWordNO = ViewHolder.get(vPopWindow, R.id.tv_wordNO);
        cb_2_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == false) {
                    // Clearing the field on uncheck keeps text typed earlier from being picked up
                    // if cb_2_r is checked again.
                    etOther.setText("");
                    layout_other.setVisibility(View.GONE);
                } else {
                    layout_other.setVisibility(View.VISIBLE);
                }
            }
        });
        etOther.addTextChangedListener(StringUtils.TextWatcherToast50(etOther, tvWordNO, 50, this, cb_2_r));

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(vPopWindow);
        final AlertDialog dialog = builder.create();
        // Only the buttons or the back key close the dialog; a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the reason field, which the dialog never writes.
                String reason=null;
                // Each child is cast to RadioButton. A checked preset adds its own label; a
                // checked cb_2_r adds the typed text only if it is non-empty, otherwise reason
                // stays null.
                for (int i = 0; i < llCheck.getChildCount(); i++) {
                    RadioButton checkBox = (RadioButton) llCheck.getChildAt(i);
                    if (checkBox.isChecked()) {
                        String reason_t=checkBox.getText().toString();
                        if (checkBox.getId()!=R.id.cb_2_r ){
                            reason=reason_t;
                        }else if (!TextUtils.isEmpty(etOther.getText().toString())){
                            reason=etOther.getText().toString();
                        }
                    }
                }
                // A null reason, including cb_2_r with an empty field, shows the prompt and keeps
                // the dialog open.
                if (TextUtils.isEmpty(reason)){
                    ToastUtils.ToastView("请填写优惠下架原因",ProjectPreferentialDownActivity.this.getApplication());
                }else if (reason.length() < 5) {
                    ToastUtils.ToastView("下架原因不能少于5个字", ProjectPreferentialDownActivity.this.getApplication());
                }else{
                    // The dialog closes before the request starts, so a failed request needs the
                    // button pressed again.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ProjectPreferentialDownActivity.this.delete(reason);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Skipped while finishing so no progress dialog is shown on a closing window; progressbar and
     * setProgressbar are inherited from BaseActivity.
     */
    public void show() {
        if (!this.isFinishing()) {
            setProgressbar();
            progressbar.show();
        }
    }

    /**
     * The null check covers a bar never created or already cleared in onDestroy.
     */
    public void dismiss() {
        if (progressbar != null) {
            progressbar.dismiss();
        }
    }

    public void error(String result) {
        ToastUtils.ToastView(result, this);
    }

    public void exit() {
        JsonUtil.showExitDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressbar != null) {
            // Nulling the bar means a callback arriving after destruction finds null in dismiss()
            // and does nothing.
            progressbar.cancel();
            progressbar = null;
        }
    }
}
