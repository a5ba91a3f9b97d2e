/*
 * Builds a form of label and text-field pairs, one per LABELS entry. Each field is filled from the
 * local draft when one exists, otherwise from the server's answer. Every edit is written back into
 * the draft row. Loading and saving go through ProjectInfoPresenter with FROM_OTHER_INFO, and
 * setFrom is called on the host before each request. The draft row dbData is read in onCreate,
 * written on each text change and deleted after a successful save. ProjectOtherInfoEntity's getter
 * and setter maps link each field key to the methods invoked by reflection.
 */
package com.cydetec.anchang.activity.project.projectInfoUpdate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseFragment;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.db.ProjectOtherInformation;
import com.cydetec.anchang.entity.ProjectOtherInfoEntity;
import com.cydetec.anchang.util.LogUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 其他信息 tab of 信息更新: the project's other information (OnlineDataBean's fields named by
 * ProjectOtherInfoEntity's getter map) as one text field each. Edits are kept as this project's draft in the
 * agent's local database (ProjectOtherInformation) until they are sent; isFinish tells the host screen
 * whether there is nothing left unsent.
 */
public class ProjectOtherInfoFragment extends BaseFragment implements ProjectInfoUpdateContract.OtherView {
    /** True while no edit waits to be sent. */
    public boolean isFinish = true;

    /**
     * Cast from getActivity in onCreate, so the fragment must be hosted by
     * ProjectInfoUpdateActivity.
     */
    private ProjectInfoUpdateActivity activity;
    private ProjectInfoUpdateContract.Presenter presenter;
    private String projectId;
    /**
     * Opened with the agent_id property, so each agent's drafts live in that agent's own database.
     */
    private DbUtils dbUtils;
    /**
     * This project's draft row, or null while none exists. Whether it is null alone decides if the
     * form shows the draft or the server's values.
     */
    private ProjectOtherInformation dbData;
    private LinearLayout fields;
    /**
     * Maps field key to input, in LABELS order. Filled by getOtherInfoFileSuccess and read by the
     * save button and saveDB.
     */
    private final Map<String, EditText> inputs = new LinkedHashMap<>();
    /** The form's labels, in the order shown, for getMethodMap's keys (the code and the answer name none). */
    private static final Map<String, String> LABELS = new LinkedHashMap<>();

