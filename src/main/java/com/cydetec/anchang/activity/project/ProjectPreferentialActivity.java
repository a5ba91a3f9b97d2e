/*
 * Manages the discount entries for one project, whose id comes from the launching intent, and
 * submits them to the server. onCreate opens a database tied to the agent, builds a footer editor
 * with a type selector, and has initdata load any rows saved earlier for the project. The add
 * button in the footer stores each finished entry as a row and adds it to the list. saveDB runs on
 * back and from onStop when isAppOnForeground reports false, and keeps the queue reason, the
 * half-typed entry and a timestamp. confirm checks the open editor, then postData sends the list,
 * the open entry and the reason, and clears the project's rows on success.
 */
package com.cydetec.anchang.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.AppContext;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.db.Preferential;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.anchang.view.RadioGroupEx;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目优惠
 */
public class ProjectPreferentialActivity extends BaseActivity {

    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;

    @ViewInject(R.id.list_project_preferential)
    MyListView list_project_preferential;

    /**
     * Reads from list, so any change to list must be followed by notifyDataSetChanged.
     */
    PreferentialAdapter adapter;

    /**
     * Entries already added for this project. They are loaded from rows with isedit "0" in
     * initdata and appended by the footer's add button. postData sends them in this order,
     * followed by the entry still open in the editor.
     */
    List<Preferential> list = new ArrayList<>();

    /**
     * These views live in the list footer, not in the activity layout, so setfootview assigns them
     * by hand. They are null until it runs.
     */
    RadioGroupEx rge_preferential_item_edit_type;
    EditText et_preferential_item_type_0_0;
    EditText et_preferential_item_type_0_1;
    EditText et_preferential_item_type_1;
    EditText et_preferential_item_type_2;
    EditText et_preferential_item_type_3;

    /**
     * Database for the current agent, opened in onCreate. Every read and write in this screen also
     * filters on projectId.
     */
    DbUtils dbUtils;
    String projectId;

    /**
     * Selected discount type, 0 to 3. The radio group listener sets it, and it decides which
     * EditText is read when adding, saving, checking and posting. It stays 0 until the selection
     * changes.
     */
    int type = 0;

    @OnClick(R.id.iv_header_back)
    public void back(View view) {
        // Saves before finishing, so the reason and the half-typed entry come back the next time
        // this project is opened, as long as they are less than a day old.
        saveDB();
        finish();
    }

    @OnClick(R.id.tv_view_history)
    public void onClick(View view) {
        // Passes projectId on so the history screen can show the same project.
        Intent intent = new Intent();
        intent.setClass(this, ProjectPreferentialHistoryActivity.class);
        intent.putExtra("projectId", projectId);
        startActivity(intent);
    }

