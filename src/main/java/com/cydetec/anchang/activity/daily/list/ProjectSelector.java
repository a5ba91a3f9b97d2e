/*
 * Shows a full-width drop-down popup listing projects below an anchor view and reports the tapped
 * project to a listener. The list comes from the activity-scoped VrCustomerViewModel through
 * LiveData and is cached in projectList. show() displays the popup at once when the cache exists;
 * otherwise it loads first and displays when data arrives. preloadProjectList() fills the cache
 * ahead of time without opening anything.
 */
package com.cydetec.anchang.activity.daily.list;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.torneza.newlink.libbase.recyclerview.BaseRecyclerViewAdapter;
import com.torneza.newlink.libbase.recyclerview.decoration.ListItemDecoration;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.vrcustomer.VrCustomerViewModel;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.selectproject.ProjectBean;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cyrivia.support.pikachu.common.utils.DensityUtil;

import java.util.List;

/**
 * 项目筛选框
 */
public class ProjectSelector extends PopupWindow {

    /**
     * Holds the context cast to FragmentActivity, which scopes the view model and acts as the
     * LiveData lifecycle owner.
     */
    private FragmentActivity activity;

    /**
     * Set by show() before any load, so a load that finishes later still drops the popup below the
     * latest anchor.
     */
    private View anchor;
    private RecyclerView rvList;
    private ProjectSelectorAdapter adapter;

    /**
     * Stays null until the first non-empty result arrives; once it is non-null, show() skips
     * loading.
     */
    private List<ProjectBean> projectList;

    public ProjectSelector(Context context) {
        // The constructor accepts only a FragmentActivity; any other Context throws
        // ClassCastException here.
        activity = (FragmentActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_project_selector, null);
        setContentView(view);
        setFocusable(true);
        setHeight(LayoutParams.WRAP_CONTENT);
        setWidth(LayoutParams.MATCH_PARENT);

        // A tap on the content area outside the list rows closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        // Converts 24dp to pixels once, and the result serves as both the gap between rows and the
        // list's top and bottom margins.
        int space = DensityUtil.dip2px(24);
        rvList.addItemDecoration(new ListItemDecoration.Builder().space(space).topMargin(space).bottomMargin(space).build());
        adapter = new ProjectSelectorAdapter();
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ProjectBean>() {
            @Override
            public void onItemClick(BaseRecyclerViewAdapter adapter, View view, ProjectBean bean, int position) {
                // The selection is stored before dismissing, so the row is highlighted the next
                // time the popup opens; the listener then receives the bean and its adapter
                // position.
                ProjectSelector.this.adapter.setSelectedBean(bean);
                dismiss();
                if (onSelectListener != null) {
                    onSelectListener.onSelect(bean, position);
                }
            }
        });
    }

    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(ProjectBean bean, int position);
    }

    public void show(View anchor) {
        this.anchor = anchor;
        if (projectList != null) {
            showPop();
            return;
        }
        loadProjectList(true);
    }

    private void showPop() {
        // The adapter is filled only while it is empty, so a later list delivered through LiveData
        // updates projectList but not the rows already shown.
        if (adapter.getData() == null || adapter.getData().isEmpty()) {
            adapter.setData(projectList);
        }
        showAsDropDown(anchor);
    }

    public void preloadProjectList() {
        loadProjectList(false);
    }

    /**
     * show is true when called from show() and false when called from preload, where a failed load
     * stays silent.
     */
    private void loadProjectList(final boolean show) {
        VrCustomerViewModel viewModel = ViewModelProviders.of(activity).get(VrCustomerViewModel.class);
        LiveData<List<ProjectBean>> liveData = viewModel.getProjectList(null);
        liveData.observe(activity, new Observer<List<ProjectBean>>() {
            @Override
            public void onChanged(List<ProjectBean> list) {
                // A null or empty list counts as a failure and leaves projectList unchanged, so
                // the next show() tries to load again.
                if (CollectionUtil.isNotEmpty(list)) {
                    projectList = list;
                    if (show) {
                        showPop();
                    }
                } else {
                    if (show) {
                        ToastUtils.showLong(activity, "项目列表初始化失败！");
                    }
                }
            }
        });
    }
}
