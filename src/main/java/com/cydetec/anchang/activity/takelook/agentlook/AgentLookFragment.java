/*
 * Shows a paged list of visit records filtered by one of four review statuses, which the user
 * picks in a top TabLayout, and lets the user confirm, reject, invalidate or reassign the
 * consultant for a record. Tab selection, pull-to-refresh, load-more, the sort button and outside
 * calls change page, mPosition, top_id and sort_by, and then setdata asks the presenter for that
 * page. getVisitListSuccess merges the page into mResults, which the adapter received at creation,
 * and turns load-more on or off. Row actions arrive as EventBus FirstEvent messages that open a
 * popup or dialog whose confirm button calls the presenter, and audit or consultant success
 * reloads from page 1. The activity's MainViewModel tab LiveData can also push in a project,
 * status tab and top_id.
 */
package com.cydetec.anchang.activity.takelook.agentlook;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseFragment;
import com.cydetec.anchang.activity.main.MainTabEntity;
import com.cydetec.anchang.activity.main.MainViewModel;
import com.cydetec.anchang.activity.takelook.LookActionUtils;
import com.cydetec.anchang.entity.AgentListBean;
import com.cydetec.anchang.entity.ConsultantListEntity;
import com.cydetec.anchang.entity.VisitListEntity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.XListView2;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view side of AgentLookFragmentContract, but builds its own presenter in onCreate
 * instead of taking one through setPresenter.
 */
public class AgentLookFragment extends BaseFragment implements AgentLookFragmentContract.View {
    private static final String TAG = "AgentLookFragment";
    /**
     * Every PatchProxy.proxy call in this class is given this field; when the returned result has
     * isSupported set, the method returns at once (with proxy.result where it returns a value) and
     * its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One-shot flag read by setdata: when true, the next setdata shows the progress dialog and
     * clears the flag, so pull-to-refresh and load-more never show it, while the first load after
     * view creation, a tab switch or an audit/consultant update do.
     */
    boolean isStart = false;
    /**
     * One-based page number sent with each request; onLoadMore raises it, and getVisitListFailure
     * lowers it again so the same page is retried.
     */
    int page = 1;
    /**
     * Passed to getVisitList as is; it is set from the tab LiveData and cleared by pull-to-refresh
     * and the sort button, while tab switches and refreshData keep it.
     */
    String top_id = "";
    /**
     * Index of the selected status tab, from 0 to 3; it indexes both type and state and is also
     * handed to the adapter as its type.
     */
    int mPosition = 0;
    AgentLookFragmentPresenter mPresenter;
    /**
     * The list given to OfflineLookAdapter when it is built; the fragment clears and appends to
     * this same list and then tells the adapter to refresh.
     */
    List<VisitListEntity.DataBean.ResultsBean> mResults = new ArrayList<>();
    @ViewInject(R.id.fragment_look_list)
    XListView2 fragment_look_list;
    /**
     * Stays null until setProjectId or the tab LiveData supplies it, and is passed to the
     * presenter unchanged.
     */
    String project_id;

    OfflineLookAdapter mAdapter;
    @ViewInject(R.id.mtop_tablayout)
    private TabLayout mTopTabLayout;

    @ViewInject(R.id.im_order)
    ImageView im_order;
    /**
     * Sort flag sent with each request, either "0" or "1"; the im_order button swaps it.
     */
    private String sort_by="0";

    /**
     * Status codes sent with getVisitList, in the same order as state: tab i sends type[i], so the
     * third tab sends "3". The audit actions reuse "2", "3" and "4" as the new status.
     */
    private static String[] type = {"1", "2", "3", "4"};

    /**
     * Tab titles; their count sets the number of tabs, and they must stay the same length and
     * order as type.
     */
    private static String[] state = {"待审核", "审核通过", "审核驳回", "带看无效"};
    /**
     * Set by the sort button so the next successful load replaces the rows instead of appending,
     * because the sort click does not clear mResults itself; every success resets it.
     */
    private boolean isSortChanged = false;

