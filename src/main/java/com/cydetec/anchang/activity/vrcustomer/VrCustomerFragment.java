/*
 * Shows the online customers of one project at a time, with paging and two date-range filters.
 * When the view is created it fetches the project list, selects the first project and requests
 * page 1 of customers through the shared view model. The customer LiveData observer appends each
 * non-empty page to mCustomerList and hands the whole list to the adapter. Choosing a project,
 * changing a date range or pulling to refresh each reset page to 1 and clear the list before
 * fetching again. Load-more advances the page only when the last response reported more data, and
 * both date filters share one popup whose listener is replaced on every opening.
 */
package com.cydetec.anchang.activity.vrcustomer;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.newlink.httpservice.model.ListVo;
import com.ke.base.deviceinfo.utils.Tools;
import com.ke.base.deviceinfo.utils.UIUtils;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseFragment;
import com.cydetec.anchang.activity.export.ExportChooseActivity;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.HouseTypeImageView;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.anchang.view.calendar.DateSelectListener;
import com.cydetec.anchang.view.calendar.DateSelectPopup;
import com.cydetec.anchang.view.selectproject.ProjectBean;
import com.cydetec.anchang.view.selectproject.ProjectSelectListener;
import com.cydetec.anchang.view.selectproject.ProjectSelectPopup;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the two date-filter containers, which initFilterView
 * registers with this fragment; the other clickable views get their own anonymous listeners.
 */