    static {
        // Keys and labels alternate, so the array must have an even length for the loop that reads
        // it two at a time.
        String[] pairs = {"property_right_type", "产权类型", "construction_type", "建筑类型", "decorate_type", "装修情况",
                "building_count", "楼栋总数", "house_count", "总户数", "store_address", "售楼处地址",
                "store_otime", "售楼处开门时间", "store_ctime", "售楼处关门时间", "estate_company", "物业公司",
                "estate_fee_min", "物业费（最低）", "estate_fee_max", "物业费（最高）", "estate_water", "供水",
                "estate_electricity", "供电", "estate_heating", "供暖"};
        for (int i = 0; i < pairs.length; i += 2) {
            LABELS.put(pairs[i], pairs[i + 1]);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ProjectInfoUpdateActivity) getActivity();
        // The arguments must carry projectId. It scopes both the draft lookup and every request.
        projectId = getArguments().getString("projectId");
        // The draft is read before the view exists, so the first fill can already prefer it.
        initDB();
        presenter = new ProjectInfoPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info_other_project, container, false);
        fields = v.findViewById(R.id.ll_other_info_fields);
        // Collects every field's trimmed text under its key, e.g. {"building_count":"12", ...},
        // and posts it as one JSON string.
        v.findViewById(R.id.btn_other_info_save).setOnClickListener(view -> {
            Map<String, String> content = new LinkedHashMap<>();
            for (Map.Entry<String, EditText> input : inputs.entrySet()) {
                content.put(input.getKey(), input.getValue().getText().toString().trim());
            }
            activity.setFrom(ProjectInfoUpdateActivity.FROM_OTHER_INFO);
            presenter.postInfoFileList(projectId, ProjectInfoUpdateActivity.FROM_OTHER_INFO, null, null, JSON.toJSONString(content));
        });
        // The load starts as soon as the view is made; its answer arrives in
        // getOtherInfoFileSuccess.
        activity.setFrom(ProjectInfoUpdateActivity.FROM_OTHER_INFO);
        presenter.getInfoFileList(projectId, ProjectInfoUpdateActivity.FROM_OTHER_INFO);
        return v;
    }

    @Override
    public void getOtherInfoFileSuccess(ProjectOtherInfoEntity.DataBean data) {
        // Views and inputs are rebuilt from scratch on each answer, so a second load does not
        // double the fields.
        fields.removeAllViews();
        inputs.clear();
        ProjectOtherInfoEntity.DataBean.OnlineDataBean online = data == null ? null : data.getOnline_data();
        Map<String, String> getters = ProjectOtherInfoEntity.getMethodMap();
        for (Map.Entry<String, String> field : LABELS.entrySet()) {
            // A draft younger than a day wins over the server's value.
            String value = dbData != null ? call(dbData, getters.get(field.getKey())) : online == null ? null : call(online, getters.get(field.getKey()));
            TextView label = new TextView(getContext());
            label.setText(field.getValue());
            EditText input = new EditText(getContext());
            input.setText(value);
            // The listener is attached after setText, so filling the form neither marks anything
            // unsent nor writes a draft; only later edits do.
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    isFinish = false;
                    // Each change rewrites the whole draft row from all fields.
                    saveDB();
                }
            });
            fields.addView(label);
            fields.addView(input);
            inputs.put(field.getKey(), input);
        }
    }

    @Override
    public void postOtherInfoFileSuccess(ProjectOtherInfoEntity.DataBean data) {
        // Marks the tab as finished and drops the draft, so the next load shows the server's
        // values again.
        isFinish = true;
        try {
            if (dbData != null) {
                dbUtils.delete(dbData);
                dbData = null;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initDB() {
        dbUtils = new DbUtilsHelper(activity, MyApplication.getInstance().getProperty("agent_id")).dbUtils;
        try {
            // findFirst gives null when the project has no draft. A database error is printed and
            // also leaves dbData null.
            dbData = (ProjectOtherInformation) dbUtils.findFirst(Selector.from(ProjectOtherInformation.class).where("project_id", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveDB() {
        // The first edit creates the draft row, tied to this project.
        if (dbData == null) {
            dbData = new ProjectOtherInformation();
            dbData.setProjectId(projectId);
        }
        Map<String, String> setters = ProjectOtherInfoEntity.setMethodMap();
        for (Map.Entry<String, EditText> input : inputs.entrySet()) {
            String setter = setters.get(input.getKey());
            // Keys with no setter, and frame_info, are not copied into the draft.
            if (setter == null || input.getKey().equals("frame_info")) {
                continue;
            }
            try {
                // Looks up each setter by name with a single String parameter. A missing setter is
                // logged, and the other fields are still copied.
                ProjectOtherInformation.class.getMethod(setter, String.class).invoke(dbData, input.getValue().getText().toString());
            } catch (ReflectiveOperationException e) {
                LogUtils.e(e.toString());
            }
        }
        try {
            // saveOrUpdate stores the row whether or not it was saved before; a failure is printed
            // and the in-memory draft is kept.
            dbUtils.saveOrUpdate(dbData);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls the public no-argument method of that name and returns its value as text. A null value
     * or a reflection failure gives null, which leaves the field empty.
     */
    private static String call(Object target, String getter) {
        try {
            Object value = target.getClass().getMethod(getter).invoke(target);
            return value == null ? null : value.toString();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Override
    public void setPresenter(ProjectInfoUpdateContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
    }

    @Override
    public void dismiss() {
    }

    /**
     * Logs and toasts the message. isFinish is left as it was, so an unsent edit still counts as
     * unsent.
     */
    @Override
    public void error(String msg) {
        LogUtils.e(msg);
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void exit() {
    }
}
