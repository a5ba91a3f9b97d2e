/*
 * Runs one tab of the project marketing-control form: buildings on sale, on-sale count, handover
 * time, parking-space ratio, a supplement note and an editable list of house-type rows with
 * remaining counts. initView starts the list with one blank row, and initDbData may then replace
 * the form with a local draft stored under id 1 and the current project id. onDestroy writes the
 * form back into that draft through updateDbData, but only when the activity's id is 1. save
 * checks the form, maps the chosen names to ids through buildingsList and framesList, and posts
 * through the activity's presenter. The fragment and its adapter hold the same row list object, so
 * edits made in the rows are what save and the draft see.
 */
package com.cydetec.anchang.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.project.ProjectMarketingControlActivity;
import com.cydetec.anchang.db.ProjectMarketingControl;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;
import com.cydetec.anchang.entity.ProjectMarketingControlPost;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ProjectMktCtrlTab0Fragment extends ProjectMktCtrlBaseFragment {

    @ViewInject(R.id.tv_on_sell_select)
    private TextView tvOnSellSelect;
    @ViewInject(R.id.et_on_sell_num)
    private EditText etOnSellNum;
    @ViewInject(R.id.tv_launch_time)
    private TextView tvLaunchTime;
    @ViewInject(R.id.et_space_ratio_1)
    private EditText etSpaceRatio1;
    @ViewInject(R.id.et_space_ratio_2)
    private EditText etSpaceRatio2;
    @ViewInject(R.id.recycler)
    private RecyclerView recyclerView;
    @ViewInject(R.id.divider)
    private View divider;
    @ViewInject(R.id.tv_add_info)
    private TextView tvAddInfo;

    /**
     * Rows shown by the adapter; the adapter keeps this same list object, so row edits made
     * through its watchers land here directly.
     */
    private List<ProjectMarketingControlGet.DataBean.FramesBean> recyclerList = new ArrayList<>();
    private RecyclerAdapter adapter;

    /**
     * The selectors show these placeholders when nothing is picked, and save compares the visible
     * text against them to detect a missing choice.
     */
    private final static String TEXT_TV_MULTI_EMPTY = "请选择在售楼栋";
    private final static String TEXT_TV_TIME_EMPTY = "请选择交房时间";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data the activity delivers later replaces the building and house-type option lists;
        // setList swaps only the adapter's popup choices, not the rows being edited.
        activity.setIGetData(new ProjectMarketingControlActivity.IGetData() {
            @Override
            public void getData(ProjectMarketingControlGet.DataBean data) {
                buildingsList = data.getBuildings();
                framesList = data.getFrames();
                adapter.setList(framesList);
            }
        });
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_project_marketing_control_tab0;
    }

    @Override
    void initView() {

        StringUtils.editWatcher(etSpaceRatio1);
        StringUtils.editWatcher(etSpaceRatio2);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // framesList may still be null here; the adapter falls back to the activity's list when a
        // house-type popup is opened.
        adapter = new RecyclerAdapter(activity, recyclerList,framesList,activity);
        recyclerView.setAdapter(adapter);
        // The form always starts with one empty row so there is something to fill in; a restored
        // draft replaces it.
        recyclerList.add(new ProjectMarketingControlGet.DataBean.FramesBean());
        adapter.notifyDataSetChanged();
    }

    @Override
    void initDbData() {
        // The draft is restored only while the activity reports it is not out of date; otherwise
        // the form keeps its blank defaults.
        if (!activity.isDbOverTime()) {
            try {
                // A failed query is only logged, leaving data as it was, and the null check below
                // then ends the restore.
                data = dbUtils.findFirst(Selector.from(ProjectMarketingControl.class).where("id", "=", 1).and("project_id","=", projectId));
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (data == null) {
                return;
            }
            if (!TextUtils.isEmpty(data.getOnSell())) {
                tvOnSellSelect.setText(data.getOnSell());
            }
            if (!TextUtils.isEmpty(data.getOnSellNum())) {
                etOnSellNum.setText(data.getOnSellNum());
            }
            if (!TextUtils.isEmpty(data.getLaunchTime())) {
                tvLaunchTime.setText(data.getLaunchTime());
            }
            // A ratio of 0 or below counts as unset, so the field keeps its hint instead of
            // showing "0.0".
            if (data.getSpaceRatio1() > 0) {
                etSpaceRatio1.setText(String.valueOf(data.getSpaceRatio1()));
            }
            if (data.getSpaceRatio2() > 0) {
                etSpaceRatio2.setText(String.valueOf(data.getSpaceRatio2()));
            }
            if (!TextUtils.isEmpty(data.getFrameInfo())) {
                // Row details are stored as one JSON array of FramesBean, written by updateDbData,
                // and here they replace the initial blank row.
                List<ProjectMarketingControlGet.DataBean.FramesBean> infos = JSON.parseArray(data.getFrameInfo(), ProjectMarketingControlGet.DataBean.FramesBean.class);
                recyclerList.clear();
                recyclerList.addAll(infos);
                adapter.notifyDataSetChanged();
                if (recyclerList.size() > 0) {
                    divider.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(data.getSupplement())) {
                etSupplement.setText(data.getSupplement());
            }
        }

    }

    @Override
    void updateDbData() {
        // The form is written back into the draft that initDbData restores; empty fields keep
        // what the draft already holds.
        if (data == null) {
            data = new ProjectMarketingControl();
        }
        if (!TextUtils.isEmpty(tvOnSellSelect.getText().toString())) {
            data.setOnSell(tvOnSellSelect.getText().toString());
        }
        if (!TextUtils.isEmpty(etOnSellNum.getText().toString())) {
            data.setOnSellNum(etOnSellNum.getText().toString());
        }
        if (!TextUtils.isEmpty(tvLaunchTime.getText().toString())) {
            data.setLaunchTime(tvLaunchTime.getText().toString());
        }
        if (!TextUtils.isEmpty(etSpaceRatio1.getText().toString())) {
            data.setSpaceRatio1(Float.valueOf(etSpaceRatio1.getText().toString()));
        }
        if (!TextUtils.isEmpty(etSpaceRatio2.getText().toString())) {
            data.setSpaceRatio2(Float.valueOf(etSpaceRatio2.getText().toString()));
        }
        // Unlike the other fields, the row JSON is always overwritten: with no rows it becomes
        // null, so deleting every row also clears the rows stored in the draft.
        data.setFrameInfo(recyclerList.size() > 0 ? JSON.toJSONString(recyclerList) : null);
        if (!TextUtils.isEmpty(etSupplement.getText().toString())) {
            data.setSupplement(etSupplement.getText().toString());
        }
        // Fixed id 1 together with the project id is the key initDbData reads and onDestroy
        // deletes by, giving one draft per project.
        data.setId(1);
        data.setProjectId(projectId);
        data.setTimeStamp(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only when the activity's id is 1 is the form saved as a draft; other ids leave the
        // stored draft untouched.
        if (activity.getId() == 1) {
            updateDbData();
            try {
                // The old draft row is deleted before saving, so the table keeps a single row for
                // this id and project; a database error is only logged.
                dbUtils.delete(ProjectMarketingControl.class, WhereBuilder.b("id", "=", 1).and("project_id", "=", projectId));
                dbUtils.saveOrUpdate(data);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void save() {
        // Both required selectors are checked in order, and only the first missing one is
        // reported.
        if (tvOnSellSelect.getText().equals(TEXT_TV_MULTI_EMPTY)) {
            ToastUtils.showShort(activity.getApplicationContext(), TEXT_TV_MULTI_EMPTY);
        } else if (tvLaunchTime.getText().equals(TEXT_TV_TIME_EMPTY)) {
            ToastUtils.showShort(activity.getApplicationContext(), TEXT_TV_TIME_EMPTY);
        } else {
            if (framesList == null){
                framesList = activity.getFramesList();
            }
            // The copy holds the same bean objects as the rows, so the ids set below also change
            // the beans shown in the list.
            List<ProjectMarketingControlGet.DataBean.FramesBean> recyclerList1 = new ArrayList<>();
            recyclerList1.addAll(recyclerList);
            for (int i = 0; i < recyclerList1.size(); i ++){
                ProjectMarketingControlGet.DataBean.FramesBean info = recyclerList1.get(i);
                // Matching an incomplete row removes it and steps i back, so the row that slides
                // into index i is checked next; for rows A, blank, B, only A and B are posted.
                if (TextUtils.isEmpty(info.getCount()) || TextUtils.isEmpty(info.getName())) {
                    // Every incomplete row is dropped, and the rows after it still get their ids.
                    recyclerList1.remove(i);
                    i--;
                    continue;
                }
                // A row's id is taken from the first option with the same name; a name with no
                // match keeps whatever id the bean already had.
                for (int j=0;j < framesList.size();j++){
                    if (info.getName().equals(framesList.get(j).getName())){
                        info.setId(framesList.get(j).getId());
                        break;
                    }
                }
                recyclerList1.set(i,info);
            }
            List<ProjectMarketingControlPost.BuildingInfosBean> selectedBuildingList = null;
            if (!TextUtils.isEmpty(tvOnSellSelect.getText().toString())) {
                selectedBuildingList = new ArrayList<>();
                // The selected buildings are shown as names joined by spaces, so each token is
                // looked up by name; every building in buildingsList with that name adds one entry
                // with its id.
                String[] split = tvOnSellSelect.getText().toString().split(" ");
                for (int i = 0; i < split.length; i++) {
                    for (int j = 0; j < buildingsList.size(); j++) {
                        if (split[i].equals(buildingsList.get(j).getName())) {
                            ProjectMarketingControlPost.BuildingInfosBean bean = new ProjectMarketingControlPost.BuildingInfosBean();
                            bean.setId(buildingsList.get(j).getId());
                            bean.setName(buildingsList.get(j).getName());
                            selectedBuildingList.add(bean);
                        }
                    }
                }
            }
            String car_ratio = null;
            // The ratio is sent as "first:second" only when both parts are filled, e.g. 1 and 1.2
            // give "1:1.2"; otherwise it is null.
            if (!TextUtils.isEmpty(etSpaceRatio1.getText().toString()) && !TextUtils.isEmpty(etSpaceRatio2.getText().toString())) {
                car_ratio = etSpaceRatio1.getText().toString() + ":" + etSpaceRatio2.getText().toString();
            }
            // An empty on-sale count is sent as 0.
            activity.getPresenter().postMktCtrlData(projectId, 1, etSupplement.getText().toString(), selectedBuildingList, recyclerList1,
                    tvLaunchTime.getText().toString(),
                    (!TextUtils.isEmpty(etOnSellNum.getText().toString())) ? Integer.valueOf(etOnSellNum.getText().toString()) : 0,
                    car_ratio, null, null, 0);
        }
    }

    @OnClick(R.id.tv_on_sell_select)
    public void onSellSelected(View view) {
        if (buildingsList == null){
            buildingsList = activity.getBuildingsList();
        }
        // The building list is reset by clearChecked before the popup opens, which then writes its
        // choice into tvOnSellSelect or shows the placeholder.
        clearChecked(buildingsList);
        showPopupList(0, activity, buildingsList, tvOnSellSelect, TEXT_TV_MULTI_EMPTY);
    }

    @OnClick(R.id.tv_launch_time)
    public void launchTime(View view) {
        showPopupLaunchTime(activity, tvLaunchTime);
    }

    @OnClick(R.id.tv_add_info)
    public void addInfo(View view) {
        // A new row is refused while any existing row lacks a name or a count, so at most one
        // incomplete row can be added at a time.
        for (int i = 0; i < recyclerList.size(); i++){
            ProjectMarketingControlGet.DataBean.FramesBean info = recyclerList.get(i);
            if (TextUtils.isEmpty(info.getName()) || TextUtils.isEmpty(info.getCount())){
                ToastUtils.showShort(activity.getApplicationContext(),"请填写在售户型、剩余套数信息");
                return;
            }
        }
        recyclerList.add(new ProjectMarketingControlGet.DataBean.FramesBean());
        // With two rows, the new one sits at index 2, which is exactly size minus one.
        adapter.notifyItemInserted(recyclerList.size() - 1);
    }

    /**
     * Binds each house-type row to a name selector, a count field and a delete button, writing
     * edits straight into the row beans.
     */
    private static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

        private Context context;
        private List<ProjectMarketingControlGet.DataBean.FramesBean> list;
        private ProjectMarketingControlActivity activity;
        /**
         * Options for the house-type popup, separate from the rows in list; it may be null until
         * setList or the first popup fills it.
         */
        private List<ProjectMarketingControlGet.DataBean.FramesBean> framesList;

        RecyclerAdapter(Context context, List<ProjectMarketingControlGet.DataBean.FramesBean> list,List<ProjectMarketingControlGet.DataBean.FramesBean> framesList,ProjectMarketingControlActivity activity) {
            this.context = context;
            this.list = list;
            this.framesList = framesList;
            this.activity = activity;
        }

        public void setList(List<ProjectMarketingControlGet.DataBean.FramesBean> framesList){
            this.framesList = framesList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's root layout params are not applied
            // from the RecyclerView.
            View view = View.inflate(context, R.layout.item_recycler_project_mkt_ctrl, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final ProjectMarketingControlGet.DataBean.FramesBean info =  list.get(position);
            // Without removing the previous watchers first, the setText calls below would fire
            // them and write this row's text into the bean of the row the holder showed before.
            if (holder.nameWatcher != null) {
                holder.tvHouseType.removeTextChangedListener(holder.nameWatcher);
            }
            if (holder.numWatcher != null) {
                holder.etHouseNum.removeTextChangedListener(holder.numWatcher);
            }

            // The placeholder is set while no watcher is attached, so it never ends up as the
            // bean's name.
            if (!TextUtils.isEmpty(info.getName())){
                holder.tvHouseType.setText(info.getName());
            }else {
                holder.tvHouseType.setText("请选择在售户型");
            }
            if (!TextUtils.isEmpty(info.getCount())){
                holder.etHouseNum.setText(info.getCount());
            }else {
                // A recycled holder may still show the count of an earlier row, so an empty count
                // is cleared explicitly.
                holder.etHouseNum.setText("");
            }
            // Each bind removes the watchers of the previous bind before setting text, and the
            // watchers read the row's current position when they fire.
            holder.nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    info.setName(s.toString());
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        list.set(pos, info);
                    }
                }
            };
            holder.tvHouseType.addTextChangedListener(holder.nameWatcher);

            holder.numWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    info.setCount(s.toString());
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        list.set(pos, info);
                    }
                }
            };
            holder.etHouseNum.addTextChangedListener(holder.numWatcher);

            // The popup writes the chosen name into tvHouseType, and the name watcher then stores
            // it in the bean.
            holder.tvHouseType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (framesList == null){
                        framesList = activity.getFramesList();
                    }

                    showPopupList(1, (Activity) context, framesList, holder.tvHouseType, TEXT_TV_MULTI_EMPTY);
                }
            });
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed at its current layout position, taken at click time
                    // rather than the bound position, so deletions after earlier removals still
                    // hit the right row.
                    list.remove(holder.getLayoutPosition());
                    notifyItemRemoved(holder.getLayoutPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of failing.
            return list == null ? 0 : list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tvHouseType;
            private EditText etHouseNum;
            private ImageView ivDelete;
            /**
             * Kept on the holder so the next bind can detach the watchers of the row it showed
             * before.
             */
            private TextWatcher nameWatcher;
            private TextWatcher numWatcher;

            public MyViewHolder(View itemView) {
                super(itemView);
                ivDelete = ViewHolder.get(itemView, R.id.iv_delete);
                tvHouseType = ViewHolder.get(itemView, R.id.tv_house_type);
                etHouseNum = ViewHolder.get(itemView, R.id.et_house_num);
            }
        }

    }
}
