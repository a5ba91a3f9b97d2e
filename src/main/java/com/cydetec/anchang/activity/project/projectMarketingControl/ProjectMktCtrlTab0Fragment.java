/*
 * A fragment for one tab of a marketing-control form: on-sale buildings, on-sale unit count,
 * launch time, a two-part parking ratio, an editable list of house-type rows, and a supplement
 * field. onCreate registers a callback with the host activity that stores the building and frame
 * lists. initView builds the row list with one blank row, and initDbData restores a locally saved
 * draft keyed by id 1 and projectId. onDestroy writes the views back into that draft row, and save
 * validates the inputs, maps picked names to ids and posts them through the activity's presenter.
 * The row list is shared by reference with the nested adapter, whose text watchers write edits
 * straight into it, so the fragment always reads the latest edits from recyclerList.
 */
package com.cydetec.anchang.activity.project.projectMarketingControl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.cydetec.anchang.db.ProjectMarketingControl;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;
import com.cydetec.anchang.entity.ProjectMarketingControlPost;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销管控 tab0：在售楼栋、开盘时间、车位配比及户型信息
 */
public class ProjectMktCtrlTab0Fragment extends ProjectMktCtrlBaseFragment {
    /**
     * Hook read by every PatchProxy.proxy guard in this class; when the guard reports the call as
     * supported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Placeholder texts the pickers show when nothing is chosen; save compares the views against
     * them to detect a missing choice.
     */
    private static final String TEXT_TV_TIME_EMPTY = "请选择交房时间";
    private static final String TEXT_TV_MULTI_EMPTY = "请选择在售楼栋";

    @ViewInject(R.id.tv_on_sell_select)
    private TextView tvOnSellSelect; //在售楼栋
    @ViewInject(R.id.et_on_sell_num)
    private EditText etOnSellNum; //在售套数
    @ViewInject(R.id.tv_launch_time)
    private TextView tvLaunchTime; //开盘时间
    @ViewInject(R.id.et_space_ratio_1)
    private EditText etSpaceRatio1; //车位配比
    @ViewInject(R.id.et_space_ratio_2)
    private EditText etSpaceRatio2; //车位配比
    @ViewInject(R.id.recycler)
    private RecyclerView recyclerView;

    /**
     * Rows backing the adapter; the same instance is handed to RecyclerAdapter, so adapter edits
     * and deletions show up here without copying.
     */
    private List<ProjectMarketingControlGet.DataBean.FramesBean> recyclerList = new ArrayList<ProjectMarketingControlGet.DataBean.FramesBean>();