    /**
     * Measures the adapter's first row with unspecified size (0, 0) and sets the ScrollView height
     * to that row height times limited; for a 120 px row and limited 7 the height becomes 840 px.
     * It needs at least one adapter row and treats every row as the height of the first.
     */
    public static void setScrollViewHeightBaseOnChildren(ListView listView, ScrollView mSv, int limited) {
        if (PatchProxy.proxy(new Object[]{listView, mSv, new Integer(limited)}, null, changeQuickRedirect, true, 4728, new Class[]{ListView.class, ScrollView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View listItem = listView.getAdapter().getView(0, null, listView);
        listItem.measure(0, 0);
        int listItemHeight = listItem.getMeasuredHeight();
        // 获取ScrollView的布局参数
        ViewGroup.LayoutParams params = mSv.getLayoutParams();
        params.height = listItemHeight * limited;

        // 最后再将参数设置给ScrollView
        mSv.setLayoutParams(params);
    }

    /**
     * Index of the checked row in the consultant dialog; -1 means nothing is chosen, and the last
     * index (size - 1) is the free-text "other" row. It is a field, so each new dialog resets it.
     */
    private int selectedPosition = 0;

    /**
     * Toggles the soft keyboard from a Context; it is used when a typed consultant name is
     * rejected, so the user can correct it.
     */
    private static void showSoftInput(Context mActivity) {
        if (PatchProxy.proxy(new Object[]{mActivity}, null, changeQuickRedirect, true, 4729, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(1000, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard using the window token of the given EditText, which must be attached to a
     * window for this to work.
     */
    private static void hideSoftInput(Context mActivity, EditText et) {
        if (PatchProxy.proxy(new Object[]{mActivity, et}, null, changeQuickRedirect, true, 4730, new Class[]{Context.class, EditText.class}, Void.TYPE).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4731, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Pairs with the register call in onCreate, so the fragment stops receiving FirstEvent
        // messages once destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4732, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        // The progress dialog lives in BaseFragment and is created by setProgressbar; cancelling
        // and nulling it here keeps a dialog from outliving the view, and dismiss() checks for
        // null afterward.
        if (progressbar != null) {
            progressbar.cancel();
            progressbar = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4733, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Registers before any view exists so row actions posted as FirstEvent reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        mPresenter = new AgentLookFragmentPresenter(this);
        // The observer uses the activity as its lifecycle owner, so it keeps receiving tab changes
        // as long as the activity lives, even when this fragment has no view.
        ViewModelProviders.of(getActivity()).get(MainViewModel.class).mTabChangeLiveData.observe(getActivity(), new Observer<MainTabEntity>() {
            @Override
            public void onChanged(MainTabEntity mainTabEntity) {
                if (PatchProxy.proxy(new Object[]{mainTabEntity}, this, changeQuickRedirect, false, 4756, new Class[]{MainTabEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only changes for the "visited" module are applied; any other module value is
                // ignored.
                if (TextUtils.equals("visited", mainTabEntity.module)) {
                    project_id = mainTabEntity.project_id;
                    mPosition = mainTabEntity.status_position;
                    top_id = mainTabEntity.top_id;
                    // Before onCreateView the tab layout is still null, and the stored mPosition
                    // then decides the first selected tab in initTabView. Selecting a tab that
                    // differs from the current one fires onTabSelected, which reloads; selecting
                    // the current tab goes to onTabReselected, which does nothing.
                    if (mTopTabLayout != null) {
                        mTopTabLayout.getTabAt(mPosition).select();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4734, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        uicode = "see";
        View view = inflater.inflate(R.layout.fragment_look, container, false);
        // Fills every @ViewInject field from the inflated view; all view fields stay null until
        // this runs.
        ViewUtils.inject(this, view);
        // Load-more stays off until a response shows that more pages exist.
        fragment_look_list.setPullLoadEnable(false);
        fragment_look_list.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4765, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Pull-to-refresh starts over: page 1, empty list, no top_id and load-more off
                // until the response arrives.
                page = 1;
                mResults.clear();
                top_id = "";
                fragment_look_list.setPullLoadEnable(false);
                setdata();
            }

            @Override
            public void onLoadMore() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4766, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Asks for the next page; a failed request lowers page again in
                // getVisitListFailure.
                page++;
                setdata();
            }
        });
        fragment_look_list.setPullLoadEnable(false);
        // Makes the first setdata after view creation show the progress dialog.
        isStart = true;
        im_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and nothing else runs;
                // every click, check and item listener here starts the same way.
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4767, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Switching sort order restarts from page 1 without top_id. "1" becomes "0" with
                // icon_gaibianshunxu, and anything else becomes "1" with icon_default.
                top_id = "";
                if (sort_by.equals("1")){
                    sort_by = "0";
                    im_order.setImageResource(R.drawable.icon_gaibianshunxu);
                    page = 1;
                    setdata();
                }else{
                    sort_by = "1";
                    im_order.setImageResource(R.drawable.icon_default);
                    page = 1;
                    setdata();
                }
                // Tells getVisitListSuccess to drop the old rows before adding the newly sorted
                // page.
                isSortChanged = true;
            }
        });
        initTabView();
        return view;
    }

    public void setdata() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4735, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter is built on the first call with the shared mResults and current tab; later
        // calls only update its type and refresh it.
        if (mAdapter == null) {
            mAdapter = new OfflineLookAdapter(mContext, mResults, mPosition);
            fragment_look_list.setAdapter(mAdapter);
        } else {
            mAdapter.setType(mPosition);
            mAdapter.notifyDataSetChanged(true);
        }
        if (isStart) {
            isStart = false;
            show();
        }
        // Requests ten rows per page; on the second tab's page 2 this sends ("2", project_id, "2",
        // "10", top_id, sort_by). The answer arrives in getVisitListSuccess or
        // getVisitListFailure.
        mPresenter.getVisitList(type[mPosition], project_id, page + "", "10", top_id,sort_by);

    }


    /**
     * Adds one tab per state entry and selects the one at mPosition. The listener is attached
     * after the tabs exist, so adding them does not start a load.
     */
    private void initTabView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < state.length; i++) {
            mTopTabLayout.addTab(mTopTabLayout.newTab().setText(state[i]), i == mPosition);
        }
        mTopTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false, 4768, new Class[]{TabLayout.Tab.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A tab switch reloads page 1 for the new status with the progress dialog, keeping
                // top_id.
                mPosition = tab.getPosition();
                page = 1;
                mResults.clear();
                fragment_look_list.setPullLoadEnable(false);
                isStart = true;
                setdata();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * refresh data
     */
    public void refreshData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4737, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reloads page 1 of the current tab without the progress dialog and keeps top_id.
        page = 1;
        mResults.clear();
        fragment_look_list.setPullLoadEnable(false);
        setdata();
    }

    @Override
    public void getVisitListSuccess(VisitListEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4738, new Class[]{VisitListEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both indicators are stopped whichever gesture started the request.
        fragment_look_list.stopRefresh();
        fragment_look_list.stopLoadMore();
        entity.getData().getTotal_records();
        // Load-more is on only while the current page is below the total: page 2 of 3 turns it on,
        // and page 3 of 3 or 0 of 0 turns it off.
        if (entity.getData().getCurrent_page() >= entity.getData().getTotal_pages()) {
            fragment_look_list.setPullLoadEnable(false);
        } else {
            fragment_look_list.setPullLoadEnable(true);
        }
        List<VisitListEntity.DataBean.ResultsBean> results = entity.getData().getResults();
        // A non-empty page is appended, or replaces the rows after a sort change; an empty page
        // only shows a toast and leaves the current rows in place.
        if (results != null && results.size() > 0) {
            if(isSortChanged){
                mResults.clear();
            }
            mResults.addAll(results);
        } else {
            ToastUtils.ToastView("无数据", mContext);
        }
        isSortChanged = false;
        mAdapter.notifyDataSetChanged(true);
        // With exactly one row, a one-shot global layout listener asks the list for one more
        // layout pass. On API levels below 16 removeOnGlobalLayoutListener does not exist, so
        // there the listener stays registered.
        if (mAdapter.getCount() == 1) {
            fragment_look_list.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4769, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            fragment_look_list.requestLayout();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                fragment_look_list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
    }

    @Override
    public void getVisitListFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4739, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Undoes the page++ from a failed load-more so the next pull asks for the same page; page
        // 1 is never lowered.
        if (page > 1) {
            page--;
        }
        fragment_look_list.stopRefresh();
        fragment_look_list.stopLoadMore();
    }

    @Override
    public void getUpdateConsultantSuccess(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4740, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // This reloads from page 1 and shows the progress dialog again.
        page = 1;
        mResults.clear();
        fragment_look_list.setPullLoadEnable(false);
        isStart = true;
        setdata();
    }

    @Override
    public void getConsultantListSuccess(ConsultantListEntity entity, String id, String userId, String projectId) {
        if (PatchProxy.proxy(new Object[]{entity, id, userId, projectId}, this, changeQuickRedirect, false, 4741, new Class[]{ConsultantListEntity.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        showEditConsultant(entity.getData(), id);
    }

    @Override
    public void getUpdateConsultantFailure() {
    }

    @Override
    public void getConsultantListFailure() {
    }

    @Override
    public void getVisitAuditSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After confirm, reject or invalid succeeds, the current tab is reloaded from page 1 with
        // the progress dialog, since the changed record may now belong to another status.
        page = 1;
        mResults.clear();
        fragment_look_list.setPullLoadEnable(false);
        isStart = true;
        setdata();
    }

    @Override
    public void getVisitAuditFailure() {
    }

    @Override
    public void showToast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 4743, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastUtils.showShort(mContext, msg);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4744, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // mContext must be an Activity here; the dialog is skipped while the activity is
        // finishing, because a dialog cannot be shown on a window that is going away.
        if (!((Activity) mContext).isFinishing())
            setProgressbar();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4745, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (progressbar != null)
            progressbar.dismiss();
    }

    @Override
    public void error(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 4746, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastUtils.ToastView(msg, mContext);
    }

    @Override
    public void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        JsonUtil.showExitDialog(mContext);
    }

    @Override
    public void setPresenter(AgentLookFragmentContract.Presenter presenter) {
    }

    /**
     * Each message string is tested on its own, in turn, against a fixed action name. msg must not
     * be null, since equals is called on it; getContent carries the visit id used by every action.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4748, new Class[]{FirstEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        String msg = event.getMsg();
        String id = event.getContent();
        // The phone action needs a non-empty list whose first element is an AgentListBean before
        // it passes the raw list on; the popup is anchored to the tab layout.
        if (msg.equals("拨打电话") && event.getList() != null && event.getList().size() > 0 && event.getList().get(0) instanceof AgentListBean) {
            LookActionUtils.showTelListPopup(mContext, (List) event.getList(), mTopTabLayout);
        }
        if (msg.equals("确认到场")) {
            showPopupConfirm(id);
        }
        if (msg.equals("审核驳回")) {
            showPopupReject(id);
        }
        if (msg.equals("编辑置业顾问")) {
            // For a consultant edit, content1 holds the agent id and content2 the current
            // consultant id; the consultant list then comes back through getConsultantListSuccess,
            // which opens the edit dialog.
            String agent_id = event.getContent1();
            String consultant_id = event.getContent2();
            Log.e(TAG, "id-->>" + agent_id);
            Log.e(TAG, "consultant_id-->>" + consultant_id);
            mPresenter.getConsultantList(project_id, agent_id, id, consultant_id);
        }
        if (msg.equals("带看无效")) {
            showPopupInvalid(id);
        }
    }

    /**
     * Shows a full-screen confirm popup; initPopupWindow already displays it and wires the cancel
     * button, so only the confirm button is set here.
     */
    private void showPopupConfirm(final String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 4749, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.popup_confirm_fragment_look, null);
        TextView tv_confirm = ViewHolder.get(view, R.id.tv_confirm);
        Button btConfirm = ViewHolder.get(view, R.id.bt_confirm);
        Button btCancel = ViewHolder.get(view, R.id.bt_cancel);

        final PopupWindow popupWindow = initPopupWindow(view, btCancel);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4770, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Sends status "2", the same code the second tab lists, with no reason; the list
                // reloads in getVisitAuditSuccess.
                mPresenter.postVisitAudit(id, "2", null);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void showPopupInvalid(final String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 4750, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Invalid uses the shared reason dialog in mode 1.
        showPopupMultiCheck(id, 1);
    }

    private void showPopupReject(final String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 4751, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reject uses the shared reason dialog in mode 0.
        showPopupMultiCheck(id, 0);
    }

    /**
     * One dialog serves two modes: type 0 rejects and type 1 marks the visit invalid. Both collect
     * checked reasons plus optional free text and send them as a JSON array.
     */
    private void showPopupMultiCheck(final String id, final int type) {
        if (PatchProxy.proxy(new Object[]{id, new Integer(type)}, this, changeQuickRedirect, false, 4752, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.popup_reject_fragment_look, null);
        TextView tvReason = ViewHolder.get(view, R.id.tv_reason);
        Button btConfirm = ViewHolder.get(view, R.id.bt_confirm);
        Button btCancel = ViewHolder.get(view, R.id.bt_cancel);
        final EditText etOther = ViewHolder.get(view, R.id.et_other);
        TextView tvWordNum = ViewHolder.get(view, R.id.tv_wordNO);
        final LinearLayout llCheck = ViewHolder.get(view, R.id.ll_reason);
        final CheckBox cbOther = ViewHolder.get(view, R.id.cb_other);

        tvReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

            }
        });

        // In invalid mode the first reason box is removed and the next four are relabelled, which
        // needs at least five CheckBox children in ll_reason. Only a NullPointerException is
        // caught, since getChildAt returns null past the last child, and any labels set before it
        // stay.
        if (type == 1) {
            tvReason.setText("无效原因(可多选)");
            try {
                llCheck.removeViewAt(0);
                ((CheckBox) llCheck.getChildAt(0)).setText("客户已有到访记录且在保护期内");
                ((CheckBox) llCheck.getChildAt(1)).setText("经纪人未陪同到场，开发商不确客");
                ((CheckBox) llCheck.getChildAt(2)).setText("不符合报备规则，开发商不确客");
                ((CheckBox) llCheck.getChildAt(3)).setText("经纪人未填确认单，开发商不确客");
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }


        // Unchecking "other" clears its text, so stale text is never sent later.
        cbOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4771, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (!isChecked) {
                    etOther.setText("");
                }
            }
        });
        // Limits the free-text field through the shared helper, with 50 passed as the limit and
        // the counter and "other" box passed in.
        etOther.addTextChangedListener(StringUtils.TextWatcherToast50(etOther, tvWordNum, 50, mContext, cbOther));
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setView(view);
        final AlertDialog dialogs = dialog.create();
        // Touches outside do not close the dialog, so only its buttons or the back key do.
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.show();


        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4772, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (dialogs != null && dialogs.isShowing()) {
                    dialogs.dismiss();
                }
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4757, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Walks every child of ll_reason, all of which must be CheckBoxes: a checked
                // normal box adds its label, and a checked "other" box adds the typed text. If
                // "other" is checked with no text, a prompt is shown and the dialog stays open.
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < llCheck.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) llCheck.getChildAt(i);
                    boolean isChecked = checkBox.isChecked();
                    String text = checkBox.getText().toString();
                    if (isChecked) {
                        if (checkBox.getId() != R.id.cb_other) {
                            stringList.add(text);
                        } else if (!TextUtils.isEmpty(etOther.getText().toString())) {
                            stringList.add(etOther.getText().toString());
                        } else {
                            if (type == 0) {
                                ToastUtils.showShort(mContext, "请填写驳回原因！");
                            }
                            if (type == 1) {
                                ToastUtils.showShort(mContext, "请填写无效原因！");
                            }
                            return;
                        }
                    }
                }
                // Nothing selected or typed: show the mode's prompt and keep the dialog open.
                if (stringList.size() <= 0) {
                    if (type == 0) {
                        ToastUtils.showShort(mContext, "请选择或填写驳回原因！");
                    }
                    if (type == 1) {
                        ToastUtils.showShort(mContext, "请选择或填写无效原因！");
                    }
                    return;
                }

                // fastjson turns the reasons into a JSON array such as ["reason A","typed text"];
                // reject sends status "3" and invalid sends "4", matching the third and fourth
                // tabs' codes.
                String reason = JSON.toJSONString(stringList);
                if (type == 0) {
                    mPresenter.postVisitAudit(id, "3", reason);
                }
                if (type == 1) {
                    mPresenter.postVisitAudit(id, "4", reason);
                }
                if (dialogs != null && dialogs.isShowing()) {
                    dialogs.dismiss();
                }
            }
        });
    }

