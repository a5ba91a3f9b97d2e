/*
 * Shows recent conversations of types 1 and 2 as a list, fetched when the view is created. The IM
 * fetch goes through a LifecycleCallbackListener, and its result is filtered so only conversations
 * with a latest message or a draft remain. An empty result or a failed fetch swaps the list for a
 * no-data view built lazily from the business dependency. Row taps go to a listener the host sets,
 * and the pending fetch is cleared when the view is destroyed.
 */
package com.cydetec.anchang.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.fragment.BaseFragment;
import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.RecentContactsAdapter;
import com.cydetec.sdk.chatui.conv.RecentContactsFragment;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.PlaceholderView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.exception.IMException;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class RecentContactsFragment2 extends BaseFragment implements LifecycleCallbackListener.IGetActivityCallback {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Tag handed to the adapter. It is taken from RecentContactsFragment rather than from this
     * class.
     */
    private static final String IMAGE_LOAD_TAG = RecentContactsFragment.class.getSimpleName();

    private ListView mListView;
    private RecentContactsAdapter mAdapter;
    private OnItemClickListener<ConvBean> mOnItemClickListener;
    // empty view for list view
    private View mNoDataView = null;

    /**
     * Holds the conversation fetch so onDestroyView can drop it.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_recent_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) ViewHelper.findView(view, R.id.listview);
        mAdapter = new RecentContactsAdapter(getContext(), IMAGE_LOAD_TAG);
        mListView.setAdapter(mAdapter);
        // Taps are ignored while no listener is set. The listener gets the adapter's item at the
        // tapped position.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, mAdapter.getItem(position), view);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Each view creation starts a new fetch, since the earlier one is cleared in
        // onDestroyView.
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Clearing stops the fetch callback from touching views that are gone; the composite stays
        // usable, so a recreated view can add a new fetch.
        if (mCompositeSubscription.hasSubscriptions())
            mCompositeSubscription.clear();
        super.onDestroyView();
    }

    /**
     * Can be set before or after the view exists, because the click handler reads the field at tap
     * time.
     */
    public void setOnItemClickListener(OnItemClickListener<ConvBean> listener) {
        this.mOnItemClickListener = listener;
    }

    private void loadData() {
        // Passing this fragment lets the callback wrapper reach its activity. The returned
        // subscription joins the composite.
        mCompositeSubscription.add(IM.getInstance().fetchConvList(new LifecycleCallbackListener<List<ConvBean>>(this) {

            @Override
            public void onResponseImpl(List<ConvBean> response) {
                List<ConvBean> filterList = filterConv(response);
                // Both a null response and a list with nothing left after filtering show the
                // no-data view.
                if (CollectionUtil.isEmpty(filterList)) {
                    showNoDataView();
                } else {
                    mAdapter.setDatas(filterList);
                    showListView();
                }
                // A null list is logged with size -1.
                Logg.d(TAG, "fetchConvList onResponse, size: %d, after filter: %d",
                        (response == null) ? -1 : response.size(),
                        (filterList == null) ? -1 : filterList.size());
            }

            @Override
            public void onErrorImpl(IMException e) {
                // A failure clears any rows shown before and falls back to the no-data view.
                mAdapter.setDatas(null);
                showNoDataView();
                Logg.d(TAG, "fetchConvList fail", e);
            }
        }));
    }

    /**
     * Keeps type 1 and type 2 conversations that have a latest message or a draft, in input order.
     * For example, a type 1 with a message, a type 2 with neither and a type 3 with a message give
     * a one-element list. A null list returns null.
     */
    private List<ConvBean> filterConv(List<ConvBean> list) {
        if (list == null) {
            return null;
        }
        List<ConvBean> resultList = new ArrayList<>();
        for (ConvBean convBean : list) {
            if ((convBean.convType == 1)
                    || (convBean.convType == 2)) {
                if ((convBean.latestMsg != null)
                        || (convBean.draftBean != null)) {
                    resultList.add(convBean);
                }
            }
        }
        return resultList;
    }

    private void showNoDataView() {
        setupNoDataView();
        // If no empty view could be built, the list stays as it is.
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void showListView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
        mListView.setVisibility(View.VISIBLE);
    }

    private void setupNoDataView() {
        // Built only once: the business dependency's no-data view replaces the placeholder, and
        // the view placed in the layout is kept for later toggles. A null view is only logged, so
        // the next call tries again.
        if (mNoDataView == null) {
            View view = getView();
            assert (view != null);
            PlaceholderView placeholderView = (PlaceholderView) ViewHelper.findView(view,
                    R.id.chatui_chat_recent_conv_list_empty_placeholder);
            ViewGroup parent = (ViewGroup) placeholderView.getParent();
            View emptyView = ChatUiSdk.getBusinessDependency().getNoDataView(getContext(), parent, false, 2);
            if (emptyView == null) {
                Logg.e(TAG, "empty view not set");
            } else {
                placeholderView.setReplacedView(emptyView);
                mNoDataView = placeholderView.replace();
            }
        }
    }
}