    /**
     * Created in initView; the data callback registered in onCreate calls setList on it, so that
     * callback must not fire before initView has run.
     */
    private RecyclerAdapter adapter;
    @ViewInject(R.id.tv_add_info)
    private TextView tvAddInfo;
    @ViewInject(R.id.divider)
    private View divider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4126, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        activity.setIGetData(new ProjectMarketingControlActivity.IGetData() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getData(ProjectMarketingControlGet.DataBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 4135, new Class[]{ProjectMarketingControlGet.DataBean.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Keeps the server lists for name-to-id lookups in save and for the pickers;
                // setList replaces only the adapter's picker source, not the displayed rows.
                buildingsList = bean.getBuildings();
                framesList = bean.getFrames();
                adapter.setList(framesList);
            }
        });
    }

    @Override
    void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4127, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StringUtils.editWatcher(etSpaceRatio1);
        StringUtils.editWatcher(etSpaceRatio2);

        // Nested scrolling is off so the list scrolls with the surrounding layout rather than on
        // its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // framesList may still be null here; the adapter then loads it from the activity on the
        // first type click.
        adapter = new RecyclerAdapter(activity, recyclerList, framesList, activity);
        recyclerView.setAdapter(adapter);
        //默认先给一行
        recyclerList.add(new ProjectMarketingControlGet.DataBean.FramesBean());
        // Full refresh is needed because the row was added directly to the shared list after the
        // adapter was attached.
        adapter.notifyDataSetChanged();
    }

    @Override
    void initDbData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the activity's isDbOverTime check is true, no draft is loaded and the views keep
        // their defaults.
        if (activity.isDbOverTime()) {
            return;
        }
        //DB
        try {
            // The draft is a single row matched by id 1 and the current projectId; on DbException
            // the trace is printed and data keeps whatever it held before.
            data = dbUtils.findFirst(
                    Selector.from(ProjectMarketingControl.class)
                            .where("id", "=", 1)
                            .and("project_id", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (data == null) {
            return;
        }
        // Each field is restored only when the stored value is non-empty, so the layout's own
        // defaults stay for missing values.
        if (!TextUtils.isEmpty(data.getOnSell())) {
            tvOnSellSelect.setText(data.getOnSell());
        }
        if (!TextUtils.isEmpty(data.getOnSellNum())) {
            etOnSellNum.setText(data.getOnSellNum());
        }
        if (!TextUtils.isEmpty(data.getLaunchTime())) {
            tvLaunchTime.setText(data.getLaunchTime());
        }
        // Ratios are stored as floats and a value of zero or less counts as unset; for example 1.5
        // is shown as "1.5" while 0 leaves the field empty.
        if (data.getSpaceRatio1() > 0) {
            etSpaceRatio1.setText(String.valueOf(data.getSpaceRatio1()));
        }
        if (data.getSpaceRatio2() > 0) {
            etSpaceRatio2.setText(String.valueOf(data.getSpaceRatio2()));
        }
        if (!TextUtils.isEmpty(data.getFrameInfo())) {
            List<ProjectMarketingControlGet.DataBean.FramesBean> list =
                    JSON.parseArray(data.getFrameInfo(), ProjectMarketingControlGet.DataBean.FramesBean.class);
            // The stored rows replace the default blank row; a stored "[]" clears the list to zero
            // rows and leaves the divider visible.
            recyclerList.clear();
            recyclerList.addAll(list);
            adapter.notifyDataSetChanged();
            if (recyclerList.size() > 0) {
                divider.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(data.getSupplement())) {
            etSupplement.setText(data.getSupplement());
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4129, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The draft is written back only when the activity's getId() returns 1; otherwise the tab
        // is left without saving.
        if (activity.getId() != 1) {
            return;
        }
        // Copies the current view contents into data before it is written, creating data if the
        // restore found nothing.
        updateDbData();

        //DB
        try {
            // Deleting first keeps at most the one row for id 1 and this project; if the delete
            // throws, saveOrUpdate is skipped too.
            dbUtils.delete(ProjectMarketingControl.class, WhereBuilder.b("id", "=", 1)
                    .and("project_id", "=", projectId));
            dbUtils.saveOrUpdate(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void save() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4130, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both checks stop with a short toast while the picker view still shows its placeholder
        // text.
        if (tvOnSellSelect.getText().equals(TEXT_TV_MULTI_EMPTY)) {
            ToastUtils.showShort(activity.getApplicationContext(), "请选择在售楼栋");
            return;
        }
        if (tvLaunchTime.getText().equals(TEXT_TV_TIME_EMPTY)) {
            ToastUtils.showShort(activity.getApplicationContext(), "请选择交房时间");
            return;
        }

        //frame
        if (framesList == null) {
            // Falls back to the activity's frame list when the data callback has not supplied one
            // yet.
            framesList = activity.getFramesList();
        }
        // Works on a copy so that dropping incomplete rows does not remove them from the screen;
        // the row objects themselves are shared, so ids set below also land on the displayed rows.
        List<ProjectMarketingControlGet.DataBean.FramesBean> listTemp = new ArrayList<>();
        listTemp.addAll(recyclerList);
        for (int i = 0; i < listTemp.size(); i++) {
            ProjectMarketingControlGet.DataBean.FramesBean temp = listTemp.get(i);
            // Rows missing a name or a count are not sent; i is stepped back so the element that
            // slid into slot i is checked next. Example: [A/5, blank, B/3] removes index 1, then i
            // returns to 1 and checks B.
            if (TextUtils.isEmpty(temp.getCount()) || TextUtils.isEmpty(temp.getName())) {
                listTemp.remove(i);
                i--;
                continue;
            }
            // Looks up the row's name in the server frame list and copies the first match's id; a
            // name with no match is sent without an id.
            for (int j = 0; j < framesList.size(); j++) {
                if (temp.getName().equals(framesList.get(j).getName())) {
                    temp.setId(framesList.get(j).getId());
                    break;
                }
            }
            listTemp.set(i, temp);
        }

        //buildings
        List<ProjectMarketingControlPost.BuildingInfosBean> buildingsTemp = null;
        // The selection text is split on single spaces and each token is matched by exact name
        // against buildingsList; every matching entry is added, so a name listed twice yields two
        // entries.
        if (!TextUtils.isEmpty(tvOnSellSelect.getText().toString())) {
            buildingsTemp = new ArrayList<>();
            String[] strs = tvOnSellSelect.getText().toString().split(" ");
            for (int i = 0; i < strs.length; i++) {
                for (int j = 0; j < buildingsList.size(); j++) {
                    if (strs[i].equals(buildingsList.get(j).getName())) {
                        ProjectMarketingControlPost.BuildingInfosBean temp = new ProjectMarketingControlPost.BuildingInfosBean();
                        temp.setId(buildingsList.get(j).getId());
                        temp.setName(buildingsList.get(j).getName());
                        buildingsTemp.add(temp);
                    }
                }
            }
        }

        //space ratio
        String spaceRatio = null;
        // The ratio is sent as "first:second" only when both parts are filled, for example 1 and
        // 1.2 give "1:1.2"; if either is empty it stays null.
        if (!TextUtils.isEmpty(etSpaceRatio1.getText().toString()) && !TextUtils.isEmpty(etSpaceRatio2.getText().toString())) {
            spaceRatio = etSpaceRatio1.getText().toString() + ":" + etSpaceRatio2.getText().toString();
        }

        // The on-sale count is parsed with Integer.valueOf, so the field must hold an integer; an
        // empty field is sent as 0.
        activity.getPresenter().postMktCtrlData(
                projectId,
                1,
                etSupplement.getText().toString(),
                buildingsTemp,
                listTemp,
                tvLaunchTime.getText().toString(),
                !TextUtils.isEmpty(etOnSellNum.getText().toString()) ? Integer.valueOf(etOnSellNum.getText().toString()) : 0,
                spaceRatio,
                null,
                null,
                0);
    }

    @Override
    public void updateDbData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4131, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only non-empty view values overwrite data, so a field cleared by the user keeps its
        // earlier stored value in the draft.
        if (data == null) {
            data = new ProjectMarketingControl();
        }
        if (!StringUtils.isEmpty(tvOnSellSelect.getText().toString())) {
            data.setOnSell(tvOnSellSelect.getText().toString());
        }
        if (!StringUtils.isEmpty(etOnSellNum.getText().toString())) {
            data.setOnSellNum(etOnSellNum.getText().toString());
        }
        if (!StringUtils.isEmpty(tvLaunchTime.getText().toString())) {
            data.setLaunchTime(tvLaunchTime.getText().toString());
        }
        if (!StringUtils.isEmpty(etSpaceRatio1.getText().toString())) {
            // The ratio text is parsed with Float.valueOf, so it has to be a number for the draft
            // to be built.
            data.setSpaceRatio1(Float.valueOf(etSpaceRatio1.getText().toString()));
        }
        if (!StringUtils.isEmpty(etSpaceRatio2.getText().toString())) {
            data.setSpaceRatio2(Float.valueOf(etSpaceRatio2.getText().toString()));
        }
        // Frame info is always replaced: the JSON of every displayed row, blank rows included, or
        // null when the list is empty.
        if (recyclerList.size() > 0) {
            String frameJson = JSON.toJSONString(recyclerList);
            data.setFrameInfo(frameJson);
        } else {
            data.setFrameInfo(null);
        }
        if (!StringUtils.isEmpty(etSupplement.getText().toString())) {
            data.setSupplement(etSupplement.getText().toString());
        }
        // Fixes the key to id 1 and the current project so initDbData and onDestroy find the same
        // row; the timestamp is the current time in milliseconds as text.
        data.setId(1);
        data.setProjectId(projectId);
        data.setTimeStamp(String.valueOf(System.currentTimeMillis()));
    }

    //在售楼栋  选择
    @OnClick(R.id.tv_on_sell_select)
    public void onSellSelected(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4132, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Lazily fetches the building list from the activity and clears earlier checks before
        // opening the picker, which writes into tvOnSellSelect.
        if (buildingsList == null) {
            buildingsList = activity.getBuildingsList();
        }
        clearChecked(buildingsList);
        showPopupList(0, activity, buildingsList, tvOnSellSelect, TEXT_TV_MULTI_EMPTY);
    }

    //开盘时间  选择
    @OnClick(R.id.tv_launch_time)
    public void launchTime(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4133, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        showPopupLaunchTime(activity, tvLaunchTime);
    }

    //添加  户型  (添加一行item)
    @OnClick(R.id.tv_add_info)
    public void addInfo(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4134, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new row is added only when every existing row has both name and count; with no rows at
        // all the new row is added directly.
        for (int i = 0; i < recyclerList.size(); i++) {
            ProjectMarketingControlGet.DataBean.FramesBean temp = recyclerList.get(i);
            if (TextUtils.isEmpty(temp.getName()) || TextUtils.isEmpty(temp.getCount())) {
                ToastUtils.showShort(activity.getApplicationContext(), "请填写在售户型、剩余套数信息");
                return;
            }
        }
        recyclerList.add(new ProjectMarketingControlGet.DataBean.FramesBean());
        // Notifies only the appended position, which is the last index after the add.
        adapter.notifyItemInserted(recyclerList.size() - 1);
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_project_marketing_control_tab0;
    }

    /**
     * Displays and edits the shared row list; framesList is a separate list that is only used as
     * the source for the house-type picker.
     */
    private static class RecyclerAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;
        private List<ProjectMarketingControlGet.DataBean.FramesBean> list;
        private List<ProjectMarketingControlGet.DataBean.FramesBean> framesList;
        private ProjectMarketingControlActivity activity;

        RecyclerAdapter(Context context, List<ProjectMarketingControlGet.DataBean.FramesBean> list,
                        List<ProjectMarketingControlGet.DataBean.FramesBean> framesList,
                        ProjectMarketingControlActivity activity) {
            this.context = context;
            this.list = list;
            this.framesList = framesList;
            this.activity = activity;
        }

        /**
         * No notify is needed because the displayed rows do not change, only the picker's source.
         */
        public void setList(List<ProjectMarketingControlGet.DataBean.FramesBean> framesList) {
            this.framesList = framesList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4136, new Class[]{ViewGroup.class, Integer.TYPE}, MyViewHolder.class);
            if (result.isSupported) {
                return (MyViewHolder) result.result;
            }
            // Inflated without a parent, so the row layout's root layout params are not applied.
            View itemView = View.inflate(context, R.layout.item_recycler_project_mkt_ctrl, null);
            return new MyViewHolder(itemView);
        }

        // 先上报绑定事件，再交给 MyViewHolder 的绑定
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
            onBindViewHolder((MyViewHolder) holder, position);
        }

        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4137, new Class[]{MyViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            final ProjectMarketingControlGet.DataBean.FramesBean info = list.get(position);
            // Old watchers are detached before setting text; otherwise filling a recycled view
            // would write this row's values into the row it showed before.
            if (holder.nameWatcher != null) {
                holder.tvHouseType.removeTextChangedListener(holder.nameWatcher);
            }
            if (holder.numWatcher != null) {
                holder.etHouseNum.removeTextChangedListener(holder.numWatcher);
            }
            // An empty name shows placeholder text; the watcher is attached only afterwards, so
            // the placeholder is never stored as the row's name.
            if (!TextUtils.isEmpty(info.getName())) {
                holder.tvHouseType.setText(info.getName());
            } else {
                holder.tvHouseType.setText("请选择在售户型");
            }
            if (!TextUtils.isEmpty(info.getCount())) {
                holder.etHouseNum.setText(info.getCount());
            } else {
                // Clears any count left on the recycled EditText from the previous row.
                holder.etHouseNum.setText("");
            }

            // These watchers capture the info from this bind and write edits into the shared row
            // list at the holder's current position; the next bind removes them first. The size
            // check stops a write past the end once rows have been removed.
            holder.nameWatcher = new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4139, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Any change to the type view's text, including one set by code, is stored as
                    // the row's name.
                    info.setName(s.toString());
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION && current < list.size()) {
                        list.set(current, info);
                    }
                }
            };
            holder.tvHouseType.addTextChangedListener(holder.nameWatcher);
            holder.numWatcher = new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4140, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The count is kept as raw text; save later drops rows where it is empty.
                    info.setCount(s.toString());
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION && current < list.size()) {
                        list.set(current, info);
                    }
                }
            };
            holder.etHouseNum.addTextChangedListener(holder.numWatcher);
            holder.tvHouseType.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4141, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Loads the frame list from the activity the first time it is missing, then
                    // opens picker type 1 bound to this row's type view.
                    if (framesList == null) {
                        framesList = activity.getFramesList();
                    }
                    showPopupList(1, (Activity) context, framesList, holder.tvHouseType, "请选择在售楼栋");
                }
            });
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4142, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Removing from the shared list also removes the row from the fragment's
                    // recyclerList; the remaining holders shift, which is why the watchers look up
                    // getAdapterPosition at edit time.
                    list.remove(holder.getLayoutPosition());
                    RecyclerAdapter.this.notifyItemRemoved(holder.getLayoutPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4138, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // A null row list is shown as zero items.
            return list != null ? list.size() : 0;
        }


        /**
         * Holds the current watchers so the next bind on this holder can detach them before
         * reusing the views.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;

            private TextView tvHouseType;
            private EditText etHouseNum;
            private ImageView ivDelete;
            private TextWatcher nameWatcher;
            private TextWatcher numWatcher;

            public MyViewHolder(View itemView) {
                super(itemView);
                ivDelete = (ImageView) ViewHolder.get(itemView, R.id.iv_delete);
                tvHouseType = (TextView) ViewHolder.get(itemView, R.id.tv_house_type);
                etHouseNum = (EditText) ViewHolder.get(itemView, R.id.et_house_num);
            }
        }
    }
}
