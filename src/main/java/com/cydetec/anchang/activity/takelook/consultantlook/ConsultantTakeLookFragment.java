/*
 * Shows a project's take-look records in a two-tab list, one tab per status value, with
 * pull-to-refresh and paged loading. Every load goes through getTakeLookData, which asks the
 * shared view model for a page. The answer comes back through the observer set in initData, which
 * appends rows and decides whether more pages can be pulled. Tab changes, refresh, setProjectId
 * and successful row actions all clear the list and restart at page one, while load-more only
 * advances the page.
 */
package com.cydetec.anchang.activity.takelook.consultantlook;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseFragment;
import com.cydetec.anchang.activity.takelook.LookActionUtils;
import com.cydetec.anchang.activity.takelook.TakeLookViewModel;
import com.cydetec.anchang.entity.VisitListEntity;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cyrivia.support.listview.AbsListAdapter;
import com.cyrivia.support.listview.AbsViewHolder;

import java.util.List;

public class ConsultantTakeLookFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private XListView2 mListView;
    private Adapter mAdapter;
    /**
     * Selected tab position, 0 or 1; it indexes consultantStatus and is read by row holders to
     * pick the display type.
     */
    public int mCurPositon;
    private String mProjectId;
    /**
     * One-based page number of the next request, reset to 1 whenever the list is cleared.
     */
    private int mPage = 1;
    private View mView;

    // Status filter sent to the server for each tab position
    private String[] consultantStatus = {"1", "2"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_online_takelook, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTabLayout = view.findViewById(R.id.tb_tablayout);
        mListView = view.findViewById(R.id.lv_listview);

        mTabLayout.addTab(mTabLayout.newTab().setText("带看有效"));
        mTabLayout.addTab(mTabLayout.newTab().setText("带看无效"));
        mAdapter = new Adapter(mContext);
        mListView.setAdapter(mAdapter);
        // Paging stays off until a response shows that more than one page exists.
        mListView.setPullLoadEnable(false);

        // Switching tabs clears the old tab's rows and starts again at page one of the new status.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mCurPositon = tab.getPosition();
                mPage = 1;
                mAdapter.clearList();
                getTakeLookData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mListView.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                mAdapter.clearList();
                getTakeLookData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent; if the response comes back
                // null, the observer steps it back.
                mPage += 1;
                getTakeLookData();
            }
        });

        initData();
    }

    private void initData() {
        // Observers tied to this fragment are removed first, so a repeated call does not register
        // a second observer that would append every page twice.
        ViewModelProviders.of(this).get(TakeLookViewModel.class).mTakeLookList.removeObservers(this);
        ViewModelProviders.of(this).get(TakeLookViewModel.class).mTakeLookList
                .observe(this, new Observer<VisitListEntity.DataBean>() {
                    @Override
                    public void onChanged(VisitListEntity.DataBean dataBean) {
                        hideLoading();
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        // A non-null response with no results adds nothing and leaves the paging
                        // state as it was.
                        if (dataBean != null && CollectionUtil.isNotEmpty(dataBean.getResults())) {
                            mAdapter.addList(dataBean.getResults());
                            boolean canLoadMore;
                            // Example: with total_pages 3, mPage 2 keeps paging on, while mPage 3
                            // turns it off.
                            if (dataBean.getTotal_pages() <= mPage) {
                                canLoadMore = false;
                            } else {
                                canLoadMore = true;
                            }
                            mListView.setPullLoadEnable(canLoadMore);
                        } else if (dataBean == null && mPage > 1) {
                            // A failed load-more asks for the same page on the next pull.
                            mPage--;
                        }
                    }
                });
    }

    private void getTakeLookData() {
        // Skips the request when the fragment has no host activity.
        if (getActivity() == null) {
            return;
        }
        setProgressbar();
        ViewModelProviders.of(this).get(TakeLookViewModel.class).getOnlineLookList(mProjectId, "999", mPage, "0", null, consultantStatus[mCurPositon]);
    }

    /**
     * Must be called after onViewCreated, since mAdapter is created there; it switches the project
     * and reloads page one of the current tab.
     */
    public void setProjectId(String projectId) {
        mProjectId = projectId;
        mPage = 1;
        mAdapter.clearList();
        getTakeLookData();
    }

    class Adapter extends AbsListAdapter<VisitListEntity.DataBean.ResultsBean> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(List<Class<? extends AbsViewHolder<VisitListEntity.DataBean.ResultsBean>>> models) {
            // Registers the single row type used for every item.
            models.add(ViewHolder.class);
        }

        /**
         * Performs the same reset and reload as a pull-to-refresh, and can be called from row
         * holders.
         */
        public void refreshData() {
            mPage = 1;
            clearList();
            getTakeLookData();
        }

        public int getCurPosition() {
            return mCurPositon;
        }
    }

    static class ViewHolder extends AbsViewHolder<VisitListEntity.DataBean.ResultsBean> {

        @BindView(R.id.lv_look_view)
        OnLineLookView lookView;

        @Override
        public void bindView(VisitListEntity.DataBean.ResultsBean bean, int position, Context context) {
            // Rows on tab position 1 are shown with type 3, and rows on tab 0 with type 1.
            int type = ((Adapter) getAdapter()).getCurPosition() == 1 ? 3 : 1;
            lookView.setData(bean, type, true);
            // Click listeners are set again on every bind, so a reused row's buttons act on the id
            // of the bean it currently shows.
            lookView.getCheckBtn().setOnClickListener((v -> {
                LookActionUtils.showConfirmPopup(context, mView, bean.getId(), listener);
            }));
            lookView.getRejectBtn().setOnClickListener((v -> {
                LookActionUtils.showInvalidPopup(context, bean.getId(), 3, "", listener);
            }));
            lookView.getInvalidBtn().setOnClickListener((v -> {
                LookActionUtils.showInvalidPopup(context, bean.getId(), 4, "999", listener);
            }));
        }

        /**
         * Any successful action from these popups reloads page one of the current tab, so the
         * changed record appears with its new state.
         */
        private LookActionUtils.ActionListener listener = new LookActionUtils.ActionListener() {
            @Override
            public void success() {
                ((Adapter) getAdapter()).refreshData();
            }
        };

        @Override
        public int requestLayoutId() {
            return R.layout.item_online_takelook;
        }
    }
}
