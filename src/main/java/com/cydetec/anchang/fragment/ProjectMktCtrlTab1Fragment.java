/*
 * Drives the first marketing-control tab, where the user picks buildings for sale, a house type
 * and a launch time, and enters a unit count, a parking ratio and a supplement note. On creation
 * it registers a callback so the activity can hand over fetched building and frame lists; the
 * pickers and save() fall back to the activity's own lists until that happens. Unless the activity
 * reports the cache as stale, the form is filled from the local row with id 2 for this project.
 * When the fragment is destroyed while the activity's id is 2, the form is copied into that row
 * and the row is rewritten. save() validates the form, turns the chosen names back into id/name
 * pairs and posts them with status 3.
 */
package com.cydetec.anchang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.project.ProjectMarketingControlActivity;
import com.cydetec.anchang.db.ProjectMarketingControl;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;
import com.cydetec.anchang.entity.ProjectMarketingControlGet.DataBean.FramesBean;
import com.cydetec.anchang.entity.ProjectMarketingControlPost.BuildingInfosBean;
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
    private static final String TAG = "ProjectMktCtrlTab1Fragm";
    /**
     * Placeholder texts that the views show while nothing is chosen; save() compares against them
     * to detect an empty choice.
     */
    private static final String TEXT_TV_MULTI_EMPTY = "请选择待售楼栋";
    private static final String TEXT_TV_HOUSE_TYPE_EMPTY = "请选择待售户型";
    private static final String TEXT_TV_TIME_EMPTY = "请选择开盘时间";
    @ViewInject(R.id.tv_on_sell_select)
    private TextView tvOnSellSelect;//待售楼栋
    @ViewInject(R.id.tv_stay_sell)
    private TextView tvStaySell;//待售户型
    @ViewInject(R.id.tv_launch_time)
    private TextView tvLaunchTime;//开盘时间
    @ViewInject(R.id.et_on_sell_num)
    private EditText etOnSellNum;//待售户数
    @ViewInject(R.id.et_space_ratio_1)
    private EditText etSpaceRatio1;//车位配比前
    @ViewInject(R.id.et_space_ratio_2)
    private EditText etSpaceRatio2;//车位配比后

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each delivery replaces both lists, so later pickers and save() match names against the
        // newest server data.
        activity.setIGetData(new ProjectMarketingControlActivity.IGetData() {
            @Override
            public void getData(ProjectMarketingControlGet.DataBean data) {
                buildingsList = data.getBuildings();
                framesList=data.getFrames();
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
        // Stale or missing cache leaves the layout defaults untouched.
        if (!activity.isDbOverTime()) {//如果没超时,则去读数据库
            try {
                // The row key is the fixed id 2 plus the project id, the same key that
                // updateDbData writes and onDestroy deletes. A DbException is only logged, so data
                // keeps whatever it held before.
                data = dbUtils.findFirst(Selector.from(ProjectMarketingControl.class)
                        .where("id", "=", 2)
                        .and("project_id", "=", projectId));
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (data != null) {
                // Each view is overwritten only when the stored value is non-empty, so
                // placeholders stay visible for fields never filled.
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
                // Ratios are stored as floats, and zero or less counts as unset, so a saved ratio
                // of 0 shows as an empty field.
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
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Persisting only when the activity's id is 2 keeps this tab from overwriting the row of a
        // different sale status.
        if (activity.getId() == 2) {
            updateDbData();
            try {
                // The old row is deleted before saveOrUpdate, so one row remains per id and
                // project.
                dbUtils.delete(ProjectMarketingControl.class, WhereBuilder.b("id", "=", 2)
                        .and("project_id", "=", projectId));
                dbUtils.saveOrUpdate(data);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_project_marketing_control_tab1;
    }

    @Override
    public void save() {
        // The house type and unit count are not checked, so a post can go out without them.
        if (tvOnSellSelect.getText().equals(TEXT_TV_MULTI_EMPTY)) {
            ToastUtils.showShort(activity.getApplicationContext(), "请选择待售楼栋");
        } else if (tvLaunchTime.getText().equals(TEXT_TV_TIME_EMPTY)) {
            ToastUtils.showShort(activity.getApplicationContext(), "请选择开盘时间");
        } else {
            List<BuildingInfosBean> selectedBuildingList = null;
            if (buildingsList == null) {
                buildingsList = activity.getBuildingsList();
            }
            // The selected text holds building names separated by single spaces. Each token is
            // matched by exact name against every building, so duplicate names add several entries
            // and unknown tokens are dropped. Example: "A1 B2" against a list holding only A1
            // yields one entry, A1.
            if (buildingsList != null && !TextUtils.isEmpty(tvOnSellSelect.getText().toString())) {
                selectedBuildingList = new ArrayList<>();
                String str = tvOnSellSelect.getText().toString();
                String[] split = str.split(" ");
                for (int i = 0; i < split.length; i++) {
                    for (int j = 0; j < buildingsList.size(); j++) {
                        if (split[i].equals(buildingsList.get(j).getName())) {
                            BuildingInfosBean info = new BuildingInfosBean();
                            info.setName(buildingsList.get(j).getName());
                            info.setId(buildingsList.get(j).getId());
                            selectedBuildingList.add(info);
                        }
                    }
                }
            }
            // A new list is created on every match, so infos holds at most one frame, the last one
            // whose name equals the chosen house type. It stays null when nothing matches.
            List<BuildingInfosBean> infos = null;
            if (framesList != null) {
                for (int i = 0; i < framesList.size(); i++) {
                    FramesBean framesBean = framesList.get(i);
                    if (framesBean.getName().toString().equals(tvStaySell.getText().toString())) {
                        infos = new ArrayList<>();
                        BuildingInfosBean info = new BuildingInfosBean();
                        info.setId(framesBean.getId());
                        info.setName(framesBean.getName());
                        infos.add(info);
                    }
                }
            }

            // The ratio is sent only when both parts are filled. Example: "1" and "1.5" give
            // "1:1.5"; if either is empty it stays null.
            String car_ratio = null;
            if (!TextUtils.isEmpty(etSpaceRatio1.getText().toString())
                    && !TextUtils.isEmpty(etSpaceRatio2.getText().toString())) {
                car_ratio = etSpaceRatio1.getText().toString() + ":" + etSpaceRatio2.getText().toString();
            }
            // Status 3 is fixed for this tab; the nulls and zeros fill parameters this tab does
            // not use.
            activity.getPresenter().postMktCtrlData(projectId, 3,
                    etSupplement.getText().toString(), selectedBuildingList, infos, null, 0,
                    car_ratio, tvLaunchTime.getText().toString(), etOnSellNum.getText().toString(), 0);
        }
    }

    @Override
    public void updateDbData() {
        // The record is created on first save when nothing was loaded from the database.
        if (data == null) {
            data = new ProjectMarketingControl();
        }
        // Empty fields leave the previously stored value in place instead of clearing it.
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
            // The text must parse as a float, because Float.valueOf throws NumberFormatException
            // otherwise.
            data.setSpaceRatio1(Float.valueOf(etSpaceRatio1.getText().toString()));
        }
        if (!StringUtils.isEmpty(etSpaceRatio2.getText().toString())) {
            data.setSpaceRatio2(Float.valueOf(etSpaceRatio2.getText().toString()));
        }
        if (!StringUtils.isEmpty(etSupplement.getText().toString())) {
            data.setSupplement(etSupplement.getText().toString());
        }
        // Key fields are set on every call, so onDestroy writes the same row that initDbData
        // reads. The timestamp is epoch milliseconds as a string.
        data.setId(2);
        data.setProjectId(projectId);
        data.setTimeStamp(String.valueOf(System.currentTimeMillis()));
    }

    @OnClick(R.id.tv_on_sell_select)
    public void onSellSelected(View view) {
        // Falls back to the activity's list when the callback has not delivered one yet.
        if (buildingsList == null) {
            buildingsList = activity.getBuildingsList();
        }
        clearChecked(buildingsList);
        // The placeholder text is passed along with the target view.
        showPopupList(0, activity, buildingsList, tvOnSellSelect,TEXT_TV_MULTI_EMPTY);
    }

    @OnClick(R.id.tv_launch_time)
    public void launchTime(View view) {
        showPopupLaunchTime(activity, tvLaunchTime);
    }
    @OnClick(R.id.tv_stay_sell)
    public void onSelectHouseType(View view){
        // Same lazy fallback as for buildings, using the activity's frame list.
        if (framesList == null) {
            framesList = activity.getFramesList();
        }
        showPopupList(0, activity, framesList, tvStaySell, TEXT_TV_HOUSE_TYPE_EMPTY);
    }
}
