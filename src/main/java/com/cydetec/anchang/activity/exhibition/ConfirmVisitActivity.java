/*
 * Confirms a customer's visit: it reads the customer id from the launching intent, loads that
 * customer's candidate projects, and lets the user choose a visit time, an interest level and one
 * or more projects before posting them back. Projects are held twice, with matching index order:
 * list2 is bound to the checkbox popup and edited live, while list1 stores the selection last
 * accepted with OK. Pressing OK copies list2 into list1, and any other way of closing the popup
 * copies list1 back into list2. Each server reply goes through BeanCheckUtil: 0 means success, 4
 * opens the exit dialog, and any other state shows the server's error text.
 */
package com.cydetec.anchang.activity.exhibition;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.anchang.view.TimePopUpWindow4;
import com.cydetec.common.utils.device.DensityUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfirmVisitActivity extends BaseActivity {
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.tv_exhibition_project)
    TextView tv_exhibition_project;
    @ViewInject(R.id.tv_exhibition_feedback)
    TextView tv_exhibition_feedback;
    @ViewInject(R.id.tv_exhibition_visit_time)
    TextView tv_exhibition_visit_time;
    @ViewInject(R.id.tv_exhibition_remark_count)
    TextView tv_exhibition_remark_count;
    @ViewInject(R.id.et_exhibition_remark)
    EditText et_exhibition_remark;
    @ViewInject(R.id.activity_confirm_visit_header_layout)
    View activity_confirm_visit_header_layout;
    /**
     * Set to the current moment in onCreate and used only to prefill the visit time text.
     */
    Calendar calendar;
    ConfirmVisitAdapter adapter2;
    String customer_id;
    /**
     * Tells the project popup's dismiss listener whether OK closed it. Showing the popup resets it
     * to false, OK sets it to true, and Cancel sets it to false.
     */
    boolean flag = false;
    private ArrayList<HashMap<String, Object>> list1 = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list2 = new ArrayList<HashMap<String, Object>>();

    @OnClick({R.id.iv_header_back})
    public void back(View v) {

        finish();
    }

    @OnClick({R.id.tv_header_right})
    public void confirm(View v) {
        // The three checks compare each selector's text with the placeholder text it shows while
        // nothing is chosen, and the first one still unset stops the submit with a toast.
        if (tv_exhibition_visit_time.getText().toString().equals("请选择")) {
            ToastUtils.ToastView("未选择到场时间", getApplication());
            return;
        }

        if (tv_exhibition_feedback.getText().toString().equals("请选择")) {
            ToastUtils.ToastView("未选择客户意向", getApplication());
            return;
        }
        if (tv_exhibition_project.getText().toString().equals("请选择")) {
            ToastUtils.ToastView("未选择意向楼盘", getApplication());
            return;
        }


        // Interest text maps to 1 or 0, and any other text stays 0. For example, choosing the
        // first radio label gives "1", which is sent as a string through feedback + "".
        int feedback = 0;

        if (tv_exhibition_feedback.getText().toString().equals("有意向")) {
            feedback = 1;
        } else if (tv_exhibition_feedback.getText().toString().equals("无意向")) {
            feedback = 0;
        }

        // Joins the names of checked projects with commas. Checked "A·X" and "B·Y" give "A·X,B·Y,"
        // here, and the trailing comma is cut below to leave "A·X,B·Y". With nothing checked the
        // result is an empty string.
        String project = new String();
        for (int i = 0; i < list2.size(); i++) {
            HashMap<String, Object> map = list2.get(i);
            // Reads list2, not list1. That is safe because both lists match whenever no popup is
            // open.
            if ((Boolean) map.get("is_check")) {
                project += map.get("name") + ",";
            }
        }

        if (project.endsWith(",")) {
            project = project.substring(0, project.length() - 1);
        }

        // ":00" is appended to whatever time text is displayed before it is sent.
        postdata(customer_id, et_exhibition_remark.getText().toString(), feedback + "", project, tv_exhibition_visit_time.getText().toString() + ":00");


    }

    @OnClick({R.id.tv_exhibition_visit_time, R.id.tv_exhibition_feedback, R.id.tv_exhibition_project})
    public void choose(View v) {

        switch (v.getId()) {

            case R.id.tv_exhibition_visit_time:
                // The time popup is handed the TextView and writes its choice into it. That text
                // is what confirm() later reads and submits.
                TimePopUpWindow4 pop = new TimePopUpWindow4("选择时间", this, tv_exhibition_visit_time);

                pop.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);

                break;

            case R.id.tv_exhibition_feedback:
                showPopupWindowType(1);
                break;

            case R.id.tv_exhibition_project:
                showPopupWindowType(2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_visit);

        ViewUtils.inject(this);
        // The visit time starts as now, so the time field is not left showing the placeholder by
        // default.
        calendar = Calendar.getInstance();

        tv_exhibition_visit_time.setText(StringUtils.dateFormater3.get().format(calendar.getTime()));

        tv_header_text.setText("确认到场");

        // Limits the remark to 50 characters and keeps the counter view up to date.
        et_exhibition_remark.addTextChangedListener(StringUtils.TextWatcher(et_exhibition_remark, tv_exhibition_remark_count, 50, this));

        // Null if the launching intent did not supply this extra, and the null would then be
        // passed to both requests.
        customer_id = getIntent().getStringExtra("customer_id");

        getdata(customer_id);
    }

    /**
     * Requests the customer's projects and fills list1 and list2 from the reply. Until that reply
     * arrives both lists are empty, so the project popup shows no rows.
     */
    private void getdata(String customer_id) {

        ApiClient.newBuild().getConfirmVisit(customer_id).callBack(new ApiClient.RequestCallBack2<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ConfirmVisitActivity.this.dismiss();
                ConfirmVisitActivity.this.error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ConfirmVisitActivity.this.dismiss();
                LogUtils.e(responseInfo.result);

                // The reply is validated against the ConfirmVisit shape before parsing, and only
                // state 0 goes on to be parsed as ConfirmVisit.
                int state = BeanCheckUtil.check(responseInfo.result, ConfirmVisit.class);

                if (state == 0) {
                    ConfirmVisit con = JSON.parseObject(responseInfo.result, ConfirmVisit.class);
                    List<ConfirmVisit.DataBean.ProjectsBean> projectlist = con.getData().getProjects();

                    // list2 is edited by the popup, list1 keeps the last confirmed selection
                    for (int i = 0; i < projectlist.size(); i++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // The display name is the project name and property type joined by "·",
                        // and it is also the value sent on submit. "getProject_id" is stored but
                        // never read in this activity.
                        map.put("name", projectlist.get(i).getProject_name() + "·" + projectlist.get(i).getProperty_type());
                        map.put("getProject_id", projectlist.get(i).getProject_id());
                        map.put("is_check", false);
                        // Both maps are built from the same element, so index i in list1 and list2
                        // refers to the same project. The popup's copy loops depend on this.
                        list2.add(map);

                        HashMap<String, Object> map2 = new HashMap<String, Object>();
                        map2.put("name", projectlist.get(i).getProject_name() + "·" + projectlist.get(i).getProperty_type());
                        map2.put("getProject_id", projectlist.get(i).getProject_id());
                        map2.put("is_check", false);
                        list1.add(map2);

                    }

                } else if (state == 4) {

                    ConfirmVisitActivity.this.exit();

                } else {
                    Root root = JSON.parseObject(responseInfo.result, Root.class);
                    ConfirmVisitActivity.this.error(root.getError());
                }
            }
        });
    }

    /**
     * Submits the confirmation. On success the activity finishes and posts a FirstEvent so that
     * any subscriber can refresh its list.
     */
    private void postdata(String customer_id, String client_remark, String client_indicate, String indicate_projects, String furred_time) {

        ApiClient.newBuild().postConfirmVisit(customer_id, client_remark, client_indicate, indicate_projects, furred_time).callBack(new ApiClient.RequestCallBack2<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ConfirmVisitActivity.this.dismiss();
                ConfirmVisitActivity.this.error(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ConfirmVisitActivity.this.dismiss();
                LogUtils.e(responseInfo.result);

                int state = BeanCheckUtil.check(responseInfo.result, Root.class);

                // finish() runs before the event is posted, and both happen in the same callback.
                if (state == 0) {
                    ConfirmVisitActivity.this.finish();
                    EventBus.getDefault().post(new FirstEvent("展厅列表刷新"));
                } else if (state == 4) {

                    ConfirmVisitActivity.this.exit();

                } else {
                    Root root = JSON.parseObject(responseInfo.result, Root.class);
                    ConfirmVisitActivity.this.error(root.getError());
                }
            }
        });
    }

    /**
     * Adapter that shows each map as a checkbox and writes the checked state straight into the map
     * it was given, which is list2.
     */
    class ConfirmVisitAdapter extends BaseAdapter {

        Context context;

        public ConfirmVisitAdapter(Context context, ArrayList<HashMap<String, Object>> list_temp) {
            this.context = context;
            this.list_temp = list_temp;
        }

        private ArrayList<HashMap<String, Object>> list_temp = new ArrayList<HashMap<String, Object>>();

        @Override
        public int getCount() {

            return list_temp.size();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_confirm_visit, parent, false);


            }

            CheckBox checkbox = (CheckBox) ViewHolder.get(convertView, R.id.checkbox_item_lv_confirm_visit);
            HashMap<String, Object> map = list_temp.get(position);
            // The tag is set before the listener and before setChecked. So when a recycled view is
            // rebound, setChecked triggers the listener with the current row's own map and value,
            // and no other row is changed.
            checkbox.setTag(map);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    HashMap<String, Object> map = (HashMap<String, Object>) buttonView.getTag();
                    map.put("is_check", isChecked);
                }
            });

            checkbox.setText((String) map.get("name"));
            checkbox.setChecked((Boolean) map.get("is_check"));

            return convertView;
        }

        public ArrayList<HashMap<String, Object>> getList_temp() {
            return list_temp;
        }

        public void setList_temp(ArrayList<HashMap<String, Object>> list_temp) {
            this.list_temp = list_temp;
        }

    }


    /**
     * Builds and shows a bottom popup. Type 1 offers the interest radio buttons and sets the
     * feedback text when one is picked. Type 2 offers project checkboxes over list2 with OK and
     * Cancel. The activity window is dimmed to alpha 0.4 while the popup is open and set back to 1
     * when it closes.
     */
    private void showPopupWindowType(final int type) {

        View view = View.inflate(ConfirmVisitActivity.this, R.layout.popup_confirm_visit, null);
        View rl_head = view.findViewById(R.id.rl_head);
        TextView tv_show_time_title = (TextView) view.findViewById(R.id.tv_show_time_title);
        Button bt_show_time_cancel = (Button) view.findViewById(R.id.bt_show_time_cancel);
        Button bt_show_time_ok = (Button) view.findViewById(R.id.bt_show_time_ok);


        View list_status_sv = view.findViewById(R.id.list_status_sv);
        MyListView list_status = (MyListView) view.findViewById(R.id.list_status);
        RadioGroup radiogroup_status = (RadioGroup) view.findViewById(R.id.radiogroup_status);

        // Type 1 hides the header with the OK and Cancel buttons, so a radio pick is the only way
        // to choose.
        if (type == 1) {
            rl_head.setVisibility(View.GONE);
            list_status_sv.setVisibility(View.GONE);
            radiogroup_status.setVisibility(View.VISIBLE);

        } else if (type == 2) {
            rl_head.setVisibility(View.VISIBLE);
            list_status_sv.setVisibility(View.VISIBLE);
            radiogroup_status.setVisibility(View.GONE);

            tv_show_time_title.setText("意向楼盘");

            // A new adapter over the same list2 is built on each opening, so checks left from an
            // earlier opening show again.
            adapter2 = new ConfirmVisitAdapter(this, (ArrayList<HashMap<String, Object>>) list2);
            list_status.setAdapter(adapter2);
        }
        final PopupWindow popupWindow = new PopupWindow(view,
                DensityUtil.dip2px(ConfirmVisitActivity.this, WindowManager.LayoutParams.WRAP_CONTENT),
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Replaces the width given to the constructor, so the popup spans the full width.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable together with outside touch lets a tap outside close the popup.
        // That path does not set flag, so it counts as a cancel.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(tv_header_text, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        // Reset on each show so that earlier OK presses do not carry over.
        flag = false;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Only the project popup needs rollback, because the interest popup has no pending
                // state.
                if (type == 2) {
                    // dismissed without confirming: restore the last confirmed selection
                    if (!flag) {
                        String choosed_project = new String();
                        // Copies list1 back into list2 by index and rebuilds the label from the
                        // restored checks. The names are separated by three spaces, and the
                        // placeholder is shown when nothing is checked.
                        for (int i = 0; i < list1.size(); i++) {
                            HashMap<String, Object> map = list1.get(i);

                            HashMap<String, Object> map2 = list2.get(i);
                            map2.put("is_check", (boolean) map.get("is_check"));

                            if ((Boolean) map.get("is_check")) {
                                choosed_project += map.get("name") + "   ";
                            }
                        }

                        if (TextUtils.isEmpty(choosed_project.trim())) {
                            choosed_project = "请选择";
                        }

                        tv_exhibition_project.setText(choosed_project);
                    }

                }

                // Runs for both types and undoes the dimming set when the popup opened.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        });


        radiogroup_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (type == 1) {


                    popupWindow.dismiss();

                    // The clicked button's own label becomes the feedback text. confirm() then
                    // matches it against the two expected labels.
                    RadioButton rb_status = (RadioButton) group.findViewById(checkedId);

                    tv_exhibition_feedback.setText(rb_status.getText().toString());

                }

            }
        });


        bt_show_time_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flag = false;
                popupWindow.dismiss();
            }
        });

        bt_show_time_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 2) {
                    // Set before dismiss() below so that the dismiss listener skips its rollback.
                    flag = true;
                    String choosed_project = new String();
                    // Copies the edited list2 into list1 by index, which makes it the new
                    // confirmed selection, and updates the label the same way as the rollback
                    // path.
                    for (int i = 0; i < list2.size(); i++) {
                        HashMap<String, Object> map = list2.get(i);

                        HashMap<String, Object> map2 = list1.get(i);
                        map2.put("is_check", (boolean) map.get("is_check"));

                        if ((Boolean) map.get("is_check")) {
                            choosed_project += map.get("name") + "   ";
                        }
                    }

                    if (TextUtils.isEmpty(choosed_project.trim())) {
                        choosed_project = "请选择";
                    }

                    tv_exhibition_project.setText(choosed_project);

                }
                popupWindow.dismiss();
            }
        });


    }

    /**
     * Shows the inherited progress bar only while the activity is not finishing.
     */
    public void show() {
        if (!isFinishing()) {

            setProgressbar();
        }
    }

    /**
     * Hides the progress bar only when it exists and is showing, so calling it when nothing is
     * shown does nothing.
     */
    public void dismiss() {

        if (progressbar != null && progressbar.isShowing()) {
            progressbar.dismiss();
        }
    }

    public void error(String error) {
        ToastUtils.ToastView(error, this);
    }

    /**
     * Used when a reply returns state 4.
     */
    public void exit() {
        JsonUtil.showExitDialog(this);
    }

}
