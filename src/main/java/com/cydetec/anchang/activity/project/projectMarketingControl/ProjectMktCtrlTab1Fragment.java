/*
 * Caches and submits the first marketing-control tab's form: building selection, launch time,
 * house type, on-sale count, space ratio and supplement text. onCreate registers a callback with
 * the host activity that fills the building and frame lists used by the pickers and by save.
 * initDbData restores a cached ProjectMarketingControl row keyed by id 2 and the project.
 * onDestroy writes the form back through updateDbData, but only while the activity's current id is
 * 2. save validates the pickers, maps the shown names back to server ids and posts them through
 * the activity's presenter.
 */
package com.cydetec.anchang.activity.project.projectMarketingControl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.db.ProjectMarketingControl;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;
import com.cydetec.anchang.entity.ProjectMarketingControlPost;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ProjectMktCtrlTab1Fragment extends ProjectMktCtrlBaseFragment {

    /**
     * Placeholder texts the pickers show while nothing is chosen; save compares the TextViews
     * against them to detect a missing selection, and they double as the toast message.
     */
    private final static String TEXT_TV_TIME_EMPTY = "请选择开盘时间";
    private final static String TEXT_TV_MULTI_EMPTY = "请选择待售楼栋";
    private final static String TEXT_TV_HOUSE_TYPE_EMPTY = "请选择待售户型";
    @ViewInject(R.id.tv_stay_sell)
    private TextView tvStaySell;
    @ViewInject(R.id.et_space_ratio_1)
    private EditText etSpaceRatio1;
    @ViewInject(R.id.et_space_ratio_2)
    private EditText etSpaceRatio2;
    @ViewInject(R.id.et_on_sell_num)
    private EditText etOnSellNum;
    @ViewInject(R.id.tv_launch_time)
    private TextView tvLaunchTime;
    @ViewInject(R.id.tv_on_sell_select)
    private TextView tvOnSellSelect;
    private final static String TAG = "ProjectMktCtrlTab1Fragm";

    @Override
    int getLayoutId() {
        return R.layout.fragment_project_marketing_control_tab1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the lists whenever the activity delivers fresh server data, so later picker
        // calls and save match against the newest buildings and frames.
        activity.setIGetData(new ProjectMarketingControlActivity.IGetData() {
            @Override
            public void getData(ProjectMarketingControlGet.DataBean dataBean) {
                buildingsList = dataBean.getBuildings();
                framesList = dataBean.getFrames();
            }
        });
    }

    @Override
    void initView() {
        StringUtils.editWatcher(etSpaceRatio1);
        StringUtils.editWatcher(etSpaceRatio2);
    }

    @Override
    void initDbData() {
        // An expired cache is ignored entirely, leaving the views at their layout defaults.
        if (activity.isDbOverTime()) {
            //已经过期了
            return;
        }
        try {
            // This tab's cached row is identified by the fixed id 2 plus the project id; onDestroy
            // and updateDbData use the same key.
            data = dbUtils.findFirst(Selector.from(ProjectMarketingControl.class).where("id", "=", 2)
                    .and("project_id", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (data == null) {
            //db已经没了
            return;
        }
        // Only non-empty cached values overwrite the views, so a blank field keeps its placeholder
        // text.
        if (!TextUtils.isEmpty(data.getOnSell())) {
            tvOnSellSelect.setText(data.getOnSell());
        }
        if (!TextUtils.isEmpty(data.getOnSellNum())) {
            etOnSellNum.setText(data.getOnSellNum());
        }
        if (!TextUtils.isEmpty(data.getLaunchTime())) {
            tvLaunchTime.setText(data.getLaunchTime());
        }
        if (!TextUtils.isEmpty(data.getStaySell())) {
            tvStaySell.setText(data.getStaySell());
        }
        // Ratios are stored as floats; zero or negative values are treated as unset and leave the
        // field empty.
        if (data.getSpaceRatio1() > 0) {
            etSpaceRatio1.setText(String.valueOf(data.getSpaceRatio1()));
        }
        if (data.getSpaceRatio2() > 0) {
            etSpaceRatio2.setText(String.valueOf(data.getSpaceRatio2()));
        }
        if (!TextUtils.isEmpty(data.getSupplement())) {
            etSupplement.setText(data.getSupplement());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Persisting only happens while the activity's id is 2, so leaving a different tab does
        // not overwrite this tab's cache.
        if (activity.getId() != 2) {
            return;
        }
        updateDbData();
        try {
            // The old row is deleted before saveOrUpdate, so the key id 2 plus project never has
            // more than one row from this path.
            dbUtils.delete(ProjectMarketingControl.class, WhereBuilder.b("id", "=", 2).and("project_id", "=", projectId));
            dbUtils.saveOrUpdate(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存了验证
     */
    @Override
    public void save() {
        // CharSequence.equals against the placeholder works because the TextView shows that exact
        // String when no building is picked.
        if (tvOnSellSelect.getText().equals(TEXT_TV_MULTI_EMPTY)) {
            ToastUtils.showShort(activity.getApplicationContext(), TEXT_TV_MULTI_EMPTY);
            return;
        }
        if (tvLaunchTime.getText().equals(TEXT_TV_TIME_EMPTY)) {
            ToastUtils.showShort(activity.getApplicationContext(), TEXT_TV_TIME_EMPTY);
            return;
        }
        // Fixed type code sent for this tab.
        int typeIndex = 3;
        List<ProjectMarketingControlPost.BuildingInfosBean> multiList = null;
        if (!TextUtils.isEmpty(tvOnSellSelect.getText().toString())) {
            multiList = new ArrayList<>();
            // The picker writes selected names separated by spaces; each name is matched against
            // every building, so "A B" yields one bean per building named A and one per building
            // named B, and names with no match are dropped.
            String[] buildingsNameArr = tvOnSellSelect.getText().toString().split(" ");
            for (int i = 0; i < buildingsNameArr.length; i++) {
                for (int j = 0; j < buildingsList.size(); j++) {
                    if (buildingsNameArr[i].equals(buildingsList.get(j).getName())) {
                        ProjectMarketingControlPost.BuildingInfosBean buildingInfosBean =
                                new ProjectMarketingControlPost.BuildingInfosBean();
                        buildingInfosBean.setName(buildingsList.get(j).getName());
                        buildingInfosBean.setId(buildingsList.get(j).getId());
                        multiList.add(buildingInfosBean);
                    }
                }
            }
        }
        List<ProjectMarketingControlPost.BuildingInfosBean> sellList = null;
        // Stays null when no frame name equals the house-type text, for example when the
        // placeholder is still shown.
        if (framesList != null) {
            for (int i = 0; i < framesList.size(); i++) {
                if (framesList.get(i).getName().toString().equals(tvStaySell.getText().toString())) {
                    sellList = new ArrayList<>();
                    ProjectMarketingControlPost.BuildingInfosBean projectMarketingControlPost =
                            new ProjectMarketingControlPost.BuildingInfosBean();
                    projectMarketingControlPost.setId(framesList.get(i).getId());
                    projectMarketingControlPost.setName(framesList.get(i).getName());
                    sellList.add(projectMarketingControlPost);
                }
            }
        }
        // Sent only when both parts are filled; "3" and "2" become "3:2", and if either is empty
        // the ratio is sent as null.
        String spaceRatio = null;
        if (!TextUtils.isEmpty(etSpaceRatio1.getText().toString()) && !TextUtils.isEmpty(etSpaceRatio2.getText()
                .toString())) {
            spaceRatio = etSpaceRatio1.getText().toString()
                    + ":"
                    + etSpaceRatio2.getText().toString();
        }
        activity.getPresenter().postMktCtrlData(projectId,
                typeIndex,
                etSupplement.getText().toString(),
                multiList,
                sellList,
                null,
                0,
                spaceRatio,
                tvLaunchTime.getText().toString(),
                etOnSellNum.getText().toString(),
                0);
    }

    @Override
    public void updateDbData() {
        // Creates a fresh record when the cache was expired or missing, so onDestroy always has
        // something to save.
        if (data == null) {
            data = new ProjectMarketingControl();
        }
        // Empty fields are skipped, so clearing a field keeps the previously cached value rather
        // than erasing it.
        if (!StringUtils.isEmpty(tvOnSellSelect.getText().toString())) {
            data.setOnSell(tvOnSellSelect.getText().toString());
        }
        if (!StringUtils.isEmpty(tvLaunchTime.getText().toString())) {
            data.setLaunchTime(tvLaunchTime.getText().toString());
        }

        if (!StringUtils.isEmpty(tvStaySell.getText().toString())) {
            data.setStaySell(tvStaySell.getText().toString());
        }
        if (!StringUtils.isEmpty(etOnSellNum.getText().toString())) {
            data.setOnSellNum(etOnSellNum.getText().toString());
        }
        if (!StringUtils.isEmpty(etSpaceRatio1.getText().toString())) {
            // Float.valueOf throws NumberFormatException on text that is not a number.
            data.setSpaceRatio1(Float.valueOf(etSpaceRatio1.getText().toString()));
        }
        if (!StringUtils.isEmpty(etSpaceRatio2.getText().toString())) {
            data.setSpaceRatio2(Float.valueOf(etSpaceRatio2.getText().toString()));
        }
        if (!StringUtils.isEmpty(etSupplement.getText().toString())) {
            data.setSupplement(etSupplement.getText().toString());
        }
        // Key and timestamp are stamped on every update so the saved row matches the query in
        // initDbData.
        data.setId(2);
        data.setProjectId(projectId);
        data.setTimeStamp(String.valueOf(System.currentTimeMillis()));
    }

    @OnClick(R.id.tv_on_sell_select)
    public void onSellSelected(View view) {
        // Falls back to the activity's list when the getData callback has not delivered data yet.
        if (buildingsList == null) {
            buildingsList = activity.getBuildingsList();
        }
        // Resets previous check marks so the popup opens with nothing selected.
        clearChecked(buildingsList);
        showPopupList(0, activity, buildingsList, tvOnSellSelect, TEXT_TV_MULTI_EMPTY);
    }

    @OnClick(R.id.tv_launch_time)
    public void launchTime(View view) {
        showPopupLaunchTime(activity, tvLaunchTime);
    }

    @OnClick(R.id.tv_stay_sell)
    public void onSelectHouseType(View view) {
        if (framesList == null) {
            framesList = activity.getFramesList();
        }
        // Unlike the building picker, check marks on frames are not cleared before showing.
        showPopupList(0, activity, framesList, tvStaySell, TEXT_TV_HOUSE_TYPE_EMPTY);
    }
}
