/*
 * Hosts the project marketing-control editor as four radio tabs, each tab a fresh fragment placed
 * in fl_content with an "id" argument from 1 to 4. onCreate first opens the per-agent database and
 * clears it if its stored timestamp is over 24 hours old. It then restores the last tab from the
 * first stored row and asks the presenter for the project's data. Loaded data is cached as
 * buildings and frames lists and forwarded to a fragment-registered IGetData. Saving is delegated
 * to the visible fragment; a successful submit posts a refresh event and closes. onDestroy then
 * prunes or clears the stored rows.
 */
package com.cydetec.anchang.activity.project;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydetec.anchang.AppContext;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.db.ProjectMarketingControl;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.fragment.ProjectMktCtrlBaseFragment;
import com.cydetec.anchang.fragment.ProjectMktCtrlTab0Fragment;
import com.cydetec.anchang.fragment.ProjectMktCtrlTab1Fragment;
import com.cydetec.anchang.fragment.ProjectMktCtrlTab2Fragment;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProjectMarketingControlActivity extends BaseActivity implements ProjectMarketingControlContract.View {
    @ViewInject(R.id.bt_save)
    public Button btSave;
    @ViewInject(R.id.tv_header_text)
    private TextView tvHeaderText;  //顶部显示工具栏
    @ViewInject(R.id.rg)
    private RadioGroup rg;  //单选按钮组

    /**
     * Per-agent database opened in initDb; fragments reach it through getDbUtils, and it holds the
     * ProjectMarketingControl rows read for the timestamp and the starting tab.
     */
    private DbUtils dbUtils;

    private ProjectMktCtrlTab0Fragment fragment0;    //在售Fragment
    private ProjectMktCtrlTab1Fragment fragment1;    //开盘Fragment
    private ProjectMktCtrlTab2Fragment fragment2;    //售罄Fragment
    /**
     * Tabs 3 and 4 both use ProjectMktCtrlTab2Fragment and differ only in the "id" argument (3 or
     * 4).
     */
    private ProjectMktCtrlTab2Fragment fragment3;    //停止带看Fragment
    private FragmentManager fragmentManager;
    private String projectId;
    private List<ProjectMarketingControlGet.DataBean.BuildingsBean> buildingsList;
    private List<ProjectMarketingControlGet.DataBean.FramesBean> framesList;
    IGetData iGetData;
    /**
     * True only when initDb found a stored timestamp older than 24 hours and cleared the tables;
     * fragments read it through isDbOverTime().
     */
    private boolean isDbOverTime = false;
    /**
     * Current tab number, 1 to 4, matching the fragment's "id" argument and the RadioGroup child
     * at index id - 1; onDestroy keeps only this tab's row.
     */
    private int id = 1;
    /**
     * Never changed in this class; fragments set it through setInitDb.
     */
    private boolean isInitDb = false;
    /**
     * Set by postMktCtrlDataSuccess so that onDestroy clears the whole cache.
     */
    private boolean isSaveSucc = false;

    public DbUtils getDbUtils() {
        return dbUtils;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uicode = "project/detail/control";
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_project_marketing_control);
        ViewUtils.inject(this);
        projectId = getIntent().getStringExtra("projectId");
        fragmentManager = getSupportFragmentManager();
        // initDb must run before initView, because initView queries dbUtils to pick the starting
        // tab.
        initDb();
        initView();
        getData();

    }

    private void initDb() {
        String agent_id = AppContext.getInstance().getProperty("agent_id");
        DbUtilsHelper dbUtilsHelper = new DbUtilsHelper(getApplicationContext(), agent_id);
        dbUtils = dbUtilsHelper.dbUtils;
        ProjectMarketingControl ensure = null;
        try {
            ensure = dbUtils.findFirst(Selector.from(ProjectMarketingControl.class).where("time_stamp", "!=", "null"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // When a row exists but its timestamp is empty, isDbOverTime keeps its false default.
        if (ensure != null) {
            String timeStamp = ensure.getTimeStamp();
            if (!StringUtils.isEmpty(timeStamp)) {
                long currentTimeMillis = System.currentTimeMillis();
                // 24 * 3600 * 1000 is 86,400,000 ms, which fits in an int. A timestamp saved 25
                // hours ago gives 90,000,000 ms, so the tables are cleared and the flag set; at 23
                // hours the difference is 82,800,000 and the cache stays.
                if (currentTimeMillis - Long.valueOf(timeStamp) > 24 * 3600 * 1000) {
                    JsonUtil.clearProjectMarketingControlDB(getApplicationContext());
                    isDbOverTime = true;
                } else {
                    isDbOverTime = false;
                }
            }
        } else {
            isDbOverTime = false;
        }
    }

    private void initView() {
        tvHeaderText.setText("项目销控");
        // The listener is set before any button is checked below, so the setChecked call that
        // restores the tab fires it and loads the first fragment. Each change builds a new
        // fragment and replaces fl_content, so a tab's fragment is not reused between switches.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Bundle bundle = null;
                switch (checkedId) {
                    case R.id.rb_on_sell:
                        fragment0 = new ProjectMktCtrlTab0Fragment();
                        bundle = new Bundle();
                        bundle.putInt("id", 1);
                        fragment0.setArguments(bundle);
                        transaction.replace(R.id.fl_content, fragment0);
                        id = 1;
                        break;
                    case R.id.rb_open_quotation:
                        fragment1 = new ProjectMktCtrlTab1Fragment();
                        bundle = new Bundle();
                        bundle.putInt("id", 2);
                        fragment1.setArguments(bundle);
                        transaction.replace(R.id.fl_content, fragment1);
                        id = 2;
                        break;
                    case R.id.rb_sold_out:
                        fragment2 = new ProjectMktCtrlTab2Fragment();
                        bundle = new Bundle();
                        bundle.putInt("id", 3);
                        fragment2.setArguments(bundle);
                        transaction.replace(R.id.fl_content, fragment2);
                        id = 3;
                        break;
                    case R.id.rb_stop_take_look:
                        fragment3 = new ProjectMktCtrlTab2Fragment();
                        bundle = new Bundle();
                        bundle.putInt("id", 4);
                        fragment3.setArguments(bundle);
                        transaction.replace(R.id.fl_content, fragment3);
                        id = 4;
                        break;
                }

                // Commits even after state has been saved, where commit would throw.
                transaction.commitAllowingStateLoss();
            }
        });
        ProjectMarketingControl ensure = null;
        try {
            // The first stored row's id selects the starting tab; an id outside 1..4, or a
            // DbException, falls back to the first button. This relies on rg's children being the
            // four RadioButtons in tab order.
            ensure = dbUtils.findFirst(Selector.from(ProjectMarketingControl.class));
            if (ensure != null) {
                id = ensure.getId();
            }
            if (id < 1 || id > 4) {
                RadioButton firstRadiaobtn = (RadioButton) rg.getChildAt(0);
                firstRadiaobtn.setChecked(true);
            } else {
                RadioButton radioButton = (RadioButton) rg.getChildAt(id - 1);
                radioButton.setChecked(true);
            }
        } catch (DbException e) {
            e.printStackTrace();
            RadioButton firstRadiaobtn = (RadioButton) rg.getChildAt(0);
            firstRadiaobtn.setChecked(true);
        }

    }

    /**
     * Because super is not called, nothing is written to outState, including fragment state, so a
     * recreated activity rebuilds everything through onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @OnClick(R.id.ll_back)
    public void back(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            // Deletes this project's rows for every tab other than id, so only the row of the last
            // shown tab survives; after a successful submit the whole marketing-control cache is
            // then cleared.
            dbUtils.delete(ProjectMarketingControl.class, WhereBuilder.b("id", "!=", id).and("project_id", "=", projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (isSaveSucc)
            JsonUtil.clearProjectMarketingControlDB(getApplicationContext());

    }

    @OnClick(R.id.bt_save)
    public void save(View view) {
        // The visible fragment must be a ProjectMktCtrlBaseFragment for the cast to hold; after
        // save() the click is logged through DigUtil.dig3 with the page tag.
        ProjectMktCtrlBaseFragment fragment = (ProjectMktCtrlBaseFragment) getVisibleFragment();
        fragment.save();
        uicode = "project/detail/control";
        DigUtil.dig3(uicode, "10016", "");
    }

    public Fragment getVisibleFragment() {
        // Returns the first non-null fragment the manager reports as visible, or null when none
        // is; since fl_content holds one tab at a time, that fragment is the current tab.
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    public boolean isDbOverTime() {
        return isDbOverTime;
    }

    public String getProjectId() {
        return projectId;
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The presenter is created here rather than through setPresenter; its results arrive
        // through getMktCtrlDataSuccess and the other View callbacks.
        presenter = new ProjectMarketingControlPresenter(this);
        presenter.getMktCtrlData(projectId);
    }

    public ProjectMarketingControlPresenter getPresenter() {
        return presenter;
    }

    public List<ProjectMarketingControlGet.DataBean.BuildingsBean> getBuildingsList() {
        return buildingsList;
    }

    public List<ProjectMarketingControlGet.DataBean.FramesBean> getFramesList() {
        return framesList;
    }


    /**
     * Lets a fragment receive loaded data after registering with setIGetData; without a listener
     * the data is reachable only through getBuildingsList and getFramesList.
     */
    public interface IGetData {
        void getData(ProjectMarketingControlGet.DataBean data);
    }

    public boolean isInitDb() {
        return isInitDb;
    }

    public void setInitDb(boolean initDb) {
        isInitDb = initDb;
    }

    private ProjectMarketingControlPresenter presenter;

    public int getId() {
        return id;
    }


    @Subscribe
    public void onEventMainThread(FirstEvent event) {
    }

    /**
     * Left empty; the presenter field is assigned in getData.
     */
    @Override
    public void setPresenter(ProjectMarketingControlContract.Presenter presenter) {

    }

    @Override
    public void show() {
        // Creates the progress bar on first use.
        if (progressbar == null) {
            setProgressbar();
        }
        progressbar.show();
    }

    @Override
    public void dismiss() {
        // Assumes progressbar already exists, i.e. show or setProgressbar has run.
        progressbar.dismiss();
    }

    @Override
    public void exit() {
        JsonUtil.showExitDialog(getApplicationContext());
    }

    @Override
    public void error(String result) {
        ToastUtils.ToastView(result, getApplicationContext());
    }

    @Override
    public void getMktCtrlDataSuccess(ProjectMarketingControlGet.DataBean data) {
        // The listener is called before the lists are cached, so during that call getBuildingsList
        // and getFramesList still return the previous values, which are null on the first load.
        if (iGetData != null)
            iGetData.getData(data);
        buildingsList = data.getBuildings();
        framesList = data.getFrames();

    }

    @Override
    public void postMktCtrlDataSuccess() {
        // Posts the refresh event for the project detail screen and sets isSaveSucc so onDestroy
        // clears the cache, then closes.
        ToastUtils.ToastView("提交成功！", getApplicationContext());
        EventBus.getDefault().post(new FirstEvent("项目详情页刷新"));
        isSaveSucc = true;
        finish();
    }

    @Override
    public void postMktCtrlDataFail() {
        // A failed submit is only logged; the screen stays open.
        LogUtils.e("data!=1");
    }

    public void setIGetData(IGetData iGetData) {
        this.iGetData = iGetData;
    }


}