    /**
     * Lists the project's consultants plus a final "other" row for a typed name. With three
     * consultants size is 4, rows 0 to 2 show names and row 3 is "other", and nothing is
     * preselected. With none, size is 1 and the lone "other" row is preselected.
     */
    private void showEditConsultant(final List<ConsultantListEntity.DataBean> data, final String id) {
        if (PatchProxy.proxy(new Object[]{data, id}, this, changeQuickRedirect, false, 4753, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.popup_edit_consultant1, null);
        Button btConfirm = ViewHolder.get(view, R.id.bt_confirm);
        Button btCancel = ViewHolder.get(view, R.id.bt_cancel);
        final EditText etName = ViewHolder.get(view, R.id.et_consultant_name);
        final ListView lv = ViewHolder.get(view, R.id.lv_consultant_selected);
        final ScrollView mSv = ViewHolder.get(view, R.id.scrollview);
        final int size;
        if (data != null && data.size() > 0) {
            size = data.size() + 1;
            selectedPosition = -1;
        } else {
            size = 1;
            selectedPosition = 0;
        }
        // This local adapter hides the fragment's mAdapter field inside this method; the list,
        // click and text handlers below all use the local one.
        final BaseAdapter mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return size;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4758, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
                if (proxy.isSupported) {
                    return (View) proxy.result;
                }
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_consultant_selected, parent, false);
                }
                RadioButton radioButton = ViewHolder.get(convertView, R.id.rb_consultant);
                // The radio state comes only from selectedPosition, so recycled rows never keep an
                // old check.
                if (selectedPosition == position) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
                // The last row is always "other"; every earlier row reads its name from data at
                // the same index.
                if (position == size - 1) {
                    radioButton.setText("其他");
                } else {
                    radioButton.setText(data.get(position).getUser_name());
                }
                return convertView;
            }
        };
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4759, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Picking a named row clears and unfocuses the typed name and hides the keyboard,
                // so only one source of the name stays; picking "other" moves focus to the name
                // field.
                selectedPosition = position;
                if (position != size - 1) {
                    hideSoftInput(mContext, etName);
                    etName.setText("");
                    etName.clearFocus();
                } else {
                    etName.requestFocus();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        lv.setAdapter(mAdapter);

        // Posted so it runs after the list is attached. More than seven rows cap the ScrollView at
        // seven row heights, so nine consultants plus "other" show seven rows and scroll the rest.
        lv.post(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4760, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (mAdapter.getCount() > 7) {
                    setScrollViewHeightBaseOnChildren(lv, mSv, 7);
                }
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4761, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Typing any text selects the "other" row and scrolls to it; clearing the text
                // leaves the selection unchanged.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (selectedPosition != size - 1) {
                        selectedPosition = size - 1;
                        mAdapter.notifyDataSetChanged();
                        lv.smoothScrollToPosition(selectedPosition);
                    }
                }
            }
        });


        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setView(view);
        final AlertDialog dialogs = dialog.create();
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.show();

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4762, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // -1, meaning no choice yet, fails the range check and only shows a prompt. For
                // "other", a name over 15 characters is refused and the keyboard is toggled back
                // while the dialog stays open; length is the only check here.
                if (selectedPosition >= 0 && selectedPosition < size) {
                    if (selectedPosition == size - 1) {
                        String name = etName.getText().toString();
                        if (name.length() > 15) {
                            ToastUtils.showShort(mContext, "置业顾问姓名不能超过15个字");
                            showSoftInput(mContext);
                            return;
                        }
                        mPresenter.updateConsultant(id, name, null);
                        if (dialogs != null && dialogs.isShowing()) {
                            dialogs.dismiss();
                        }
                    } else {
                        // A listed consultant is sent with both the user name and its id as a
                        // string; the "other" path passes null for the id.
                        String user_name = data.get(selectedPosition).getUser_name();
                        mPresenter.updateConsultant(id, user_name, String.valueOf(data.get(selectedPosition).getId()));
                        if (dialogs != null && dialogs.isShowing()) {
                            dialogs.dismiss();
                        }
                    }
                } else {
                    ToastUtils.showShort(mContext, "请选择或填写置业顾问姓名");
                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4763, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (dialogs != null && dialogs.isShowing()) {
                    dialogs.dismiss();
                }
            }
        });
    }

    /**
     * Builds a full-screen focusable popup, shows it at once centred over the tab layout's window
     * and returns it already showing. The transparent background drawable sits behind the view,
     * whose mengban colour gives the dimmed look.
     */
    private PopupWindow initPopupWindow(View view, View btCancel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, btCancel}, this, changeQuickRedirect, false, 4754, new Class[]{View.class, View.class}, PopupWindow.class);
        if (proxy.isSupported) {
            return (PopupWindow) proxy.result;
        }
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 产生背景变暗效果
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mengban));
        // When a cancel button is given, it closes the popup; callers only need to wire their
        // confirm button.
        if (btCancel != null) {
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4764, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(mTopTabLayout, Gravity.CENTER, 0, 0);
        }
        return popupWindow;
    }

    /**
     * Stores the project and reloads page 1 through refreshData, which touches the list view, so
     * this must only be called after onCreateView.
     */
    public void setProjectId(String project_id) {
        if (PatchProxy.proxy(new Object[]{project_id}, this, changeQuickRedirect, false, 4755, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.project_id = project_id;
        refreshData();
    }
}
