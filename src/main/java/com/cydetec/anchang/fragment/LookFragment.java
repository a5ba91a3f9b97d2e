/*
 * Shows a paged list of visit records for one selected project and one audit state, and lets the
 * user audit records or change their consultant. onCreate reads the arguments and builds the
 * presenter. onCreateView wires up pull-to-refresh, load-more and the sort toggle, then asks the
 * presenter for the project list. getProjectSimpleSuccess picks the current project and calls
 * setdata, which requests a page of visits; getVisitListSuccess then appends the rows and turns
 * load-more on or off. Row actions arrive as FirstEvent messages over EventBus and open popups or
 * dialogs; when an audit or consultant update succeeds, paging is reset and the list reloads. The
 * fields page, top_id, sort_by, mPosition, mPosition2 and mResults are the state shared by all
 * these paths.
 */
package com.cydetec.anchang.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.view.WindowManager;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.customer.SearchLookActivity;
import com.cydetec.anchang.adapter.LookBrokerTelAdapter;
import com.cydetec.anchang.adapter.LookFragmentAdapter;
import com.cydetec.anchang.adapter.ProjectSimpleAdapter;
import com.cydetec.anchang.entity.AgentListBean;
import com.cydetec.anchang.entity.ConsultantListEntity;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.entity.VisitListEntity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.HouseTypeImageView;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.anchang.view.XListView2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the view side of LookFragmentContract: LookFragmentPresenter calls back into the
 * get*Success/get*Failure methods below, and each reload goes through setdata.
 */
