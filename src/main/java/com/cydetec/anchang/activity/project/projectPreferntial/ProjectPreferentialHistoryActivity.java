/*
 * Loads a project's discount history from the server, shows each record in a list, and lets a row
 * be deleted once a reason is chosen in a dialog. onCreate reads the project id from the launching
 * intent and calls initData, whose callback fills the shared list field that HistoryAdapter reads
 * by position. A delete starts in showPopupMultiCheck, which passes the row position to delete,
 * and delete removes that same index from the list once the server reply checks out. Each request
 * is wrapped in show and dismiss so a progress dialog covers the call.
 */
package com.cydetec.anchang.activity.project.projectPreferntial;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Discount;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ProjectPreferentialHistoryActivity extends BaseActivity {
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;

    /**
     * Read from the "projectId" intent extra in onCreate and sent with both the list request and
     * each delete request.
     */
    String projectId;
    @ViewInject(R.id.list_project_preferentila_history)
    ListView list_project_preferentila_history;
    /**
     * The only backing store for the adapter. initData appends to it and delete removes from it,
     * and each change is followed by notifyDataSetChanged so the ListView redraws.
     */
    List<Discount.DataBean> list = new ArrayList<>();
    HistoryAdapter adapter;

    @OnClick(R.id.iv_header_left)
    public void back(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_preferential_history);
        // Injection has to run after setContentView so the annotated views are found in the
        // inflated layout, and before tv_header_text is used on the next lines.
        ViewUtils.inject(this);
        projectId = getIntent().getStringExtra("projectId");
        tv_header_text.setText("项目优惠");
        adapter = new HistoryAdapter();
        list_project_preferentila_history.setAdapter(adapter);
        initData();
    }

    /**
     * position must still point to the same row in list when the reply arrives, because a
     * successful reply removes by index. Only discount_id and reason go to the server; position
     * stays local.
     */
    private void delete(final int position, String discount_id, String reason) {
        show();
        ApiClient.newBuild().postDiscountDel(projectId, discount_id, reason).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dismiss();
                error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismiss();
                LogUtils.e(responseInfo.result);
                // The check result picks the branch: 0 removes the row, 4 shows the exit dialog, 3
                // parses the body as Root and toasts its error text, and any other value toasts
                // the generic data error.
                int checkBean = BeanCheckUtil.check(responseInfo.result, Root.class);
                if (checkBean == 0) {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                } else if (checkBean == 4) {
                    exit();
                } else if (checkBean == 3) {
                    Root root = JSON.parseObject(responseInfo.result, Root.class);
                    error(root.getError());
                } else {
                    error(getString(R.string.data_error));
                }
            }
        });
    }

    private void initData() {
        show();
        ApiClient.newBuild().getDiscountList(projectId).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dismiss();
                error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismiss();
                LogUtils.e(responseInfo.result);
                // Unlike delete, this callback has no branch for code 3, so that code falls into
                // the generic data-error toast.
                int checkBean = BeanCheckUtil.check(responseInfo.result, Discount.class);
                if (checkBean == 0) {
                    Discount discount = JSON.parseObject(responseInfo.result, Discount.class);
                    // An empty result only raises a toast. The addAll and notify below still run
                    // and leave the list unchanged.
                    if (discount.getData().size() == 0) {
                        error("优惠信息为空");
                    }
                    // Rows are appended to whatever list already holds rather than replacing it.
                    list.addAll(discount.getData());
                    adapter.notifyDataSetChanged();
                } else if (checkBean == 4) {
                    exit();
                } else {
                    error(getString(R.string.data_error));
                }
            }
        });
    }

    /**
     * Dialog state shared by the radio listener and the confirm button. reason holds the label
     * text of the checked radio button and is what delete sends, while reason_type only records
     * whether a choice was made.
     */
    String reason;
    String reason_type;

    private void showPopupMultiCheck(final int position) {
        View layout = LayoutInflater.from(ProjectPreferentialHistoryActivity.this).inflate(R.layout.popup_history_delete, null);
        final Button bt_confirm, bt_cancel;
        bt_confirm = ViewHolder.get(layout, R.id.bt_confirm);
        bt_cancel = ViewHolder.get(layout, R.id.bt_cancel);
        RadioGroup ll_reason_r = ViewHolder.get(layout, R.id.ll_reason_r);
        // "0" means no reason has been chosen yet
        reason_type = "0";
        // Both fields are reset each time the dialog opens, so a choice made for one deletion does
        // not carry into the next.
        reason = "";
        ll_reason_r.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The three buttons map to "1", "2" or "3". Any other id leaves reason_type
                // unchanged but still copies that button's text into reason.
                if (checkedId == R.id.cb_0_r) {
                    reason_type = "1";
                } else if (checkedId == R.id.cb_1_r) {
                    reason_type = "2";
                } else if (checkedId == R.id.cb_2_r) {
                    reason_type = "3";
                }
                reason = ((RadioButton) group.findViewById(checkedId)).getText().toString();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(ProjectPreferentialHistoryActivity.this);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        // Touches outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is refused with a toast until a radio button has been checked. After
                // that, the dialog closes before the request starts.
                if (reason_type.equals("0")) {
                    ToastUtils.ToastView("请选择删除原因", getApplication());
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The discount id is read from list at click time, using the position captured
                    // when the dialog was opened.
                    delete(position, list.get(position).getDiscount_id(), reason);
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Reads rows directly from list by position. getItem and getItemId return placeholders, so
     * code that needs a row should index list rather than ask the adapter.
     */
    class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and every field and listener below is set again, so
            // nothing from a previous row stays on the view.
            if (convertView == null) {
                convertView = LayoutInflater.from(ProjectPreferentialHistoryActivity.this).inflate(R.layout.history_item, parent, false);
            }
            TextView tv_history_item_status = ViewHolder.get(convertView, R.id.tv_history_item_status);
            TextView tv_history_item_content = ViewHolder.get(convertView, R.id.tv_history_item_content);
            TextView tv_history_item_time = ViewHolder.get(convertView, R.id.tv_history_item_time);
            ImageView iv_history_item_delete = ViewHolder.get(convertView, R.id.iv_history_item_delete);
            // The delete icon is hidden on every row, so its listener cannot be reached from the
            // list as it is drawn.
            iv_history_item_delete.setVisibility(View.GONE);
            // The listener is replaced on each bind so it captures the current position, not the
            // one the recycled view last showed.
            iv_history_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMultiCheck(position);
                }
            });
            Discount.DataBean data = list.get(position);
            tv_history_item_status.setText(data.getVerify_status_txt());
            tv_history_item_status.setTextColor(ContextCompat.getColor(getApplication(), R.color.tab_press_green));
            String text = "";
            // Each discount entry becomes one line ending in a newline, formatted by its type
            // code: "5" shows full-payment and loan rates, "3" a value in 元, "4" a rate in 折, and
            // "6" the bare value. Other codes add nothing. For example, a type "3" entry with
            // label L and value 500 gives "L:500元\n".
            for (Discount.DataBean.DiscountInfoBean info : data.getDiscount_info()) {
                if (info.getDiscount_type().equals("5")) {
                    text += info.getDiscount_type_text() + ":全款" + info.getDiscount_value() + "折 贷款" + info.getDiscount_value2() + "折" + "\n";
                } else if (info.getDiscount_type().equals("3")) {
                    text += info.getDiscount_type_text() + ":" + info.getDiscount_value() + "元" + "\n";
                } else if (info.getDiscount_type().equals("4")) {
                    text += info.getDiscount_type_text() + ":" + info.getDiscount_value() + "折" + "\n";
                } else if (info.getDiscount_type().equals("6")) {
                    text += info.getDiscount_type_text() + ":" + info.getDiscount_value() +  "\n";
                }
            }
            // A developer comment is appended after the last newline, so it gets its own line.
            // Without one, the trailing newline is cut, so "L:500元\n" shows as "L:500元". Text of a
            // single character is left as it is.
            if (!TextUtils.isEmpty(data.getDeveloper_comment())) {
                text += "开发商优惠描述：" + data.getDeveloper_comment();
            } else if (text.length() > 1) {
                text = text.substring(0, text.length() - 1);
            }
            tv_history_item_content.setText(text);
            // Shows the creation time, a space, then the operator name followed by the 发布 suffix.
            tv_history_item_time.setText(data.getCtime() + " " + data.getOperator_name() + "发布");
            return convertView;
        }
    }

    /**
     * Skipped once the activity is finishing, so no dialog is shown against a closing window.
     * setProgressbar runs before show on each request.
     */
    public void show() {
        if (!isFinishing()) {
            setProgressbar();
            progressbar.show();
        }
    }

    /**
     * The null check makes this a no-op after onDestroy has cleared the progress bar, which
     * matters when a request callback arrives late.
     */
    public void dismiss() {
        if (this.progressbar != null) {
            progressbar.dismiss();
        }
    }

    public void error(String error) {
        ToastUtils.ToastView(error, this);
    }

    public void exit() {
        // Called when the status check returns 4 in either request callback.
        JsonUtil.showExitDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.progressbar != null) {
            progressbar.cancel();
            this.progressbar = null;
        }

    }

}
