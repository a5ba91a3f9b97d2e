package com.cydetec.sdk.chatui.conv.convlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.refresh.CommonPullToRefreshView;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.DisturbSettingEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.service.IMService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversation list screen. Subclasses choose which conversation types to fetch by filling
 * mConvTypeList in initConvTypeList, and can enable search through containSearch. The list
 * refreshes whenever the IM layer reports a conversation change or a do-not-disturb setting
 * changes.
 */
public class BaseConversationListFragment extends ChatUiBaseFragment implements ConvListener, LifecycleCallbackListener.IGetActivityCallback, FastPositionUnreadConvInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ConversationListAdapter mAdapter;
    private CommonPullToRefreshView mPullToRefreshLayout;
    protected final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    private final IM mIm = IM.getInstance();
    protected List<Integer> mConvTypeList;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * mShouldScroll and mToPosition carry a pending second scroll pass from smoothMoveToPosition
     * to the idle state of the scroll listener.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    /**
     * Passed to ConversationListHelper.getSortedConvList on every fetch. Subclasses set it before
     * the first fetch, which happens in onCreateView.
     */
    protected boolean isCareFoldedAccountList = true;//是否关注折叠账号

    @Override
    public Context getPluginContext() {
        // When a patch is installed for this method, the call is dispatched to it and the body
        // below is skipped. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11839, new Class[0], Context.class)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11839, new Class[0], Context.class);
        }
        return getContext();
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 11840, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity}, this, changeQuickRedirect, false, 11840, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        // Registered here and removed in onDetach so the @Subscribe handler only receives events
        // while attached. EventBus throws if the same subscriber is registered twice, so this
        // pairing must stay one-to-one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11841, new Class[0], Void.TYPE);
            return;
        }
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 11842, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 11842, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Must run before initView, because initView starts the first fetch with mConvTypeList.
        initConvTypeList();
        View view = getPluginLayoutInflater().inflate(R.layout.chatui_fragment_conversation_list_base, container, false);
        initView(view);
        return view;
    }

    /**
     * Default is an empty type list. Subclasses override this to choose which conversations are
     * fetched.
     */
    public void initConvTypeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11843, new Class[0], Void.TYPE);
            return;
        }
        mConvTypeList = new ArrayList<>();
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 11844, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 11844, new Class[]{View.class}, Void.TYPE);
            return;
        }
        //下拉刷新相关
        mPullToRefreshLayout = ViewHelper.findView(view, R.id.conv_list_pull_to_refresh_layout);
        // Pull-to-refresh only asks the IM service to sync and closes the spinner at once. New
        // data arrives later through onConvUpdated.
        mPullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //通知服务端拉取消息
                if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, false, 11858, new Class[]{PtrFrameLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{frame}, this, changeQuickRedirect, false, 11858, new Class[]{PtrFrameLayout.class}, Void.TYPE);
                    return;
                }
                // Prefers the plugin context and falls back to the plain context only when the
                // plugin context is null.
                IMService.sendSyncMsgBroadcastReceiver(IMManager.getInstance().getPluginContext() == null ?
                        IMManager.getInstance().getContext() : IMManager.getInstance().getPluginContext());
                mPullToRefreshLayout.refreshComplete();
            }
        });

        recyclerView = ViewHelper.findView(view, R.id.chatui_conv_list_recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getPluginContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new ConversationListAdapter(getPluginContext(), getActivity(), containSearch());
        recyclerView.setAdapter(mAdapter);
        // Loading state stays until the first fetch callback replaces it with data or the empty
        // view.
        mAdapter.showLoading();

        recyclerView.addOnScrollListener(mOnScrollListner);
        getConvList();
        // Unregistered in onDestroyView, but only while ChatUiSdk.isLogin() is true.
        IM.getInstance().registerConvListener(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11845, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11845, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The adapter is null until onCreateView has run.
        if (mAdapter != null) {
            mAdapter.resetFastUnreadConvPosition();
            //删除页面点击按钮的点击态
            ConversationListHelper.clearConvListItemClickState(recyclerView, mAdapter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // setUserVisibleHint can arrive before the view exists, so the adapter is null-checked
        // below.
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11846, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11846, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mAdapter != null) {
                mAdapter.resetFastUnreadConvPosition();
                //删除页面点击按钮的点击态
                ConversationListHelper.clearConvListItemClickState(recyclerView, mAdapter);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11847, new Class[0], Void.TYPE);
            return;
        }
        recyclerView.removeOnScrollListener(mOnScrollListner);
        // Listener removal and cancelling the pending fetches both run only when logged in.
        if (ChatUiSdk.isLogin()) {
            IM.getInstance().unregisterConvListener(BaseConversationListFragment.this);
            Logg.d(TAG, "onDestroyView");
            if (mCompositeSubscription.hasSubscriptions()) {
                mCompositeSubscription.unsubscribe();
            }
        }
        super.onDestroyView();
    }

    /**
     * Shared by every fetch. A response replaces the whole list. An error keeps whatever is
     * already shown.
     */
    protected final CallBackListener<List<ConvBean>> mFetchConvCallBack = new LifecycleCallbackListener<List<ConvBean>>(this) {
        @Override
        public void onResponseImpl(List<ConvBean> convList) {
            if (PatchProxy.isSupport(new Object[]{convList}, this, changeQuickRedirect, false, 11854, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{convList}, this, changeQuickRedirect, false, 11854, new Class[]{List.class}, Void.TYPE);
                return;
            }
            // The refresh spinner is closed on both success and error, so it never stays open
            // after a fetch.
            mPullToRefreshLayout.refreshComplete();
            mAdapter.resetFastUnreadConvPosition();
            Logg.d(TAG, "getConvList: list size: " + (convList == null ? "null" : convList.size()));
            List<IConvListItem> dataList = ConversationListHelper.getSortedConvList(convList, isCareFoldedAccountList, ChatUiSdk.getChatConvListDependency());
            // A null or empty result shows the empty view instead of setting an empty data list.
            if (CollectionUtil.isEmpty(dataList)) {
                mAdapter.showEmpty();
            } else {
                mAdapter.setDataList(dataList);
            }
        }

        @Override
        public void onErrorImpl(IMException e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 11855, new Class[]{IMException.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{e}, this, changeQuickRedirect, false, 11855, new Class[]{IMException.class}, Void.TYPE);
                return;
            }
            mPullToRefreshLayout.refreshComplete();
            mAdapter.resetFastUnreadConvPosition();
            // Existing data is kept on failure. The empty view appears only if nothing has loaded
            // yet. The toast is shown either way.
            if (mAdapter.isEmpty()) {
                mAdapter.showEmpty();
            }
            Logg.w(TAG, "getConvList.onError", e);
            ToastUtil.toast(getPluginContext(), R.string.chatui_conv_fail_to_get_converation_list);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoNotDisturbSettingEvent(DisturbSettingEvent settingEvent) {
        if (PatchProxy.isSupport(new Object[]{settingEvent}, this, changeQuickRedirect, false, 11848, new Class[]{DisturbSettingEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{settingEvent}, this, changeQuickRedirect, false, 11848, new Class[]{DisturbSettingEvent.class}, Void.TYPE);
            return;
        }
        Logg.d(TAG, "DisturbSettingEvent, convId: %d, setting: %d", settingEvent.convId, settingEvent.disturbSettingType);
        // EventBus is registered from onAttach, so this can fire before onCreateView.
        // tryGetConvList guards against that.
        tryGetConvList();
    }

    @Override
    public void onConvUpdated() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11849, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11849, new Class[0], Void.TYPE);
            return;
        }
        Logg.d(TAG, "onConvUpdated");
        tryGetConvList();
    }

    /**
     * Events and listener callbacks can arrive before the view is built. Fetching then would make
     * the callback touch a null adapter and refresh layout, so the fetch is skipped and only
     * logged.
     */
    private void tryGetConvList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11850, new Class[0], Void.TYPE);
            return;
        }
        if (mAdapter != null) {
            getConvList();
        } else {
            Logg.w(TAG, "tryGetConvList, mAdapter is null");
        }
    }

    private void getConvList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 11851, new Class[0], Void.TYPE);
            return;
        }
        // Each fetch subscription is kept so onDestroyView can cancel any that are still running.
        mCompositeSubscription.add(mIm.fetchSpecificConvList(mConvTypeList, mFetchConvCallBack));
    }

    protected RecyclerView.OnScrollListener mOnScrollListner = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 11856, new Class[]{RecyclerView.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 11856, new Class[]{RecyclerView.class, int.class}, Void.TYPE);
                return;
            }
            switch (newState) {
                // 当屏幕停止滚动时为0；当屏幕滚动时为1；
                case RecyclerView.SCROLL_STATE_IDLE:
                    //继续滚动到目标位置
                    if (mShouldScroll) {
                        mShouldScroll = false;
                        smoothMoveToPosition(mToPosition);
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // A manual drag resets the fast-unread position, so the next tap starts over
                    // from the adapter's reset position.
                    if (mAdapter != null) {
                        mAdapter.resetFastUnreadConvPosition();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 11857, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 11857, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * 通过外部调用，有效点击，快速定位到最近一条未读会话
     *
     * @return 如果为true，表示主界面外部处理，Tab闪烁等问题，否则，列表处理。
     */
    @Override
    public boolean notifyPositionEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11852, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11852, new Class[0], Boolean.TYPE);
        }
        //添加点击Tab行为
        ChatUiSdk.getChatStatisticalAnalysisDependency().onFastPositionUnreadConvClickEvent();
        // Scrolls only when the adapter reports a position event. Always returns false, so the
        // caller leaves handling to the list.
        if (mAdapter != null && mAdapter.notifyPositionEvent()) {
            smoothMoveToPosition(mAdapter.getCurFastUnreadConvPosition());
        }
        return false;
    }

    /**
     * 滚动到指定位置
     *
     * @param position 目标位置
     */
    private void smoothMoveToPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 11853, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{position}, this, changeQuickRedirect, false, 11853, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Bounds come from the attached child views, so they cover only what is laid out on
        // screen.
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见项之后，且在最后一个可见项之前
            // smoothScrollToPosition根本不会动，此时调用smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            recyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            // 滚动停止后再次滑动到指定位置
            mShouldScroll = true;
        }
    }

    /**
     * 列表是否包含搜索
     *
     * @return 默认不包含搜索
     */
    public boolean containSearch() {
        return false;
    }
}