public class LookFragment extends BaseFragment implements
        LookFragmentContract.View {
    private static final String TAG = "LookFragment";
    LookFragmentAdapter mAdapter;
    // 到访记录状态
    private static String[] type = { "1", "2", "3", "4" };
    private static String[] state = { "待审核", "审核通过", "审核驳回", "带看无效" };
    @ViewInject(R.id.iv_look_project)
    ImageView iv_look_project;
    @ViewInject(R.id.layout_fragment_look_all)
    View layout_fragment_look_all;
    @ViewInject(R.id.header_right_affirm)
    ImageView header_right_affirm;
    @ViewInject(R.id.fragment_look_header_layout)
    View fragment_look_header_layout;
    @ViewInject(R.id.fragment_look_list)
    XListView2 fragment_look_list;
    @ViewInject(R.id.tv_look_state_num)
    TextView tv_look_state_num;
    @ViewInject(R.id.layout_look_state)
    View layout_look_state;
    @ViewInject(R.id.tv_look_state)
    TextView tv_look_state;
    @ViewInject(R.id.im_look_state)
    ImageView im_look_state;
    @ViewInject(R.id.layout_look)
    View layout_look;
    @ViewInject(R.id.tv_look_project)
    TextView tv_look_project;
    @ViewInject(R.id.iv_look_project_type)
    HouseTypeImageView iv_look_project_type;
    /**
     * Set to true just before a fresh load, so that setdata shows the progress dialog once and
     * then clears it; load-more calls leave it false, so paging shows no dialog.
     */
    boolean isStart = false;
    /**
     * 1-based page number, sent as a string. It is reset to 1 on every reload, incremented on
     * load-more and decremented again in getVisitListFailure.
     */
    int page = 1;
    /**
     * Holds the id passed in the arguments until getProjectSimpleSuccess finds that id and clears
     * it. setdata then overwrites it with the current project's id, which the consultant-edit
     * event passes to getConsultantList.
     */
    String project_id;
    String status_id;
    /**
     * Every reload path resets this to "", and its current value is sent with each getVisitList
     * request.
     */
    String top_id = "";
    @ViewInject(R.id.im_order)
    ImageView im_order;
    /**
     * Sort order sent to getVisitList, toggled between "0" and "1" by im_order.
     */
    private String sort_by = "0";
    /**
     * Tells the next successful response to replace mResults rather than append to it, because the
     * sort toggle resets page without clearing the list itself.
     */
    private boolean isSortChanged = false;

    /**
     * xUtils binds this to both header filters: the project filter opens the project popup, and
     * the state filter opens the state popup.
     */
    @OnClick({ R.id.layout_look_project, R.id.layout_look_state })
    public void click(View v) {
        switch (v.getId()) {
            case R.id.layout_look_project:
                showPopupWindowProject();
                break;
            case R.id.layout_look_state:
                showPopupWindowState();
                break;
            default:
                break;
        }
    }

    /**
     * mPosition indexes state/type and mPosition2 indexes projects; both must stay within those
     * lists, because setdata and tv_look_state read them without a bounds check.
     */
    int mPosition = 0;
    int mPosition2 = 0;
    int mPosition3 = 0;
    LookFragmentPresenter mPresenter;
    /**
     * The same list instance is handed to LookFragmentAdapter, so clearing or filling it and then
     * notifying the adapter is how the rows change.
     */
    List<VisitListEntity.DataBean.ResultsBean> mResults = new ArrayList<>();
    List<Project> projects = new ArrayList<>();
    // 状态SimpleAdapter
    ArrayList<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>();
    /**
     * A new one is created each time the project popup opens; getProjectAuditNumSuccess feeds
     * pending-audit counts into whichever instance is current.
     */
    private ProjectSimpleAdapter projectAuditNumAdapter;
    /**
     * Selected row in the consultant dialog: -1 means nothing is selected yet, and itemCount - 1
     * is the trailing "其他" row.
     */
    private int selectedPosition=0;

    /**
     * 创建带看的fragment，如果传输过来项目id，则列表显示指定项目的带看信息
     * @param project_id 项目id，默认为空
     * @param status_position 带看状态，默认为待审核
     * @return 带看fragment的实例
     */
    public static LookFragment newInstance(String project_id, int status_position,String top_id) {
        // The keys written here ("project_id", "status_position", "top_id") are the ones onCreate
        // reads back, so they must change together.
        LookFragment mf = new LookFragment();
        Bundle args = new Bundle();
        args.putString("project_id", project_id);
        args.putInt("status_position", status_position);
        args.putString("top_id", top_id);
        mf.setArguments(args);
        return mf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events are received from onCreate until
        // onDestroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the progress dialog so it does not outlive the view it was shown over.
        if (progressbar != null) {
            progressbar.cancel();
            progressbar = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus delivers row actions (call, confirm, reject, invalid, edit consultant) to
        // onEventMainThread through this registration.
        EventBus.getDefault().register(this);
        mPresenter = new LookFragmentPresenter(this);
        Bundle args = getArguments();
        if (args != null) {
            project_id = args.getString("project_id");
            // With no "status_position" argument the list starts at index 0, the pending-review
            // state.
            mPosition = args.getInt("status_position", 0);
            top_id = args.getString("top_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        uicode="see";
        View mView = inflater.inflate(R.layout.fragment_look, container, false);
        // Fills every @ViewInject field and binds the @OnClick handler; nothing below may touch
        // those fields before this call.
        ViewUtils.inject(this, mView);
        fragment_look_header_layout.findViewById(R.id.iv_header_back)
                .setVisibility(View.GONE);

        ((TextView) fragment_look_header_layout.findViewById(R.id.tv_header_text))
                .setText("带看");
        header_right_affirm.setVisibility(View.VISIBLE);
        header_right_affirm.setClickable(true);
        // The header's right icon opens SearchLookActivity.
        header_right_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SearchLookActivity.class);
                startActivity(intent);
            }
        });
        fragment_look_list.setPullLoadEnable(false);
        // A refresh clears the rows, page and top_id, and disables load-more until a response
        // reports more pages. Load-more only bumps page, so setdata appends the next page to the
        // existing rows.
        fragment_look_list.setXListViewListener(new XListView2.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mResults.clear();
                top_id = "";
                fragment_look_list.setPullLoadEnable(false);
                setdata();
            }

            @Override
            public void onLoadMore() {
                page++;
                setdata();
            }
        });
        // 填充状态列表数据源
        maps.clear();
        for (int i = 0; i < state.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("index", "" + i);
            map.put("name", state[i]);
            maps.add(map);
        }

        fragment_look_list.setPullLoadEnable(false);
        isStart = true;

        //设置排序方式
        im_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                top_id = "";
                if (sort_by.equals("1")) {
                    sort_by = "0";
                    im_order.setImageResource(R.drawable.icon_gaibianshunxu);
                    page = 1;
                    setdata();
                } else {
                    sort_by = "1";
                    im_order.setImageResource(R.drawable.icon_default);
                    page = 1;
                    setdata();
                }
                isSortChanged = true;
            }
        });
        // No visits are requested here; the list is first loaded from getProjectSimpleSuccess,
        // which calls setdata once projects exist.
        mPresenter.getProjectSimple();
        return mView;
    }

    /**
     * 更新到访记录
     */
    public void setdata() {
        // 填充状态列表
        tv_look_state.setText(state[mPosition]);
        // The adapter is built once around mResults and the current state; later calls only switch
        // its type and refresh.
        if (mAdapter == null) {
            mAdapter = new LookFragmentAdapter(mContext, mResults, mPosition);
            fragment_look_list.setAdapter(mAdapter);
        } else {
            mAdapter.setType(mPosition);
            mAdapter.notifyDataSetChanged(true);
        }
        // 填充项目列表
        if (projects != null && projects.size() > 0) {
            // Relies on mPosition2 being a valid index, which getProjectSimpleSuccess and the
            // project popup maintain.
            String projectId = projects.get(mPosition2).getId();

            layout_fragment_look_all.setVisibility(View.VISIBLE);
            header_right_affirm.setVisibility(View.VISIBLE);
            // Only fresh loads show the progress dialog; load-more reaches here with isStart
            // already false.
            if (isStart) {
                isStart = false;
                this.show();
            }
            // Keeps project_id equal to the project on screen, which the consultant-edit event
            // relies on.
            project_id = projectId;
            // Requests one page of 10 records for the current state code, project, page, top_id
            // and sort order.
            mPresenter.getVisitList(type[mPosition], projectId,
                    page + "", "10", top_id, sort_by);
        } else {
            // With no projects there is nothing to query, so the filters and the search icon are
            // hidden instead.
            ToastUtils.ToastView("项目列表初始化失败！", mContext);
            layout_fragment_look_all.setVisibility(View.GONE);//项目列表初始化失败，不显示带看状态
            header_right_affirm.setVisibility(View.GONE);
        }
    }

    /**
     * 带看页面顶部 弹出 项目名称列表
     */
    private void showPopupWindowProject() {
        // Highlights the project filter while the popup is open; the dismiss listener below resets
        // the colour whether or not a project was picked.
        tv_look_project.setTextColor(ContextCompat.getColor(mContext,R.color.tab_press_green));
        iv_look_project.setImageResource(R.drawable.icon_drop_up);
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_customer_state, null);
        // The final true makes it focusable.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        ListView list_state = (ListView) contentView.findViewById(R.id.list_pop);
        projectAuditNumAdapter=new ProjectSimpleAdapter(mContext,projects);
        list_state.setAdapter(projectAuditNumAdapter);
        list_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Choosing a project stores its index, updates the header label and type badge,
                // then resets paging and reloads with the progress dialog.
                mPosition2 = position;

                Project project = projects.get(position);
                tv_look_project
                        .setTextColor(ContextCompat.getColor(mContext,R.color.black));
                tv_look_project.setText(project.getProjectName());
                iv_look_project.setImageResource(R.drawable.icon_drop_down);
                setProjectTypeLabel(project);
                popupWindow.dismiss();
                top_id = "";
                page = 1;
                mResults.clear();
                fragment_look_list.setPullLoadEnable(false);
                isStart = true;
                setdata();

            }
        });
        // Runs on every dismissal, including after an item click, so the header always returns to
        // its idle look.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_look_project.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                iv_look_project.setImageResource(R.drawable.icon_drop_down);
            }
        });
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_drop_down));
        popupWindow.showAsDropDown(layout_look_state);
        // Pending-audit counts are fetched only while the pending state (index 0) is selected. The
        // adapter they feed was created just above, so it exists when the callback arrives.
        if (mPosition==0){
            mPresenter.getProjectAuditNum();//初始化带看审核
        }
    }

    /**
     * 带看页面顶部 弹出带看审核状态列表
     */
    private void showPopupWindowState() {
        // Builds a popup over maps; picking a row sets mPosition, updates the label and reloads
        // from page 1.
        tv_look_state.setTextColor(ContextCompat.getColor(mContext,R.color.tab_press_green));
        tv_look_state_num.setTextColor(ContextCompat.getColor(mContext,R.color.tab_press_green));
        im_look_state.setImageResource(R.drawable.icon_drop_up);
        // 填充状态列表数据源
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_customer_state, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        ListView list_state = (ListView) contentView.findViewById(R.id.list_pop);
        SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, maps,
                R.layout.simple_list_item_1, new String[] { "name" },
                new int[] { android.R.id.text1 });
        list_state.setAdapter(simpleAdapter);
        list_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows are added in order, so "index" equals the position. For example, tapping
                // the third row gives "2": mPosition becomes 2, the label becomes state[2], and
                // type[2] ("3") is sent to the server.
                mPosition = Integer.parseInt(maps.get(position).get("index"));
                TextView t = (TextView) view;
                tv_look_state.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                tv_look_state_num.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                tv_look_state.setText(t.getText());
                im_look_state.setImageResource(R.drawable.icon_drop_down);
                popupWindow.dismiss();
                top_id = "";
                page = 1;
                mResults.clear();
                fragment_look_list.setPullLoadEnable(false);
                isStart = true;
                setdata();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_look_state.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                tv_look_state_num.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                im_look_state.setImageResource(R.drawable.icon_drop_down);
            }
        });
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.icon_drop_down));
        popupWindow.showAsDropDown(layout_look_state);
    }

    /**
     * Passes the project's property code to HouseTypeImageView, which decides the badge shown next
     * to the project name.
     */
    private void setProjectTypeLabel(Project project) {
        String code = project.getPropertyCode();
        iv_look_project_type.setHouseType(code);
    }

    /**
     * When the fragment becomes visible again, the rows and paging are cleared and the project
     * list is fetched again; getProjectSimpleSuccess then reloads the visits.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            top_id = "";
            page = 1;
            mResults.clear();
            if (mAdapter!=null){
                mAdapter.notifyDataSetChanged(false);
            }else {
                mAdapter = new LookFragmentAdapter(mContext, mResults, mPosition);
                fragment_look_list.setAdapter(mAdapter);
            }
            fragment_look_list.setPullLoadEnable(false);
            mPresenter.getProjectSimple();
        }
    }

    /**
     * 获取到项目列表
     * @param projectList
     */
    @Override
    public void getProjectSimpleSuccess(List<Project> projectList) {
        //初始化项目列表
        projects.clear();
        // The incoming list is copied into the existing projects list, so the popup adapter and
        // setdata keep working on the same instance.
        projects.addAll(projectList);
        if (projects != null && projects.size() > 0) {
            // A project id from the arguments selects that project once, then is cleared so later
            // reloads keep the user's choice; if the id is not in the list the previous mPosition2
            // is kept, and a position past the list's end falls back to the first project.
            if (!TextUtils.isEmpty(project_id)){//指定了项目id时，定位到该项目
                for (int i=0;i<projects.size();i++){
                    Project project = projects.get(i);
                    if (project.getId().equals(project_id)){//在项目列表中找到项目id，高亮显示
                        project_id = null;
                        mPosition2=i;
                        break;
                    }
                }
            }
            if(mPosition2 >= projects.size()){//项目列表有变动时，默认选择第一个项目
                mPosition2=0;
            }
            Project project = projects.get(mPosition2);
            tv_look_project.setText(project.getProjectName());//设置项目块初始名称
            setProjectTypeLabel(project);
        }

        // The label is set before the reload, so it matches mPosition even when mPosition came
        // from the arguments.
        tv_look_state.setText(state[mPosition]);
        //初始化列表
        mResults.clear();
        //初始化带看状态列表
        // 填充状态列表数据源
        maps.clear();
        for (int i = 0; i < state.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("index", "" + i);
            map.put("name", state[i]);
            maps.add(map);
        }
        fragment_look_list.setPullLoadEnable(false);
        // isStart is set just before setdata, so this reload shows the progress dialog.
        isStart = true;
        setdata();
    }
    @Override
    public void getProjectSimpleFailure() {
        // Without projects no visit list can be requested, so the whole filter area and the search
        // icon are hidden.
        layout_fragment_look_all.setVisibility(View.GONE);//获取项目列表失败，不显示带看状态
        header_right_affirm.setVisibility(View.GONE);
    }

    @Override
    public void getVisitListSuccess(VisitListEntity visitList) {
        // Both indicators are stopped because the response may answer either a refresh or a
        // load-more.
        fragment_look_list.stopRefresh();
        fragment_look_list.stopLoadMore();
        int totalRecords = visitList.getData().getTotal_records();//带看记录总数
        tv_look_state_num.setText(""+totalRecords);
        // Load-more is enabled only while current_page < total_pages. For example, page 2 of 3
        // enables it, and page 3 of 3 disables it.
        if (visitList.getData().getCurrent_page()>=visitList.getData().getTotal_pages()){
            fragment_look_list.setPullLoadEnable(false);
        }else {
            fragment_look_list.setPullLoadEnable(true);
        }
        List<VisitListEntity.DataBean.ResultsBean> results =visitList.getData().getResults();

        // An empty page shows "无数据" and keeps the rows already loaded.
        if (results!=null&&results.size()>0) {
            // After a sort change the old rows are dropped, so the first page in the new order
            // replaces them instead of being appended.
            if (isSortChanged) {
                mResults.clear();
            }
            mResults.addAll(results);
        }else {
            ToastUtils.ToastView("无数据",mContext);
        }
        // Cleared after every response, so only the first page after a toggle replaces the rows.
        isSortChanged = false;
        mAdapter.notifyDataSetChanged(true);
        // With exactly one row, a one-off global layout listener requests another layout pass. The
        // listener is removed through removeOnGlobalLayoutListener, which needs API 16
        // (JELLY_BEAN).
        if (mAdapter.getCount() ==1) {
            fragment_look_list.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            fragment_look_list.requestLayout();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                fragment_look_list.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
    }
    @Override
    public void getVisitListFailure() {
        // Undoes the increment from onLoadMore, so the next attempt asks for the same page; page 1
        // is never lowered.
        if (page > 1) {
            page--;
        }
        fragment_look_list.stopRefresh();
        fragment_look_list.stopLoadMore();

    }

    /**
     * 更新置业顾问姓名后，刷新列表
     * @param name 置业顾问名字
     */
    @Override
    public void getUpdateConsultantSuccess(String name) {
        // After an edit the list reloads from page 1 with top_id cleared.
        top_id = "";
        // After a consultant change the list reloads from page 1 with the progress dialog, so the
        // new name appears.
        page = 1;
        mResults.clear();
        fragment_look_list.setPullLoadEnable(false);
        isStart =true;
        setdata();
    }
    @Override
    public void getUpdateConsultantFailure() {
    }

    @Override
    public void getConsultantListSuccess(ConsultantListEntity consultantListEntity, String id, String content, String consultant_id) {
        // Opens the consultant picker with the fetched list; id is the visit record that will be
        // updated.
        List<ConsultantListEntity.DataBean> data = consultantListEntity.getData();
        showEditConsultant(data, id);
    }

    @Override
    public void getConsultantListFailure() {
    }

    @Override
    public void getVisitAuditSuccess() {
        // After any audit action succeeds, the list reloads from page 1, because the audited
        // record may leave the current state's list.
        top_id = "";
        page = 1;
        mResults.clear();
        fragment_look_list.setPullLoadEnable(false);
        isStart =true;
        setdata();
    }

    @Override
    public void getVisitAuditFailure() {

    }

    @Override
    public void getProjectAuditNumSuccess(List<String> dataList) {
        // Fills in the per-project counts on the adapter created by the most recent project popup.
        projectAuditNumAdapter.setProjectAuditNumList(dataList);
    }

    @Override
    public void getProjectAuditNumFailure() {

    }

    @Override
    public void showToast(String toast) {
        ToastUtils.showShort(mContext,toast);
    }

    @Override
    public void setPresenter(LookFragmentContract.Presenter presenter) {

    }

    @Override
    public void show() {
        // mContext is cast to Activity; the progress dialog is skipped once the host activity is
        // finishing.
        if (!((Activity) mContext).isFinishing())
            setProgressbar();
    }

    @Override
    public void dismiss() {
        // dismiss() only hides the dialog; onDestroyView is where it is cancelled and the
        // reference dropped.
        if (progressbar != null)
            progressbar.dismiss();
    }

    @Override
    public void error(String result) {
        ToastUtils.ToastView(result, mContext);
    }

    @Override
    public void exit() {
        JsonUtil.showExitDialog(mContext);
    }

    /**
     * 接受列表条目传递过来的事件
     * @param event
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        String msg = event.getMsg();
        String content = event.getContent();
        // Dispatch is on the message text, which has to match the strings the list rows send; each
        // check is separate, so a message matching none is ignored.
        if (msg.equals("拨打电话")) {
            // Only the first element is checked to be an AgentListBean before the list is cast and
            // shown as broker phone numbers.
            if (event.getList()!=null&&event.getList().size()>0&&event.getList().get(0) instanceof AgentListBean) {
                showPopupBrokerTelList((List) event.getList());
            }
        }if(msg.equals("确认到场")){
            showPopupConfirm(content);
        }if(msg.equals("审核驳回")){
            showPopupReject(content);
        }if (msg.equals("编辑置业顾问")){
            // getContent1 carries the visit id and getContent2 the current consultant id;
            // project_id is the current project, as set by setdata.
            String id = event.getContent1();
            String consultant_id = event.getContent2();
            Log.e(TAG, "id-->>" + id);
            Log.e(TAG, "consultant_id-->>" + consultant_id);
            mPresenter.getConsultantList(project_id, id, content,consultant_id);
        }if(msg.equals("带看无效")){
            showPopupInvalid(content);
        }
    }

    /**
     * 展示电话列表
     * @param listAgent 经纪人信息列表
     */
    private void showPopupBrokerTelList(List<AgentListBean> listAgent) {
        // The broker list is shown in the full-screen overlay from initPopupWindow; llBack closes
        // it.
        View vPopWindow = LayoutInflater.from(mContext).inflate(R.layout.popup_call_broker_takelook, null);
        MyListView lv = ViewHolder.get(vPopWindow, R.id.lv_broker_tel_look);
        LinearLayout llBack = ViewHolder.get(vPopWindow, R.id.ll_popup_call_broker_back);
        LookBrokerTelAdapter brokerTelAdapter = new LookBrokerTelAdapter(mContext, listAgent);//适配器
        lv.setAdapter(brokerTelAdapter);
        initPopupWindow(vPopWindow,llBack);
    }

    /**
     * 点击确认到场弹框
     * @param id
     */
    private void showPopupConfirm(final String id){
        View vPopWindow = LayoutInflater.from(mContext).inflate(R.layout.popup_confirm_fragment_look, null);
        TextView view1 = ViewHolder.get(vPopWindow, R.id.tv_title);
        Button btnConfirm = ViewHolder.get(vPopWindow, R.id.bt_confirm);
        Button btnCancel = ViewHolder.get(vPopWindow, R.id.bt_cancel);
        // initPopupWindow has already shown the popup and wired Cancel. Confirm posts code "2",
        // the approved state (type[1]), and getVisitAuditSuccess then reloads the list.
        final PopupWindow popupWindow = initPopupWindow(vPopWindow, btnCancel);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.postVisitAudit(id, "2", null);
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

    }

    /**
     * 带看审核无效
     * @param id
     */
    private void showPopupInvalid(String id){
        // type 1 selects the invalid-visit wording and code "4" in showPopupMultiCheck.
        int type =1;
        showPopupMultiCheck(id,type);

    }
    /**
     * 带看审核驳回
     * @param id
     */
    private void showPopupReject(String id){
        // type 0 selects the reject wording and code "3".
        int type =0;//驳回0，失效1
        showPopupMultiCheck(id,type);
    }

    /**
     * 驳回或无效原因多选弹框
     * @param id
     */
    private void showPopupMultiCheck(final String id, final int type) {
        // One dialog serves both reject (type 0) and invalid (type 1). The reasons are checkboxes
        // inside ll_reason, with cb_other paired to the free-text field et_other.
        View vPopWindow = LayoutInflater.from(mContext).inflate(R.layout.popup_reject_fragment_look, null);
        TextView tvReasonTitle = ViewHolder.get(vPopWindow, R.id.tv_reason);
        Button btnConfirm = ViewHolder.get(vPopWindow, R.id.bt_confirm);
        Button btnCancel = ViewHolder.get(vPopWindow, R.id.bt_cancel);
        EditText etOther = ViewHolder.get(vPopWindow, R.id.et_other);//“其他原因”对应的输入框
        final TextView tvWordNO = ViewHolder.get(vPopWindow, R.id.tv_wordNO);//显示字数
        LinearLayout llCheck = ViewHolder.get(vPopWindow, R.id.ll_reason);//装checkbox的容器
        final CheckBox cbOther = ViewHolder.get(vPopWindow, R.id.cb_other);//其他原因
        tvReasonTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // For the invalid case the first checkbox is removed and the next four are relabelled. If
        // the layout has fewer children, getChildAt returns null and setText throws; that
        // NullPointerException is caught, so the dialog still opens with whatever labels were set.
        if (type ==1){
            tvReasonTitle.setText("无效原因(可多选)");
            try {
                llCheck.removeViewAt(0);
                ((CheckBox)llCheck.getChildAt(0)).setText("客户已有到访记录且在保护期内");
                ((CheckBox)llCheck.getChildAt(1)).setText("经纪人未陪同客户到场，开发商不确客");
                ((CheckBox)llCheck.getChildAt(2)).setText("不符合报备规则，开发商不确客");
                ((CheckBox)llCheck.getChildAt(3)).setText("经纪人未填确认单，开发商不确客");
            }catch (NullPointerException n){
                n.printStackTrace();
            }

        }
        // Unchecking "other" empties its text, so stale text is never submitted.
        cbOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked){
                    etOther.setText("");
                }
            }
        });
        //其他原因输入框
        etOther.addTextChangedListener(StringUtils.TextWatcherToast50(etOther, tvWordNO, 50, mContext, cbOther));
        // An AlertDialog is used here instead of a PopupWindow. Touching outside does not close
        // it, so only Cancel or a successful Confirm dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(vPopWindow);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        //取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            }
        });
        //确认
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> reasons = new ArrayList<String>();
                // Every child of llCheck is cast to CheckBox, so the container must hold only
                // checkboxes. Checked boxes add their label; cb_other adds the typed text instead,
                // and if its text is empty a toast is shown and nothing is submitted.
                for (int i = 0; i < llCheck.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) llCheck.getChildAt(i);
                    if (checkBox.isChecked()) {
                        String reason = checkBox.getText().toString();
                        if (checkBox.getId()!=R.id.cb_other) {
                            reasons.add(reason);
                        }
                        //检查文本框与checkbox是否同时勾选
                        else if(TextUtils.isEmpty(etOther.getText().toString())){
                            if (type==0){
                                ToastUtils.showShort(mContext,"请填写驳回原因！");
                            }if (type==1){
                                ToastUtils.showShort(mContext,"请填写无效原因！");
                            }return;
                        }else {
                            reasons.add(etOther.getText().toString());
                        }
                    }
                }
                if(reasons.size()>0) {
                    // 多选原因以json格式提交
                    String auditReason = JSON.toJSONString(reasons);
                    // Code "3" (rejected) and code "4" (invalid) are type[2] and type[3], matching
                    // the state list.
                    if (type == 0)
                        mPresenter.postVisitAudit(id, "3", auditReason);
                    if (type == 1)
                        mPresenter.postVisitAudit(id, "4", auditReason);
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }else {
                    // With no reason selected or typed, the dialog stays open and a toast names
                    // the reason type that is missing.
                    if (type==0){
                        ToastUtils.showShort(mContext,"请选择或填写驳回原因！");
                    }if (type==1){
                        ToastUtils.showShort(mContext,"请选择或填写无效原因！");
                    }
                }

            }
        });
    }

    /**
     * 处理编辑置业顾问
     * @param data 置业顾问列表
     * @param id  带看id
     */
    private void showEditConsultant(final List<ConsultantListEntity.DataBean> data, final String id) {
        View vPopWindow = LayoutInflater.from(mContext).inflate(R.layout.popup_edit_consultant1, null);
        Button btnConfirm = ViewHolder.get(vPopWindow, R.id.bt_confirm);
        Button btnCancel = ViewHolder.get(vPopWindow, R.id.bt_cancel);
        final EditText etName = ViewHolder.get(vPopWindow, R.id.et_consultant_name);
        final ListView lv = ViewHolder.get(vPopWindow, R.id.lv_consultant_selected);
        final ScrollView scrollView = ViewHolder.get(vPopWindow, R.id.scrollview);
        // One row per consultant plus a trailing "其他" row. For example, 3 consultants give
        // itemCount 4 with "other" at index 3 and nothing preselected; with no consultants
        // itemCount is 1 and "other" (index 0) is preselected.
        final int itemCount;
        if (data !=null && data.size()>0){
            itemCount = data.size() + 1;
            selectedPosition = -1;
        }else {
            itemCount = 1;
            selectedPosition = 0;//没有置业顾问时，选择其他
        }
        // This local adapter hides the field mAdapter, so inside this method mAdapter means this
        // picker adapter, not the visit list adapter.
        final BaseAdapter mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return itemCount;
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
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consultant_selected, parent, false);
                }
                RadioButton rb = ViewHolder.get(convertView, R.id.rb_consultant);
                // The checked state is taken from selectedPosition on every bind instead of from
                // the view, so recycled rows never keep an old check mark.
                if (selectedPosition == position){//点击后选中
                    rb.setChecked(true);
                }else {
                    rb.setChecked(false);
                }
                if (position == itemCount - 1) {
                    rb.setText("其他");
                } else {
                    // Every row except the last maps directly to data at the same index.
                    String user_name = data.get(position).getUser_name();
                    rb.setText(user_name);
                }
                return convertView;
            }
        };
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a consultant clears the typed name and hides the keyboard; picking
                // "other" moves focus to the name field.
                selectedPosition = position;//记录选中位置
                if (position == itemCount-1){//其他，获取焦点
                    etName.requestFocus();
                }else {
                    hideSoftInput(mContext,etName);
                    etName.setText("");
                    etName.clearFocus();//选择已有置业顾问时，清空输入框并取消焦点
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        lv.setAdapter(mAdapter);
        // Runs after the list is laid out. With more than 7 rows, the surrounding ScrollView is
        // capped at 7 row heights.
        lv.post(new Runnable() {
            @Override
            public void run() {//条目过多时限制高度
                if (mAdapter.getCount()>7){
                    setScrollViewHeightBaseOnChildren(lv,scrollView,7);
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
                // Typing any text selects "other" automatically. The check on selectedPosition
                // stops repeated refreshes while the user keeps typing.
                if (!TextUtils.isEmpty(s.toString())&&!(selectedPosition == itemCount -1)){//输入框有字符串时，自动选中“其他”
                    selectedPosition = itemCount-1;
                    mAdapter.notifyDataSetChanged();
                    lv.smoothScrollToPosition(selectedPosition);
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(vPopWindow);

        final AlertDialog dialog = builder.create();
        dialog .setCanceledOnTouchOutside(false);
        dialog.show();

        //确认
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nothing is selected (-1), a toast asks for a choice and the dialog stays
                // open.
                if (selectedPosition >=0&&selectedPosition< itemCount ) {
                    if (selectedPosition == itemCount - 1) {//其他选择选中。
                        String name = etName.getText().toString();
                        // A typed name must be 2 to 4 characters: "张三" (2) is sent with a null
                        // consultant id, and a 5-character name gets the too-long toast.
                        if (name.length()>= 2 && name.length() <= 4) {//判断长度，提交服务端请求
                            mPresenter.updateConsultant(id, name,null);
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }else {
                            if (name.length()<2){
                                ToastUtils.showShort(mContext,"置业顾问姓名不能少于两个字");
                                showSoftInput(mContext);
                            }else {
                                ToastUtils.showShort(mContext,"置业顾问姓名不能超过四个字");
                                showSoftInput(mContext);
                            }
                        }
                    } else {//非其他选项时，获取当前选择置业顾问名字
                        // A listed consultant is sent with both the name and that consultant's id
                        // converted to a string.
                        String user_name = data.get(selectedPosition).getUser_name();
                        mPresenter.updateConsultant(id,user_name,String.valueOf(data.get(selectedPosition).getId()));

                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }else {
                    ToastUtils.showShort(mContext,"请选择或填写置业顾问姓名");
                }
            }
        });
        //取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

    }
    /**
     * 在二级弹窗中使用ListView，它的高度需要这样设置
     * @param listView 目标listview
     * @param scrollView 软键盘弹出后需要移动的scrollview
     * @param maxCount 最多显示item的个数
     */
    public static void setScrollViewHeightBaseOnChildren(@NonNull ListView listView, ScrollView scrollView, int maxCount) {
        // 通过 ListView 的 Adapter 获取第一个子项
        View listItem = listView.getAdapter().getView(0, null, listView);
        // Measures the first row with both specs 0, which is an UNSPECIFIED MeasureSpec, to get
        // its natural height. The adapter must have at least one row, and all rows are assumed to
        // be the same height; for example, a 48px row with maxCount 7 gives a height of 336px.
        listItem.measure(0, 0); // 计算子项 View 的宽高
        int itemHeight = listItem.getMeasuredHeight(); // 单个子项的高度
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.height = itemHeight*maxCount; // 高度为 maxCount 个子项的高度
        scrollView.setLayoutParams(params); // 设置 ScrollView 布局参数
    }

    /**不灰色遮盖底部弹窗
     * 初始化popupwindow
     * @param view
     * @return
     */
    private PopupWindow initPopupWindow(View view, View cancleView) {
        // Creates a focusable popup covering the whole window. The transparent background leaves
        // the dimming to the content view's R.color.mengban fill. The popup is shown at once,
        // centred over the fragment's filter area, and returned so the caller can dismiss it;
        // cancelView, when given, dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.setBackgroundColor(ContextCompat.getColor(mContext,R.color.mengban));
        if (cancleView!=null){
            cancleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }
            });
        }


        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(layout_fragment_look_all, Gravity.CENTER, 0, 0);
        }

        return popupWindow;
    }

    /**
     * 显示键盘
     * @param mContext
     */
    private static void showSoftInput(Context mContext) {
        // Flips the keyboard's visibility instead of forcing it open; it is called after a
        // rejected name so the user can retype.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //这个方法在输入法已经显示的时候会隐藏输入法，没有显示的时候会显示输入法
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏键盘
     * @param mContext
     * @param etName
     */
    private static void hideSoftInput(Context mContext, EditText etName) {
        // Uses the name field's window token, so the field must be attached to a window when this
        // is called.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
    }


    @Override
    public void onResume() {
        // Logs resume and pause together with the visibility flag, since this fragment is shown
        // and hidden instead of being recreated.
        LogUtils.d("a", "d={"+TAG+" onResume" + !isHidden());
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtils.d("a", "d={"+TAG+" onPause" + !isHidden());
        super.onPause();
    }
}
