/*
 * Lists a project's discounts and holds a path for deleting one with a chosen reason. onCreate
 * reads "projectId", attaches HistoryAdapter over the shared list field, and calls initData, which
 * appends the fetched entries and refreshes the adapter. Each row formats its discount entries as
 * text and binds a delete icon that opens showPopupMultiCheck for that row's position. That dialog
 * records the selection in the reason_type and reason fields. Confirm passes the position, the
 * row's discount id and the reason to delete, which removes that index from list on success.
 */
package com.cydetec.anchang.activity.project;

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

//优惠列表
public class ProjectPreferentialHistoryActivity extends BaseActivity {
    @ViewInject(R.id.list_project_preferentila_history)
    ListView list_project_preferentila_history;

    String projectId;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;

    /**
     * Shared by the adapter, initData and delete; it starts empty and is read again on every
     * getView.
     */
    List<Discount.DataBean> list = new ArrayList<Discount.DataBean>();
    HistoryAdapter adapter;
    /**
     * reason_type and reason are reset on each dialog open; "0" means no radio is picked yet.
     */
    String reason_type;
    String reason;

    @OnClick(R.id.icon_back)
    public void back(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_preferential_history);
        ViewUtils.inject(this);
        projectId = getIntent().getStringExtra("projectId");
        tv_header_text.setText("项目优惠");
        // The adapter is attached before data arrives, so the list shows empty until initData's
        // notifyDataSetChanged.
        adapter = new HistoryAdapter();
        list_project_preferentila_history.setAdapter(adapter);
        initData();
    }

    /**
     * position indexes list and is used to drop the row once the server accepts the deletion.
     */
    private void delete(final int position, final String discount_id, final String reason) {
        show();
        ApiClient.newBuild().postDiscountDel(projectId, discount_id, reason).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                dismiss();
                error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismiss();
                LogUtils.e(info.result);
                int result = BeanCheckUtil.check(info.result, Root.class);
                if (result == 0) {
                    // Removal uses the index captured when the dialog was opened.
                    list.remove(position);
                    adapter.notifyDataSetChanged();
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

    private void initData() {
        show();
        // Runs only from onCreate, so entries are appended to an empty list exactly once.
        ApiClient.newBuild().getDiscountList(projectId).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                dismiss();
                error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismiss();
                LogUtils.e(info.result);
                int result = BeanCheckUtil.check(info.result, Discount.class);
                if (result == 0) {
                    Discount d = JSON.parseObject(info.result, Discount.class);
                    // An empty result toasts a notice but still falls through to addAll and
                    // refresh, leaving the list empty.
                    if (d.getData().size() == 0) {
                        error("优惠信息为空");
                    }
                    list.addAll(d.getData());
                    adapter.notifyDataSetChanged();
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
     * Opens the delete-reason dialog for the row at position.
     */
    private void showPopupMultiCheck(final int position) {
        View vPopWindow = LayoutInflater.from(this).inflate(R.layout.popup_history_delete, null);
        Button btnConfirm = ViewHolder.get(vPopWindow, R.id.bt_confirm);
        Button btnCancel = ViewHolder.get(vPopWindow, R.id.bt_cancel);
        RadioGroup llCheck = ViewHolder.get(vPopWindow, R.id.ll_reason_r);
        // Resets both fields so a choice from an earlier dialog cannot pass the confirm check.
        reason_type = "0";
        reason = "";
        llCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps the three radio ids to codes "1" to "3"; the code only gates confirm,
                    // while the button's label becomes the reason that is sent.
                    if (checkedId == R.id.cb_0_r) {
                        reason_type = "1";
                    } else if (checkedId == R.id.cb_1_r) {
                        reason_type = "2";
                    } else if (checkedId == R.id.cb_2_r) {
                        reason_type = "3";
                    }
                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    reason = rb.getText().toString();
            }
        });
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(vPopWindow);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing but toast until some radio has been picked.
                if(reason_type.equals("0")){
                    ToastUtils.ToastView("请选择删除原因",ProjectPreferentialHistoryActivity.this.getApplication());
                }else{
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The discount id is read from list at confirm time using the captured
                    // position.
                    ProjectPreferentialHistoryActivity.this.delete(position, list.get(position).getDiscount_id(), reason);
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
     * Skipped while finishing; progressbar and setProgressbar are inherited from BaseActivity.
     */
    public void show() {
        if (!this.isFinishing()) {
            setProgressbar();
            progressbar.show();
        }
    }

    /**
     * The null check covers a bar never created or cleared in onDestroy.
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
        // Nulling the bar makes a late callback's dismiss() a no-op.
        if (progressbar != null) {
            progressbar.cancel();
            progressbar = null;
        }
    }

    /**
     * Renders list rows; getCount tracks list size, while getItem and getItemId return fixed
     * values the rows do not use.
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
            // Reuses a recycled row view when given one; views are then looked up through
            // ViewHolder.get on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(ProjectPreferentialHistoryActivity.this).inflate(R.layout.history_item, parent, false);
            }
            final TextView tv_history_item_status = ViewHolder.get(convertView, R.id.tv_history_item_status);
            TextView tv_history_item_content = ViewHolder.get(convertView, R.id.tv_history_item_content);
            TextView tv_history_item_time = ViewHolder.get(convertView, R.id.tv_history_item_time);
            final ImageView iv_history_item_delete = ViewHolder.get(convertView, R.id.iv_history_item_delete);
            iv_history_item_delete.setVisibility(View.GONE);
            // The listener captures this call's position, so it points at whichever entry the
            // recycled view currently shows.
            iv_history_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMultiCheck(position);
                }
            });
            Discount.DataBean d1 = list.get(position);
            // Status text comes from the server, but its color is always green.
            tv_history_item_status.setText(d1.getVerify_status_txt());
            tv_history_item_status.setTextColor(ContextCompat.getColor(getApplication(), R.color.tab_press_green));

            List<Discount.DataBean.DiscountInfoBean> d = d1.getDiscount_info();
            String t = "";
            // Only types 5, 3, 4 and 6 add a line, each ending in "\n". Example: type "5" with
            // text T, values 9 and 9.5 gives "T:全款9折 贷款9.5折\n".
            for (Discount.DataBean.DiscountInfoBean dd : d) {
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
                // With a developer comment, it follows the last entry's newline on its own line.
                t += "开发商优惠描述：" + d1.getDeveloper_comment();
            } else if (t.length() > 0) {
                // Without one, the trailing newline is cut; the length check guards against an
                // empty string.
                t = t.substring(0, t.length() - 1);
            }
            tv_history_item_content.setText(t);
            // The footer joins the creation time and operator name, then "发布".
            tv_history_item_time.setText(d1.getCtime() + " " + d1.getOperator_name() + "发布");
            return convertView;
        }
    }
}