public class VrCustomerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static redirect passed to every PatchProxy.proxy guard in this class; whenever a guard
     * reports isSupported, its method returns at once without running the rest of its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout mContentLayout;
    private TextView mProjectNameText;
    private ImageView mProjectDownImage;
    private HouseTypeImageView mProjectTypeImage;
    private ProjectSelectPopup mProjectPopup;
    private XListView2 mListView;
    private VrCustomerAdapter mAdapter;
    /**
     * Id of the selected project, set in initProjectView and sent with every customer request,
     * search launch and export launch; it stays null until the project list first arrives.
     */
    private String mProjectId;
    /**
     * Last non-empty project list received; showProjectWindow hands it to the popup, and the
     * selected positions index into it.
     */
    private List<ProjectBean> mProjectList;
    /**
     * One popup shared by both date filters; each show method swaps in its own listener and
     * initial range, so the callbacks write to whichever filter opened it last.
     */
    private DateSelectPopup mDateSelectPopup;

    private RelativeLayout mRlGoldPayDateContainer;
    private TextView mTvGoldPayDateTitle;
    private ImageView mIvGoldPayDateIcon;
    private RelativeLayout mRlOrderDateContainer;
    private TextView mTvOrderDateTitle;
    private ImageView mIvOrderDateIcon;

    /**
     * Date bounds passed unchanged to getOnLineCustomerList; each stays null until a range is
     * picked in its popup.
     */
    private String mGoldPayStartDate;
    private String mGoldPayEndDate;
    private String mOrderStartDate;
    private String mOrderEndDate;

    /**
     * One-based page number for the next customer request; every fresh query resets it to 1, and
     * only load-more increments it.
     */
    private int page = 1;
    /**
     * Holds every row received since the last reset; the adapter is handed this whole list on each
     * update, not just the newest page.
     */
    private List<VrCustomerEntity> mCustomerList = new ArrayList<>();
    /**
     * Copied from the last response's more flag and cleared before each request, so a second
     * load-more cannot start while one is still pending.
     */
    private boolean mHasMoreData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5068, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View view = inflater.inflate(R.layout.fragment_vr_customer, container, false);
        // initView has to run here, before onViewCreated, because the observers registered there
        // use the list view and adapter it creates.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5069, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Fetching projects comes first; its result leads to initProjectView, which sends the
        // first customer request that the observer below receives.
        getProjectList();

        // The observer is bound to this fragment's lifecycle, so results are delivered only while
        // it is at least started, and the observer is removed on destroy.
        ViewModelProviders.of(this).get(VrCustomerViewModel.class).getCustomerLiveData().observe(this, new Observer<ListVo<VrCustomerEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(ListVo<VrCustomerEntity> listVo) {
                if (PatchProxy.proxy(new Object[]{listVo}, this, changeQuickRedirect, false, 5081, new Class[]{ListVo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Loading, refresh and load-more indicators all end before the data is checked, so
                // they stop even for an empty or null response.
                hideLoading();
                mListView.stopLoadMore();
                mListView.stopRefresh();

                // Pages are appended to the running list, e.g. after pages 1 and 2 of 20 rows each
                // the adapter receives all 40; an empty or null page only shows the toast and
                // keeps the rows already shown.
                if (listVo != null && CollectionUtil.isNotEmpty(listVo.voList)) {
                    mCustomerList.addAll(listVo.voList);
                    mAdapter.initList(mCustomerList);
                } else {
                    ToastUtils.showLong(mContext, "无数据");
                }
                // A null response leaves mHasMoreData false as getCustomerList set it, which
                // blocks load-more, and leaves the footer's pull-to-load state as it was.
                if (listVo != null) {
                    mHasMoreData = listVo.more;
                    mListView.setPullLoadEnable(mHasMoreData);
                }
                //列表只有一条时，布局完成后再重新布局一次
                if (mAdapter.getCount() == 1) {
                    mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onGlobalLayout() {
                            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5082, new Class[]{}, Void.TYPE).isSupported) {
                                return;
                            }
                            mListView.requestLayout();
                            // Removing the listener inside its own callback stops the extra
                            // requestLayout from triggering it again on every later layout pass.
                            mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5070, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again the project list is fetched anew, which
        // selects the first project again and restarts paging at page 1.
        if (!hidden) {
            getProjectList();
        }
    }

    private void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5071, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // This container is hidden when no projects load, which keeps the list and filters out of
        // reach while there is no project id.
        mContentLayout = view.findViewById(R.id.layout_fragment_customer_all);

        TextView titleText = view.findViewById(R.id.tv_header_text);
        titleText.setText("线上客户管理");
        view.findViewById(R.id.header_right_affirm).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // An analytics return of 1 ends the click here, before the patch check and before
                // the search screen is opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5083, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Search is opened with the current project id, which is still null if no project
                // has loaded yet.
                VrCustomerSearchActivity.start(mContext, mProjectId);
            }
        });
        view.findViewById(R.id.tv_export).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5084, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Export is opened with the same project id, so it covers the project shown in the
                // header.
                ExportChooseActivity.startExportChooseActivity(mContext, mProjectId);
            }
        });

        mListView = view.findViewById(R.id.fragment_customer_list);
        mAdapter = new VrCustomerAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(new XListView2.IXListViewListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5085, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // Refresh drops every loaded row and starts again at page 1, keeping the current
                // project and both date ranges.
                page = 1;
                mCustomerList.clear();
                mAdapter.clearList();
                getCustomerList();
            }

            @Override
            public void onLoadMore() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5086, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // The guard plus clearing the flag before the request means repeated scroll-end
                // events fetch one page at a time, e.g. with page 2 loaded and more true, the
                // first event asks for page 3 and later ones are ignored until that answer
                // arrives.
                if (mHasMoreData) {
                    mHasMoreData = false;
                    page++;
                    getCustomerList();
                }
            }
        });

        RelativeLayout projectLayout = view.findViewById(R.id.layout_customer_project);
        projectLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5087, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                showProjectWindow();
            }
        });
        mProjectNameText = view.findViewById(R.id.tv_customer_project);
        mProjectTypeImage = view.findViewById(R.id.iv_customer_project_type);
        mProjectDownImage = view.findViewById(R.id.iv_customer_project);

        // Date filters are wired last; their containers send clicks to this fragment's onClick.
        initFilterView(view);
    }

    private void initFilterView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5072, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        mRlGoldPayDateContainer = view.findViewById(R.id.rl_gold_pay_date_container);
        mTvGoldPayDateTitle = (TextView) view.findViewById(R.id.tv_gold_pay_date_title);
        mIvGoldPayDateIcon = view.findViewById(R.id.iv_gold_pay_date_icon);
        mRlOrderDateContainer = view.findViewById(R.id.rl_order_date_container);
        mTvOrderDateTitle = (TextView) view.findViewById(R.id.tv_order_date_title);
        mIvOrderDateIcon = view.findViewById(R.id.iv_order_date_icon);

        // Registering the fragment itself lets onClick tell the two containers apart by comparing
        // view references.
        mRlGoldPayDateContainer.setOnClickListener(this);
        mRlOrderDateContainer.setOnClickListener(this);
    }

    private void getProjectList() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5073, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The loading indicator is cleared by the observer below once the list arrives.
        showLoading();
        ViewModelProviders.of(this).get(VrCustomerViewModel.class).getProjectList("1").observe(this, new Observer<List<ProjectBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(List<ProjectBean> list) {
                if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 5088, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                hideLoading();
                // A non-empty result always selects the first project, replacing any earlier
                // choice; an empty or null result hides the content and shows the failure toast.
                if (CollectionUtil.isNotEmpty(list)) {
                    mContentLayout.setVisibility(View.VISIBLE);
                    mProjectList = list;
                    initProjectView(0);
                } else {
                    mContentLayout.setVisibility(View.GONE);
                    ToastUtils.showLong(mContext, "项目列表初始化失败！");
                }
            }
        });
    }

    private void getCustomerList() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5074, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing mHasMoreData here blocks load-more until a response sets it again; the result
        // is not returned but arrives through the customer LiveData observed in onViewCreated.
        mHasMoreData = false;
        showLoading();
        // Callers must set page and, for a fresh query, clear mCustomerList and the adapter
        // beforehand, because the observer only appends.
        ViewModelProviders.of(this).get(VrCustomerViewModel.class)
                .getOnLineCustomerList(mProjectId, mGoldPayStartDate, mGoldPayEndDate, mOrderStartDate, mOrderEndDate, "", page);
    }

    private void showProjectWindow() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5075, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Green text and the up arrow mark the popup as open; resetProjectView restores the normal
        // look on cancel or selection.
        mProjectNameText.setTextColor(ContextCompat.getColor(mContext, R.color.tab_press_green));
        mProjectDownImage.setImageResource(R.drawable.icon_drop_up);
        // The popup is built once and reused; its data and listener are set again on every opening
        // so it reflects the latest project list.
        if (mProjectPopup == null) {
            mProjectPopup = new ProjectSelectPopup(mContext);
        }
        mProjectPopup.setData(mProjectList);
        mProjectPopup.setProjectSelectListener(new ProjectSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void cancel() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5089, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                resetProjectView();
            }

            @Override
            public void selectProject(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 5090, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                resetProjectView();
                // The header is reset before initProjectView, so it returns to its closed look
                // while the new project's customers load.
                initProjectView(position);
            }
        });
        // The isShowing check keeps a second tap from showing the popup again while it is already
        // open.
        if (!mProjectPopup.isShowing()) {
            mProjectPopup.showAsDropDown(mProjectNameText);
        }
    }

    private void showDateSelectForGoldPay() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5076, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The up icon marks this filter as open; dismiss or a selection turns it back down.
        mIvGoldPayDateIcon.setImageResource(R.drawable.icon_fill_drop_up);

        if (mDateSelectPopup == null) {
            mDateSelectPopup = new DateSelectPopup(mContext);
        }
        // Replacing the listener points the shared popup's callbacks at the pay-date fields for
        // this opening only.
        mDateSelectPopup.setListener(new DateSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void dismiss() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5091, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                mIvGoldPayDateIcon.setImageResource(R.drawable.icon_fill_drop_down);
            }

            @Override
            public void cancel() {
            }

            @Override
            public void selectDate(String start, String end) {
                if (PatchProxy.proxy(new Object[]{start, end}, this, changeQuickRedirect, false, 5092, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The new bounds replace the old ones and the query restarts at page 1, with the
                // order-date range still applied in the same request.
                mGoldPayStartDate = start;
                mGoldPayEndDate = end;
                page = 1;
                mCustomerList.clear();
                mAdapter.clearList();
                getCustomerList();
                mIvGoldPayDateIcon.setImageResource(R.drawable.icon_fill_drop_down);
                // The title shows the range joined by a hyphen only when both ends are non-empty,
                // e.g. start S and end E show as S-E; otherwise the default label comes back.
                if (Tools.isNotEmpty(start) && Tools.isNotEmpty(end)) {
                    mTvGoldPayDateTitle.setText(start + '-' + end);
                } else {
                    mTvGoldPayDateTitle.setText(UIUtils.getString(R.string.customer_filter_gold_pay_time));
                }
            }
        });
        // Preloads the popup with this filter's current range so it opens on what is already
        // applied.
        mDateSelectPopup.setInitData(mGoldPayStartDate, mGoldPayEndDate);
        if (!mDateSelectPopup.isShowing()) {
            mDateSelectPopup.showAsDropDown(mRlGoldPayDateContainer);
        }
    }

    private void showDateSelectForOrder() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5077, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Same flow as the pay-date filter, but bound to the order-date icon, fields and
        // container.
        mIvOrderDateIcon.setImageResource(R.drawable.icon_fill_drop_up);

        if (mDateSelectPopup == null) {
            mDateSelectPopup = new DateSelectPopup(mContext);
        }
        // Replacing the listener points the shared popup's callbacks at the order-date fields for
        // this opening only.
        mDateSelectPopup.setListener(new DateSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void dismiss() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5093, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                mIvOrderDateIcon.setImageResource(R.drawable.icon_fill_drop_down);
            }

            @Override
            public void cancel() {

            }

            @Override
            public void selectDate(String start, String end) {
                if (PatchProxy.proxy(new Object[]{start, end}, this, changeQuickRedirect, false, 5094, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Order bounds change on their own, and the pay-date range stays applied in the
                // same request.
                mOrderStartDate = start;
                mOrderEndDate = end;
                page = 1;
                mCustomerList.clear();
                mAdapter.clearList();
                getCustomerList();
                mIvOrderDateIcon.setImageResource(R.drawable.icon_fill_drop_down);
                // Same title rule as the pay-date filter: a hyphenated range only when both ends
                // are non-empty, else the default order-time label.
                if (Tools.isNotEmpty(start) && Tools.isNotEmpty(end)) {
                    mTvOrderDateTitle.setText(start + '-' + end);
                } else {
                    mTvOrderDateTitle.setText(UIUtils.getString(R.string.customer_filter_order_time));
                }
            }
        });
        // Preloads the popup with the order range already applied, overwriting whatever the
        // pay-date filter last set.
        mDateSelectPopup.setInitData(mOrderStartDate, mOrderEndDate);
        if (!mDateSelectPopup.isShowing()) {
            mDateSelectPopup.showAsDropDown(mRlOrderDateContainer);
        }
    }

    /**
     * Restores the header's closed look with the down arrow and black text.
     */
    private void resetProjectView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5078, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        mProjectDownImage.setImageResource(R.drawable.icon_drop_down);
        mProjectNameText.setTextColor(ContextCompat.getColor(mContext, R.color.black));
    }

    /**
     * Position must be a valid index into mProjectList; it is 0 after each list load, and the
     * popup's pick otherwise.
     */
    private void initProjectView(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 5079, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing both lists and resetting page before the fetch keeps rows from the previous
        // project out of the new results.
        mCustomerList.clear();
        mAdapter.clearList();
        page = 1;
        ProjectBean projectBean = mProjectList.get(position);
        mProjectId = projectBean.id;
        mProjectNameText.setText(projectBean.project_name);
        mProjectTypeImage.setHouseType(projectBean.property_code);
        getCustomerList();
        mAdapter.setProjectId(mProjectId);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5080, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Views are matched by reference against the two containers; a click from any other view
        // falls through with no effect.
        if (mRlGoldPayDateContainer == v) {
            showDateSelectForGoldPay();
        } else if (mRlOrderDateContainer == v) {
            showDateSelectForOrder();
        }
    }
}
