/*
 * Hosts the project marketing-control screen: a header, a RadioGroup of four tabs that swaps a tab
 * fragment into fl_content, and a save button. On creation it opens a per-agent xUtils database
 * and clears cached ProjectMarketingControl rows older than a day. It then restores the last tab
 * id from that cache and asks the presenter to load the project's data. Loaded buildings and
 * frames are cached here and pushed to an optional IGetData listener, and fragments read them, the
 * project id, the stale-cache flag and the current tab id through getters. Saving is handed to the
 * visible fragment, and a successful post broadcasts a refresh event, closes the screen and wipes
 * the cache in onDestroy.
 */
package com.cydetec.anchang.activity.project.projectMarketingControl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.db.DbUtilsHelper;
import com.cydetec.anchang.db.ProjectMarketingControl;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;
import com.cydetec.anchang.event.FirstEvent;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 项目销控
 */
public class ProjectMarketingControlActivity extends BaseActivity implements ProjectMarketingControlContract.View {
    /**
     * Hot-patch hook checked at the top of each method: when a patch registered here supports the
     * call, PatchProxy runs it and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FragmentManager fragmentManager;
    /**
     * One instance per tab, recreated on every radio change; fragment3 reuses the Tab2 fragment
     * class and differs from fragment2 only by its "id" argument of 4.
     */
    private ProjectMktCtrlTab0Fragment fragment0;
    private ProjectMktCtrlTab1Fragment fragment1;
    private ProjectMktCtrlTab2Fragment fragment2;
    private ProjectMktCtrlTab2Fragment fragment3;
    @ViewInject(R.id.tv_header_text)
    private TextView tvHeaderText;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.bt_save)
    public Button btSave;
    private String projectId;
    private DbUtils dbUtils;
    /**
     * True only when initDb found a cached timestamp more than 24 hours old and cleared the cache;
     * fragments read it through isDbOverTime().
     */
    private boolean isDbOverTime = false;
    /**
     * Current tab number, 1 to 4, matching the "id" argument given to the shown fragment; it picks
     * the starting tab and decides which cached rows survive onDestroy.
     */
    private int id = 1;
    /**
     * Only stored and returned here; fragments set and read it through setInitDb and isInitDb.
     */
    private boolean isInitDb = false;
    private ProjectMarketingControlPresenter presenter;
    /**
     * Set only by postMktCtrlDataSuccess, so that onDestroy knows to wipe the whole cache.
     */
    private boolean isSaveSucc = false;

    /**
     * Exposes the per-agent database opened in initDb; it is null until onCreate has run initDb.
     */
    public DbUtils getDbUtils() {
        return dbUtils;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4090, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4091, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.uicode = "project/detail/control";
        // Registered here and unregistered in onDestroy; the subscriber method below ignores the
        // events it receives.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_project_marketing_control);
        ViewUtils.inject(this);
        // Null if the launching intent carried no projectId; the value is passed unchanged to the
        // load request and to the delete in onDestroy.
        this.projectId = getIntent().getStringExtra("projectId");
        this.fragmentManager = getSupportFragmentManager();
        // Order matters: the database must be open before initView reads the saved tab, and the
        // presenter is only created afterwards in getData.
        initDb();
        initView();
        getData();
    }

    /**
     * Empty body, so nothing is written to outState and super is not called.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void initDb() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4092, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The database is scoped by the agent_id property, so each agent gets a separate cache.
        String agentId = MyApplication.getInstance().getProperty("agent_id");
        this.dbUtils = new DbUtilsHelper(getApplicationContext(), agentId).dbUtils;
        ProjectMarketingControl mktCtrl = null;
        try {
            // The first matching row tells when the cache was written; a DbException leaves
            // mktCtrl null, which is handled like an empty cache.
            mktCtrl = (ProjectMarketingControl) this.dbUtils.findFirst(Selector.from(ProjectMarketingControl.class).where("time_stamp", "!=", "null"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (mktCtrl != null) {
            String dbTimeStamp = mktCtrl.getTimeStamp();
            if (!StringUtils.isEmpty(dbTimeStamp)) {
                // Age in milliseconds: a timestamp written 25 hours ago gives 90,000,000, which
                // exceeds 86,400,000 (24 hours), so the cache is cleared and the flag set.
                long margin = System.currentTimeMillis() - Long.valueOf(dbTimeStamp).longValue();
                if (margin > 86400000) {
                    JsonUtil.clearProjectMarketingControlDB(getApplicationContext());
                    this.isDbOverTime = true;
                    return;
                }
                this.isDbOverTime = false;
                return;
            }
            // A row with an empty timestamp returns without touching isDbOverTime, which keeps its
            // initial false.
            return;
        }
        this.isDbOverTime = false;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4093, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.tvHeaderText.setText("项目销控");
        // Each check builds a fresh fragment with its tab number in the "id" argument, replaces
        // the content of fl_content with it and stores the number in id.
        this.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 4106, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                FragmentTransaction fragmentTransaction = ProjectMarketingControlActivity.this.fragmentManager.beginTransaction();
                switch (checkedId) {
                    case R.id.rb_on_sell:
                        ProjectMarketingControlActivity.this.fragment0 = new ProjectMktCtrlTab0Fragment();
                        Bundle bundle0 = new Bundle();
                        bundle0.putInt("id", 1);
                        ProjectMarketingControlActivity.this.fragment0.setArguments(bundle0);
                        fragmentTransaction.replace(R.id.fl_content, ProjectMarketingControlActivity.this.fragment0);
                        ProjectMarketingControlActivity.this.id = 1;
                        break;
                    case R.id.rb_open_quotation:
                        ProjectMarketingControlActivity.this.fragment1 = new ProjectMktCtrlTab1Fragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("id", 2);
                        ProjectMarketingControlActivity.this.fragment1.setArguments(bundle1);
                        fragmentTransaction.replace(R.id.fl_content, ProjectMarketingControlActivity.this.fragment1);
                        ProjectMarketingControlActivity.this.id = 2;
                        break;
                    case R.id.rb_sold_out:
                        ProjectMarketingControlActivity.this.fragment2 = new ProjectMktCtrlTab2Fragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("id", 3);
                        ProjectMarketingControlActivity.this.fragment2.setArguments(bundle2);
                        fragmentTransaction.replace(R.id.fl_content, ProjectMarketingControlActivity.this.fragment2);
                        ProjectMarketingControlActivity.this.id = 3;
                        break;
                    case R.id.rb_stop_take_look:
                        ProjectMarketingControlActivity.this.fragment3 = new ProjectMktCtrlTab2Fragment();
                        Bundle bundle3 = new Bundle();
                        bundle3.putInt("id", 4);
                        ProjectMarketingControlActivity.this.fragment3.setArguments(bundle3);
                        fragmentTransaction.replace(R.id.fl_content, ProjectMarketingControlActivity.this.fragment3);
                        ProjectMarketingControlActivity.this.id = 4;
                        break;
                }
                // Allows the commit even after instance state was saved, where a plain commit()
                // would throw.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
        try {
            // The listener is set above first, so checking a button here triggers the first
            // fragment load. The tab comes from the first cached row's id: id 3 checks child index
            // 2, while an id outside 1..4 or a read error falls back to the first child.
            ProjectMarketingControl mktCtrl = (ProjectMarketingControl) this.dbUtils.findFirst(Selector.from(ProjectMarketingControl.class));
            if (mktCtrl != null) {
                this.id = mktCtrl.getId();
            }
            if (this.id >= 1 && this.id <= 4) {
                ((RadioButton) this.rg.getChildAt(this.id - 1)).setChecked(true);
            } else {
                ((RadioButton) this.rg.getChildAt(0)).setChecked(true);
            }
        } catch (DbException e) {
            e.printStackTrace();
            ((RadioButton) this.rg.getChildAt(0)).setChecked(true);
        }
    }

    @OnClick({R.id.ll_left})
    public void back(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4094, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4095, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            // Keeps only this project's cached row for the current tab: rows for the same project
            // with any other id are deleted, so the next visit reopens that tab.
            this.dbUtils.delete(ProjectMarketingControl.class, WhereBuilder.b("id", "!=", Integer.valueOf(this.id)).and("project_id", "=", this.projectId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // After a successful post the cache is cleared entirely, so a later visit starts from
        // fresh data.
        if (this.isSaveSucc) {
            JsonUtil.clearProjectMarketingControlDB(getApplicationContext());
        }
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
    }

    @OnClick({R.id.bt_save})
    public void save(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4096, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Expects the visible fragment to extend ProjectMktCtrlBaseFragment; the actual save work
        // is done by that fragment.
        ProjectMktCtrlBaseFragment fragment = (ProjectMktCtrlBaseFragment) getVisibleFragment();
        fragment.save();
        this.uicode = "project/detail/control";
        // Records the save click under this page's uicode through DigUtil.
        DigUtil.dig3(this.uicode, "10016", "");
    }

    public Fragment getVisibleFragment() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4097, new Class[0], Fragment.class);
        if (proxyResult.isSupported) {
            return (Fragment) proxyResult.result;
        }
        // Returns the first non-null visible fragment in the manager's list, or null when none is
        // visible.
        List<Fragment> fragments = this.fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    public boolean isDbOverTime() {
        return this.isDbOverTime;
    }

    public String getProjectId() {
        return this.projectId;
    }

    private void getData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4098, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The constructor calls setPresenter, which is empty here, so this field is the only
        // reference to the presenter; loading shows the progress bar.
        this.presenter = new ProjectMarketingControlPresenter(this);
        this.presenter.getMktCtrlData(this.projectId);
    }

    @Override
    public void setPresenter(ProjectMarketingControlContract.Presenter presenter) {
    }

    public ProjectMarketingControlPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Null until getMktCtrlDataSuccess has run; the same holds for getFramesList.
     */
    public List<ProjectMarketingControlGet.DataBean.BuildingsBean> getBuildingsList() {
        return this.buildingsList;
    }

    public List<ProjectMarketingControlGet.DataBean.FramesBean> getFramesList() {
        return this.framesList;
    }

    public boolean isInitDb() {
        return this.isInitDb;
    }

    public void setInitDb(boolean initDb) {
        this.isInitDb = initDb;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The progress bar is created lazily on first show; dismiss depends on show having run
        // first.
        if (this.progressbar == null) {
            setProgressbar();
        }
        this.progressbar.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.progressbar.dismiss();
    }

    @Override
    public void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        JsonUtil.showExitDialog(getApplicationContext());
    }

    @Override
    public void error(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 4102, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastUtils.ToastView(msg, getApplicationContext());
    }

    @Override
    public void getMktCtrlDataSuccess(ProjectMarketingControlGet.DataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4103, new Class[]{ProjectMarketingControlGet.DataBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener receives the data before the lists below are stored, so during that call
        // getBuildingsList and getFramesList still return the previous values.
        if (this.iGetData != null) {
            this.iGetData.getData(data);
        }
        this.buildingsList = data.getBuildings();
        this.framesList = data.getFrames();
    }

    @Override
    public void postMktCtrlDataSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4104, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ToastUtils.ToastView("提交成功！", getApplicationContext());
        // The FirstEvent asks subscribers to refresh the project detail page; isSaveSucc must be
        // set before finish so that onDestroy clears the cache.
        EventBus.getDefault().post(new FirstEvent("项目详情页刷新"));
        this.isSaveSucc = true;
        finish();
    }

    @Override
    public void postMktCtrlDataFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A failed post only logs; the presenter has already dismissed the progress bar before
        // calling this.
        LogUtils.e("data!=1");
    }

    /**
     * Callback a fragment can register with setIGetData to receive each loaded DataBean; only one
     * listener is held, and a new one replaces the old.
     */
    public interface IGetData {
        void getData(ProjectMarketingControlGet.DataBean dataBean);
    }

    public void setIGetData(IGetData iGetData) {
        this.iGetData = iGetData;
    }

    IGetData iGetData;
    private List<ProjectMarketingControlGet.DataBean.BuildingsBean> buildingsList;
    private List<ProjectMarketingControlGet.DataBean.FramesBean> framesList;
}
