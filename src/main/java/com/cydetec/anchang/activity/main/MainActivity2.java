package com.cydetec.anchang.activity.main;

import android.app.ActivityManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.anchang.ForegroundService;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.customer.CustomerFragment;
import com.cydetec.anchang.activity.login.CheckUpdateManager;
import com.cydetec.anchang.activity.message.MessageFragment;
import com.cydetec.anchang.activity.mine.MineFragment;
import com.cydetec.anchang.activity.project.ProjectFragment2;
import com.cydetec.anchang.activity.report.ReportFragment;
import com.cydetec.anchang.activity.takelook.TakeLookFragment;
import com.cydetec.anchang.activity.visit.VisitFragment;
import com.cydetec.anchang.activity.vrcustomer.VrCustomerFragment;
import com.cydetec.anchang.entity.AppVerModel;
import com.cydetec.anchang.entity.ConfigEntity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.torneza.newlink.libcore.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen: bottom tabs that swap their fragments into R.id.fragment_layout. The server's configuration
 * (GET /project/config) chooses the customer tab (the report list when customer_tab_switch is 1, the online
 * customers when it is 2, else the customer list) and the visit tab (the visit list when visit_switch is on, else
 * the take-look audit); it is also handed to the project tab through MainViewModel. A caller's extras (module
 * "customer" or "visited", project_id, top_id, status_position, tab_position) open that module's tab and are
 * passed to its fragment, on start and when the screen is brought back (singleTask). The message tab shows the
 * unread count. It is the base library's BaseActivity, which its tabs' report and visit cards (ReportView,
 * TakeLookActionView) cast to for showLoading/dismissLoading; like the app's BaseActivity screens, it ends the
 * session (isActive, ssid) when the app goes to the background and asks for the version info (红包) when it
 * comes back.
 */
public class MainActivity2 extends BaseActivity {
    private MainViewModel mViewModel;
    private LinearLayout mTabLayout;
    private final List<CommonTabView> mTabs = new ArrayList<>();
    private CommonTabView mCustomerTab;
    private CommonTabView mVisitTab;
    private CommonTabView mMessageTab;

    private final MsgUnreadListener mUnreadListener = new MsgUnreadListener() {
        @Override
        public void updateMsgUnreadCount(int unreadCount) {
            MyApplication.getInstance().msgUnreadCount = unreadCount;
            MyApplication.getInstance().setProperty("msgUnreadCount", "" + unreadCount);
            if (mMessageTab != null) {
                mMessageTab.setMsgCount(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
            }
            if (MyApplication.isShortcutBadger && !Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                ShortcutBadger.applyCount(getApplicationContext(), unreadCount);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        mTabLayout = findViewById(R.id.ll_main_tab);
        mViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        startService(new Intent(this, ForegroundService.class));
        new CheckUpdateManager(this).checkUpdate();
        ChatUiSdk.registerMsgUnreadListener(mUnreadListener);
        loadConfig();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!mTabs.isEmpty()) {
            handleIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication app = MyApplication.getInstance();
        if (!app.isActive) {
            app.isActive = true;
            NewApiClient.create(RequestApi.class).getVersionInfo().enqueue(new SimpleCallback<Result<AppVerModel>>(this) {
                @Override
                public void onResponse(HttpCall<Result<AppVerModel>> call, Result<AppVerModel> result) {
                    if (hasData()) {
                        String hongbao = TextUtils.isEmpty(result.data.getHongbao()) ? "" : result.data.getHongbao();
                        AppConfig.getAppConfig(app).set("hongbao", hongbao);
                        EventBus.getDefault().post(new FirstEvent(hongbao.isEmpty() ? "隐藏红包" : "显示红包"));
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
        for (int i = 0; processes != null && i < processes.size(); i++) {
            if (processes.get(i).processName.equals(getPackageName())
                    && processes.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return;
            }
        }
        MyApplication.getInstance().ssid = "";
        MyApplication.getInstance().isActive = false;
    }

    @Override
    public void onDestroy() {
        ChatUiSdk.unregisterMsgUnreadListener(mUnreadListener);
        super.onDestroy();
    }

    /** Builds the tabs once the configuration is in; a failed request builds them from the defaults. */
    private void loadConfig() {
        NewApiClient.create(RequestApi.class).getMainConfig()
                .enqueue(new SimpleCallback<Result<ConfigEntity>>(this) {
                    @Override
                    public void onResponse(HttpCall<Result<ConfigEntity>> call, Result<ConfigEntity> response) {
                        ConfigEntity config = hasData() ? response.data : new ConfigEntity();
                        initTabs(config);
                        mViewModel.mProjectLiveData.setValue(config);
                    }

                    @Override
                    public void onNetworkError(HttpCall<Result<ConfigEntity>> call, Throwable throwable) {
                        super.onNetworkError(call, throwable);
                        initTabs(new ConfigEntity());
                    }
                });
    }

    void initTabs(ConfigEntity config) {
        if (!mTabs.isEmpty()) {
            return;
        }
        Class<? extends Fragment> customer = config.customer_tab_switch == 1 ? ReportFragment.class
                : config.customer_tab_switch == 2 ? VrCustomerFragment.class : CustomerFragment.class;
        Class<? extends Fragment> visit = config.visit_switch ? VisitFragment.class : TakeLookFragment.class;
        mCustomerTab = addTab(R.drawable.tab_customer_selector, getString(R.string.main_tab_customer), customer);
        mVisitTab = addTab(R.drawable.tab_visit_selector, getString(R.string.main_tab_visit), visit);
        addTab(R.drawable.tab_project_selector, getString(R.string.main_tab_project), ProjectFragment2.class);
        mMessageTab = addTab(R.drawable.tab_message_selector, getString(R.string.main_tab_message), MessageFragment.class);
        addTab(R.drawable.tab_mine_selector, getString(R.string.main_tab_mine), MineFragment.class);
        selectTab(mCustomerTab);
        handleIntent(getIntent());
    }

    private CommonTabView addTab(int icon, String text, Class<? extends Fragment> clz) {
        final CommonTabView tab = new CommonTabView(this).withModel(icon, text, clz);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab);
            }
        });
        mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mTabs.add(tab);
        return tab;
    }

    private void selectTab(CommonTabView selected) {
        for (CommonTabView tab : mTabs) {
            tab.setSelected(tab == selected);
        }
        selected.show();
        // done at once, so that a tab chosen right after (a caller's module) hides this one's fragment
        getSupportFragmentManager().executePendingTransactions();
    }

    /** Opens the tab of the module the intent names and hands its extras to that tab's fragment. */
    void handleIntent(Intent intent) {
        String module = intent.getStringExtra("module");
        if (TextUtils.isEmpty(module)) {
            return;
        }
        if ("customer".equals(module)) {
            selectTab(mCustomerTab);
        } else if ("visited".equals(module)) {
            selectTab(mVisitTab);
        }
        MainTabEntity entity = new MainTabEntity();
        entity.module = module;
        entity.project_id = intent.getStringExtra("project_id");
        entity.top_id = intent.getStringExtra("top_id");
        entity.status_position = intent.getIntExtra("status_position", 0);
        entity.tab_position = intent.getIntExtra("tab_position", 0);
        mViewModel.mTabChangeLiveData.setValue(entity);
    }
}
