/*
 * Shows a header with a project picker, a scan button and two search buttons above two tabs that
 * swap between two child fragments in one frame. Project data comes through TakeLookViewModel:
 * getProjectList shows a progress bar and requests the list, and the observer picks the entry
 * matching mProjectId (or the first), shows it in the header and passes its id to both children.
 * It then requests audit counts, which are only stored for the project popup. Loading starts when
 * the view is created, when the fragment becomes visible again, and when the activity-wide
 * MainViewModel reports a "visited" tab change.
 */
package com.cydetec.anchang.activity.takelook;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.activity.CaptureActivity;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseFragment;
import com.cydetec.anchang.activity.main.MainTabEntity;
import com.cydetec.anchang.activity.main.MainViewModel;
import com.cydetec.anchang.activity.takelook.agentlook.AgentLookFragment;
import com.cydetec.anchang.activity.takelook.consultantlook.ConsultantTakeLookFragment;
import com.cydetec.anchang.util.FragmentUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.selectproject.ProjectBean;
import com.cydetec.anchang.view.selectproject.ProjectSelectListener;
import com.cydetec.anchang.view.selectproject.ProjectSelectPopup;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/***
 * 带看审核
 */

public class TakeLookFragment extends BaseFragment {

    /**
     * These views are injected by ViewUtils.inject in onViewCreated and stay null until then, so
     * initHeaderView must run after injection.
     */
    @ViewInject(R.id.iv_header_scan)
    ImageView iv_header_scan;
    @ViewInject(R.id.header_right_affirm)
    ImageView header_right_affirm;
    @ViewInject(R.id.header_right_visit)
    ImageView header_right_visit;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.iv_look_project)
    ImageView iv_header_down;

    private View mView;

    /**
     * May be set by a tab-change event before the list arrives, so the list observer can preselect
     * that project; initProjectView then overwrites it with the id actually shown.
     */
    private String mProjectId;

    private List<ProjectBean> mProjectList;
    /**
     * Filled asynchronously after the project list arrives, so it may still be null when the popup
     * is first opened.
     */
    private List<LookAuditNumBean> mProjectAuditNumList;
    private FrameLayout mFrameLayout;
    /**
     * Both children are created once in initFragment and reused; tab 0 shows mOfflineFragment
     * (AgentLookFragment) and tab 1 shows mOnlineFragment.
     */
    private AgentLookFragment mOfflineFragment;
    private ConsultantTakeLookFragment mOnlineFragment;

    /**
     * Created on first open and reused afterwards.
     */
    private ProjectSelectPopup mProjectPopup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observed with the activity as lifecycle owner, so the observer follows the activity's
        // lifecycle rather than this fragment's view.
        ViewModelProviders.of(getActivity()).get(MainViewModel.class).mTabChangeLiveData.observe(getActivity(), new Observer<MainTabEntity>() {
            @Override
            public void onChanged(MainTabEntity mainTabEntity) {
                // Events for other modules are ignored; the project id is stored before reloading
                // so the next list result selects it.
                if (TextUtils.equals("visited", mainTabEntity.module)) {
                    mProjectId = mainTabEntity.project_id;
                    getProjectList();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_takelook, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initHeaderView, which sets listeners on the injected views.
        ViewUtils.inject(this, mView);
        initHeaderView();
        initFragment(0);
        // Observers are registered here, before the first request on the next line.
        initProjectList();
        getProjectList();
    }

    private void initHeaderView() {
        iv_header_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom);
            }
        });

        header_right_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchLookActivity.class);
                startActivity(intent);
            }
        });

        header_right_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchVisitLookActivity.class);
                startActivity(intent);
            }
        });

        tv_header_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindowProject();

            }
        });
        iv_header_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindowProject();
            }
        });

        // Any tab position other than 0 falls to initFragment's second branch.
        TabLayout tabLayout = mView.findViewById(R.id.tb_tablayout);
        mFrameLayout = mView.findViewById(R.id.fl_framelayout);
        tabLayout.addTab(tabLayout.newTab().setText("经纪人三方带看"));
        tabLayout.addTab(tabLayout.newTab().setText("置业顾问直连带看"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the current tab does nothing; only a change of tab switches
                // children.
                initFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initFragment(int position) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Each child is added only while its field is null, so repeated calls only toggle
        // visibility; both are added in the same transaction that first shows one.
        if (mOfflineFragment == null) {
            mOfflineFragment = (AgentLookFragment) FragmentUtils.getFragment(getChildFragmentManager(),
                    AgentLookFragment.class);
            transaction.add(R.id.fl_framelayout,mOfflineFragment);
        }
        if(mOnlineFragment == null) {
            mOnlineFragment = (ConsultantTakeLookFragment) FragmentUtils.getFragment(getChildFragmentManager(),
                    ConsultantTakeLookFragment.class);
            transaction.add(R.id.fl_framelayout,mOnlineFragment);
        }

        // Show and hide keep both children attached, so each keeps its state; for example,
        // position 1 hides AgentLookFragment and shows ConsultantTakeLookFragment.
        if (position == 0) {
            transaction.show(mOfflineFragment);
            transaction.hide(mOnlineFragment);
        } else {
            transaction.hide(mOfflineFragment);
            transaction.show(mOnlineFragment);
        }
        transaction.commit();
    }

    private void initProjectList() {
        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        ViewModelProviders.of(this).get(TakeLookViewModel.class).mProjectList.observe(getViewLifecycleOwner(), new Observer<List<ProjectBean>>() {
            @Override
            public void onChanged(List<ProjectBean> projectBeans) {
                // Hides the progress bar started in getProjectList, whether or not the list is
                // empty.
                hideLoading();
                if (CollectionUtil.isNotEmpty(projectBeans)) {
                    mFrameLayout.setVisibility(View.VISIBLE);
                    header_right_affirm.setVisibility(View.VISIBLE);
                    mProjectList = projectBeans;
                    // Defaults to the first project; for example, if mProjectId equals the id of
                    // the third entry, index becomes 2, while an empty id or no match keeps 0.
                    int index = 0;
                    if (!TextUtils.isEmpty(mProjectId)) {
                        for (int i = 0; i < projectBeans.size(); i++) {
                            if (TextUtils.equals(mProjectId, projectBeans.get(i).id)) {
                                index = i;
                                break;
                            }
                        }
                    }
                    initProjectView(index);
                    // Audit counts are requested only after a non-empty list has been applied.
                    ViewModelProviders.of(TakeLookFragment.this).get(TakeLookViewModel.class).getLookAuditNum();
                } else {
                    // An empty or null result hides the frame and the affirm button and shows a
                    // toast.
                    mFrameLayout.setVisibility(View.GONE);
                    ToastUtils.showLong(mContext, "项目列表初始化失败！");
                    header_right_affirm.setVisibility(View.GONE);
                }
            }
        });

        ViewModelProviders.of(this).get(TakeLookViewModel.class).mAuditNumList.observe(getViewLifecycleOwner(), new Observer<List<LookAuditNumBean>>() {
            @Override
            public void onChanged(List<LookAuditNumBean> lookAuditNumBeans) {
                // Only stored; the popup picks it up the next time it is opened.
                mProjectAuditNumList = lookAuditNumBeans;
            }
        });
    }

    private void getProjectList() {
        // The progress bar is hidden by the project list observer when the result arrives.
        setProgressbar();
        ViewModelProviders.of(this).get(TakeLookViewModel.class).getProjectList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the list each time the fragment becomes visible.
        if (!hidden) {
            getProjectList();
        }
    }

    private void showPopupWindowProject() {
        // With no project list loaded, tapping the header does nothing.
        if (CollectionUtil.isEmpty(mProjectList)) {
            return;
        }
        if (mProjectPopup == null) {
            mProjectPopup = new ProjectSelectPopup(mContext);
        }
        // Data and listener are set again on every open, so the popup reflects the latest project
        // and audit lists.
        mProjectPopup.setData(mProjectList, mProjectAuditNumList);
        mProjectPopup.setProjectSelectListener(new ProjectSelectListener() {
            @Override
            public void cancel() {
                resetProjectView();
            }

            @Override
            public void selectProject(int position) {
                // The arrow is reset first, then the chosen position is applied as an index into
                // mProjectList.
                resetProjectView();
                initProjectView(position);
            }
        });

        // If the popup is already open, nothing changes; while it is open, the arrow shows the up
        // icon.
        if (!mProjectPopup.isShowing()) {
            mProjectPopup.showAsDropDown(tv_header_text);
            iv_header_down.setImageResource(R.drawable.ic_look_up);
        }
    }

    private void resetProjectView() {
        iv_header_down.setImageResource(R.drawable.ic_look_down);
    }

    private void initProjectView(int index) {

        // index must be valid for mProjectList; the header reads as the project name followed by
        // its property type in parentheses.
        ProjectBean projectBean = mProjectList.get(index);
        mProjectId = projectBean.id;
        tv_header_text.setText(projectBean.project_name + "(" + projectBean.property_type + ")");

        // The null checks cover a list result arriving before initFragment has created the
        // children.
        if (mOnlineFragment != null) {
            mOnlineFragment.setProjectId(mProjectId);
        }

        if (mOfflineFragment != null) {
            mOfflineFragment.setProjectId(mProjectId);
        }

    }

}