    @OnClick(R.id.tv_header_send)
    public void confirm(View view) {
        // The confirm dialog is only built if the open editor passes yanzheng. Only its positive
        // button leads to postData.
        if (yanzheng()) {
            final MyAlertDialog alertDialog = new MyAlertDialog(this);
            alertDialog.setMessage("该优惠信息将同步给楼盘编辑、经纪人，请确认您填写的信息是否正确。");
            alertDialog.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    postData();
                }
            });
            alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
    }

    @ViewInject(R.id.et_queue_reason)
    EditText et_queue_reason;
    @ViewInject(R.id.tv_wordNO)
    TextView tv_wordNO;

    private void postData() {
        // Uses uicode, which onCreate sets, so it must not run before onCreate.
        DigUtil.dig3(uicode, "10015", "");
        // Copies list so the appended editor entry does not show in the adapter if the request
        // fails.
        List<Preferential> doc = new ArrayList<Preferential>();
        doc.addAll(list);
        String c1 = "";
        String c2 = "";
        switch (type) {
            case 0:
                c1 = et_preferential_item_type_0_0.getText().toString();
                c2 = et_preferential_item_type_0_1.getText().toString();
                break;
            case 1:
                c1 = et_preferential_item_type_1.getText().toString();
                break;
            case 2:
                c1 = et_preferential_item_type_2.getText().toString();
                break;
            case 3:
                c1 = et_preferential_item_type_3.getText().toString();
                break;
        }

        // The open editor entry is always sent, even when the user only used the add button. The
        // confirm check means its fields are filled for the chosen type. No isedit is set on it
        // because it is only sent, never stored.
        Preferential item = new Preferential();
        item.setProject_id(projectId);
        item.setType(type + "");
        item.setContent(c1);
        if (type == 0) {
            item.setContent2(c2);
        }
        doc.add(item);
        // Shows the progress bar. Both callbacks call dismiss before doing anything else.
        show();
        ApiClient.newBuild().postDiscountSave(projectId, doc, et_queue_reason.getText().toString()).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException e, String result) {
                dismiss();
                error(result);
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismiss();
                LogUtils.e(response.result);
                // check sorts the reply into codes. 0 is success, 4 shows the exit dialog, 3 shows
                // the server's error text from Root, and any other code shows the generic data
                // error.
                int checkresult = BeanCheckUtil.check(response.result, Root.class);
                if (checkresult == 0) {
                    ToastUtils.ToastView("已成功提交项目优惠信息", getApplication());
                    try {
                        // Removes every row stored for this project: the added entries, the queue
                        // reason, the editor draft and the timestamp. This stops a later visit
                        // from restoring a draft that has already been sent.
                        dbUtils.delete(Preferential.class, WhereBuilder.b("project_id", "=", projectId));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    finish();
                } else if (checkresult == 4) {
                    exit();
                } else if (checkresult == 3) {
                    Root root = JSON.parseObject(response.result, Root.class);
                    error(root.getError());
                } else {
                    error(getString(R.string.data_error));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen code read by DigUtil.dig3 in postData.
        uicode = "project/detail/discount";

        // The database is chosen by the agent_id property, so each agent keeps separate drafts.
        DbUtilsHelper dbHelper = new DbUtilsHelper(getApplicationContext(), AppContext.getInstance().getProperty("agent_id"));
        this.dbUtils = dbHelper.dbUtils;

        setContentView(R.layout.activity_project_preferential);

        ViewUtils.inject(this);

        projectId = getIntent().getStringExtra("projectId");
        tv_header_text.setText("项目优惠");

        // Keeps the counter in step with typing, limited to 500. The next line sets the starting
        // text, because the watcher only runs after a change. For example, an empty field shows
        // "0/500".
        et_queue_reason.addTextChangedListener(StringUtils.TextWatcher(et_queue_reason, tv_wordNO, 500, this));
        tv_wordNO.setText(et_queue_reason.getText().length() + "/500");

        // Must run before initdata, which uses the radio group and EditTexts that setfootview
        // assigns.
        setfootview();

        adapter = new PreferentialAdapter();
        list_project_preferential.setAdapter(adapter);
        initdata();
    }

    //初始化数据
    private void initdata() {

        //如果优惠信息(isedit==3)超过一天 清除
        try {
            // Looks up the timestamp row that saveDB writes with isedit "3". Its content is
            // System.currentTimeMillis as text.
            Preferential preferential = dbUtils.findFirst(Selector.from(Preferential.class).where("isedit", "=", "3").and("project_id", "=", projectId));
            if (preferential != null && !TextUtils.isEmpty(preferential.getContent())) {
                long l = Long.parseLong(preferential.getContent());
                // 60*60*24*1000 = 86,400,000 ms, which is one day. If the last save was earlier
                // than that, every row for the project is deleted before the loads below, so
                // nothing older than a day is restored.
                if ((System.currentTimeMillis() - l) > 60 * 60 * 24 * 1000) {
                    dbUtils.delete(Preferential.class, WhereBuilder.b("project_id", "=", projectId));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        //已经添加的优惠信息 状态(isedit == 0)
        try {
            // The queue reason row also has isedit "0", so type 5 is left out here to keep it out
            // of the list. The timestamp row has isedit "3" and is not matched.
            List<Preferential> pres = dbUtils.findAll(Selector.from(Preferential.class).where("type", "<>", "5").and("isedit", "=", "0").and("project_id", "=", projectId));
            list.addAll(pres);
        } catch (DbException e) {
            e.printStackTrace();
        }
        //排队原因 (type == 5)
        try {
            // There is at most one type 5 row per project, because saveDB updates it rather than
            // inserting a new one. Its text goes back into the reason field, and the counter is
            // refreshed to match.
            Preferential queue_reason = dbUtils.findFirst(Selector.from(Preferential.class).where("type", "=", "5").and("project_id", "=", projectId));
            if (queue_reason != null && !TextUtils.isEmpty(queue_reason.getContent())) {
                et_queue_reason.setText(queue_reason.getContent());
                tv_wordNO.setText(et_queue_reason.getText().length() + "/500");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        //编辑的优惠信息 状态(isedit == 1)
        try {
            // Restores the half-typed editor entry saved with isedit "1". The local type shadows
            // the field, which the radio listener sets instead.
            Preferential p = dbUtils.findFirst(Selector.from(Preferential.class).where("isedit", "=", "1").and("project_id", "=", projectId));
            if (p != null && !TextUtils.isEmpty(p.getType())) {
                int type = Integer.parseInt(p.getType());
                // Assumes the group's children are the radio buttons in type order, so index 2
                // selects type 2.
                RadioButton child = (RadioButton) rge_preferential_item_edit_type.getChildAt(type);
                // Checking comes before filling, because the group's listener clears every field
                // when it fires. Filling first would lose the restored text.
                child.setChecked(true);
                if (p != null) {
                    switch (type) {
                        case 0:
                            if (!TextUtils.isEmpty(p.getContent())) {
                                et_preferential_item_type_0_0.setText(p.getContent());
                            }
                            if (!TextUtils.isEmpty(p.getContent2())) {
                                et_preferential_item_type_0_1.setText(p.getContent2());
                            }
                            break;
                        case 1:
                            if (!TextUtils.isEmpty(p.getContent())) {
                                et_preferential_item_type_1.setText(p.getContent());
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(p.getContent())) {
                                et_preferential_item_type_2.setText(p.getContent());
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(p.getContent())) {
                                et_preferential_item_type_3.setText(p.getContent());
                            }
                            break;
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Upserts three rows for this project: the queue reason as type 5 with isedit "0", the current
     * editor as isedit "1", and the save time as type 6 with isedit "3". Each is found first, so
     * repeated saves update the row instead of adding another.
     */
    public void saveDB() {
        Preferential p = new Preferential();
        try {
            p = dbUtils.findFirst(Selector.from(Preferential.class).where("type", "=", "5").and("project_id", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // findFirst returns null when no row exists. A new entity is then made, so saveOrUpdate
        // inserts it.
        if (p == null) {
            p = new Preferential();
        }
        p.setType("5");
        p.setIsedit("0");
        p.setContent(et_queue_reason.getText().toString());
        p.setProject_id(projectId);
        try {
            // Saves the reason even when it is empty, which overwrites any earlier text.
            dbUtils.saveOrUpdate(p);
        } catch (DbException e) {
            e.printStackTrace();
        }

        Preferential preferential = new Preferential();
        try {
            preferential = dbUtils.findFirst(Selector.from(Preferential.class).where("isedit", "=", "1").and("project_id", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (preferential == null) {
            preferential = new Preferential();
        }
        String c1 = "";
        String c2 = "";
        preferential.setType(type + "");
        preferential.setIsedit("1");
        preferential.setProject_id(projectId);
        switch (type) {
            case 0:
                c1 = et_preferential_item_type_0_0.getText().toString();
                c2 = et_preferential_item_type_0_1.getText().toString();
                break;
            case 1:
                c1 = et_preferential_item_type_1.getText().toString();
                break;
            case 2:
                c1 = et_preferential_item_type_2.getText().toString();
                break;
            case 3:
                c1 = et_preferential_item_type_3.getText().toString();
                break;
        }
        // Only type 0 uses content2, for the second rate. The other types store their single value
        // in content.
        if (type == 0) {
            preferential.setContent(c1);
            preferential.setContent2(c2);
        } else {
            preferential.setContent(c1);
        }
        try {
            dbUtils.saveOrUpdate(preferential);
        } catch (DbException e) {
            e.printStackTrace();
        }

        preferential = new Preferential();
        try {
            preferential = dbUtils.findFirst(Selector.from(Preferential.class).where("isedit", "=", "3").and("project_id", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (preferential == null) {
            preferential = new Preferential();
        }
        // Stamps the save time, which initdata compares against one day. Type 6 sets this row
        // apart from the discount types 0 to 3.
        preferential.setContent(System.currentTimeMillis() + "");
        preferential.setType(6 + "");
        preferential.setIsedit("3");
        preferential.setProject_id(projectId);
        try {
            dbUtils.saveOrUpdate(preferential);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //设置底部view
    private void setfootview() {
        // Inflated with no parent because it is added to the list as a footer at the end of this
        // method.
        View footView = LayoutInflater.from(this).inflate(R.layout.preferential_item_2, null, false);

        View tv_preferential_item_add = footView.findViewById(R.id.tv_preferential_item_add);
        rge_preferential_item_edit_type = (RadioGroupEx) footView.findViewById(R.id.rge_preferential_item_edit_type);
        final View layout_preferential_item_type_0 = footView.findViewById(R.id.layout_preferential_item_type_0);
        final View layout_preferential_item_type_1 = footView.findViewById(R.id.layout_preferential_item_type_1);
        final View layout_preferential_item_type_2 = footView.findViewById(R.id.layout_preferential_item_type_2);
        final View layout_preferential_item_type_3 = footView.findViewById(R.id.layout_preferential_item_type_3);
        et_preferential_item_type_0_0 = (EditText) footView.findViewById(R.id.et_preferential_item_type_0_0);
        et_preferential_item_type_0_1 = (EditText) footView.findViewById(R.id.et_preferential_item_type_0_1);
        et_preferential_item_type_1 = (EditText) footView.findViewById(R.id.et_preferential_item_type_1);
        et_preferential_item_type_2 = (EditText) footView.findViewById(R.id.et_preferential_item_type_2);
        et_preferential_item_type_3 = (EditText) footView.findViewById(R.id.et_preferential_item_type_3);

        // Hides all four input layouts and empties all five fields, then shows the layout for the
        // chosen button and sets type. Any text typed under the previous type is lost when the
        // type changes.
        rge_preferential_item_edit_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                layout_preferential_item_type_0.setVisibility(View.GONE);
                layout_preferential_item_type_1.setVisibility(View.GONE);
                layout_preferential_item_type_2.setVisibility(View.GONE);
                layout_preferential_item_type_3.setVisibility(View.GONE);

                et_preferential_item_type_0_0.setText("");
                et_preferential_item_type_0_1.setText("");
                et_preferential_item_type_1.setText("");
                et_preferential_item_type_2.setText("");
                et_preferential_item_type_3.setText("");

                switch (checkedId) {
                    case R.id.rb_preferential_item_edit_0:
                        type = 0;
                        layout_preferential_item_type_0.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_preferential_item_edit_1:
                        type = 1;
                        layout_preferential_item_type_1.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_preferential_item_edit_2:
                        type = 2;
                        layout_preferential_item_type_2.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_preferential_item_edit_3:
                        type = 3;
                        layout_preferential_item_type_3.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Stores the open editor as a finished entry if the chosen type's fields are filled. Type
        // 0 needs both fields. The entry is added to list and saved at once with isedit "0".
        tv_preferential_item_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String c1 = "";
                String c2 = "";
                boolean isadd = true;
                switch (type) {
                    case 0:
                        c1 = et_preferential_item_type_0_0.getText().toString();
                        c2 = et_preferential_item_type_0_1.getText().toString();
                        if (TextUtils.isEmpty(c1) || TextUtils.isEmpty(c2)) {
                            isadd = false;
                        }
                        break;
                    case 1:
                        c1 = et_preferential_item_type_1.getText().toString();
                        if (TextUtils.isEmpty(c1)) {
                            isadd = false;
                        }
                        break;
                    case 2:
                        c1 = et_preferential_item_type_2.getText().toString();
                        if (TextUtils.isEmpty(c1)) {
                            isadd = false;
                        }
                        break;
                    case 3:
                        c1 = et_preferential_item_type_3.getText().toString();
                        if (TextUtils.isEmpty(c1)) {
                            isadd = false;
                        }
                        break;
                }
                if (isadd) {
                    Preferential p = new Preferential();
                    p.setIsedit("0");
                    p.setType(type + "");
                    p.setProject_id(projectId);
                    if (type == 0) {
                        p.setContent(c1);
                        p.setContent2(c2);
                    } else {
                        p.setContent(c1);
                    }
                    // Updates the adapter before the database write, so the entry shows even if
                    // the save fails.
                    list.add(p);
                    adapter.notifyDataSetChanged();
                    try {
                        dbUtils.save(p);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Type 0's fields are cleared here directly. If button 0 is already checked,
                    // the setChecked below does not change the selection, and the listener's
                    // clearing might not run.
                    et_preferential_item_type_0_0.setText("");
                    et_preferential_item_type_0_1.setText("");

                    // Resets the editor to the first type after each add.
                    RadioButton child = (RadioButton) rge_preferential_item_edit_type.getChildAt(0);
                    child.setChecked(true);
                } else {
                    // Shown for every empty case, whichever type is selected.
                    ToastUtils.ToastView("请选择优惠类型并填写相关优惠", getApplication());
                }
            }
        });
        // The editor appears as a footer, after all added entries.
        list_project_preferential.addFooterView(footView);
    }

    /**
     * Checks the open editor before submit. When the chosen type's fields are empty it returns
     * false and names the missing field. For example, type 3 with an empty amount gives
     * "请填写金额后再提交". Type 0 needs both fields, and types 1 to 3 need one.
     */
    boolean yanzheng() {
        String tip = "";
        String c1 = "";
        String c2 = "";
        boolean isadd = true;
        switch (type) {
            case 0:
                c1 = et_preferential_item_type_0_0.getText().toString();
                c2 = et_preferential_item_type_0_1.getText().toString();
                if (TextUtils.isEmpty(c1) || TextUtils.isEmpty(c2)) {
                    isadd = false;
                    tip = "折扣";
                }
                break;
            case 1:
                c1 = et_preferential_item_type_1.getText().toString();
                if (TextUtils.isEmpty(c1)) {
                    isadd = false;
                    tip = "折扣";
                }
                break;
            case 2:
                c1 = et_preferential_item_type_2.getText().toString();
                if (TextUtils.isEmpty(c1)) {
                    isadd = false;
                    tip = "描述";
                }
                break;
            case 3:
                c1 = et_preferential_item_type_3.getText().toString();
                if (TextUtils.isEmpty(c1)) {
                    isadd = false;
                    tip = "金额";
                }
                break;
        }
        if (!isadd) {
            ToastUtils.ToastView("请填写" + tip + "后再提交", getApplication());
        }
        return isadd;
    }

    /**
     * Shows list and lets the user delete rows. The footer editor is outside this adapter's count.
     */
    class PreferentialAdapter extends BaseAdapter {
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


        /**
         * 按优惠类型拼接展示内容：
         * 0 全款折扣（全款/贷款折扣），1 折扣，2 补钻/赠礼（描述），3 立减（金额）
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given one. The ViewHolder.get calls below find its child
            // views.
            if (convertView == null) {
                convertView = LayoutInflater.from(ProjectPreferentialActivity.this).inflate(R.layout.preferential_item_1, parent, false);
            }
            TextView tv_preferential_item_title = ViewHolder.get(convertView, R.id.tv_preferential_item_title);
            ImageView iv_preferential_item_delete = ViewHolder.get(convertView, R.id.iv_preferential_item_delete);
            TextView tv_preferential_item_content = ViewHolder.get(convertView, R.id.tv_preferential_item_content);

            // Numbers from one. For example, position 0 is titled "优惠1".
            tv_preferential_item_title.setText("优惠" + (position + 1));
            String html = "";
            // Switches on the stored type string. A type outside "0" to "3" leaves html empty, so
            // the content text is blank.
            switch (list.get(position).getType()) {
                case "0":
                    String[] split = list.get(position).getContent().split(" ");
                    // Type 0 shows both rates. For example, content "9.5" and content2 "9.8" show
                    // as 全款9.5折 贷款9.8折.
                    html = "<font color='#999999'>优惠类型：</font>全款折扣<br/>" +
                            "<font color='#999999'>折扣：</font>全款" + list.get(position).getContent() + "折 " +
                            "贷款" + list.get(position).getContent2() + "折";
                    break;
                case "1":
                    html = "<font color='#999999'>优惠类型：</font>折扣<br/>" +
                            "<font color='#999999'>折扣：</font>" + list.get(position).getContent() + "折";
                    break;
                case "2":
                    html = "<font color='#999999'>优惠类型：</font>补钻/赠礼<br/>" +
                            "<font color='#999999'>描述：</font>" + list.get(position).getContent();
                    break;
                case "3":
                    html = "<font color='#999999'>优惠类型：</font>立减<br/>" +
                            "<font color='#999999'>金额：</font>" + list.get(position).getContent() + "元";
                    break;
            }
            tv_preferential_item_content.setText(Html.fromHtml(html));

            // The listener is set again on each bind, so a recycled row deletes the position it
            // shows now.
            iv_preferential_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Removes the stored row as well as the list entry, so a deleted entry
                        // does not come back through initdata.
                        dbUtils.delete(list.get(position));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Saves only when isAppOnForeground returns false. Moving to another screen of the app, such
     * as history, does not save here.
     */
    @Override
    public void onStop() {
        super.onStop();
        // 应用在后台
        if (!isAppOnForeground()) {
            Log.e("PreisActive", "false");
            saveDB();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back saves and finishes, like the header back button, and returns false. Every other key
        // goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveDB();
            finish();
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Skipped while finishing. setProgressbar is expected to set up progressbar before show is
     * called.
     */
    public void show() {
        if (!isFinishing()) {
            setProgressbar();
            progressbar.show();
        }
    }

    /**
     * The null check makes dismiss safe to call before show, and after onDestroy has cleared the
     * field.
     */
    public void dismiss() {
        if (progressbar != null) {
            progressbar.dismiss();
        }
    }

    public void error(String result) {
        ToastUtils.ToastView(result, this);
    }

    /**
     * Used when the reply check returns 4.
     */
    public void exit() {
        JsonUtil.showExitDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a progress bar still showing when the activity goes away, and clears the
        // reference to it.
        if (progressbar != null) {
            progressbar.cancel();
            progressbar = null;
        }
    }
}
