/*
 * Debug screen for switching the API base address, toggling mock API mode, opening the package
 * config preview and forcing a crash. Each preset button builds a URL and goes through a confirm
 * dialog to changeDomain, which calls JsonUtil.clearDB, saves the domain in UriConfig, then
 * restarts the app. The mock switch shows its own confirm dialog; confirming saves the flag and
 * restarts, cancelling flips the switch back. Both restart paths start the launch intent and then
 * kill the current process.
 */
package com.cydetec.anchang.config;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.config.storage.SharedPreferencesHelper;
import com.torneza.newlink.libcore.view.MyAlertDialog;
import com.cydetec.anchang.R;
import com.cydetec.anchang.util.JsonUtil;

public class ProjectModeActivity extends Activity {

    @BindView(R.id.base_addr_current)
    TextView vAddrCurrent;
    @BindView(R.id.env_mock)
    SwitchCompat env_mock;
    /**
     * Kept in a field so the cancel handler in setTypeMock can detach and reattach it.
     */
    CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_mode);

        ButterKnife.bind(this);

        vAddrCurrent.setText(UriConfig.getBaseUri());

        SharedPreferencesHelper spHelper = SharedPreferencesHelper.create(LibConfig.getContext(), "UriConfig");
        // Reads the mock flag from the UriConfig preferences file, defaulting to off; it is
        // applied before the listener is attached so setting the initial state raises no dialog.
        boolean isMock = spHelper.getBoolean("mock_api", false);
        env_mock.setChecked(isMock);

        mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                setTypeMock(compoundButton, check);
            }
        };

        env_mock.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    @OnClick(R.id.env_custom)
    void changeEnv2Cus() {
        final EditText editText = new EditText(this);
        editText.setText("http:test-3-app.example/");
        editText.setTextColor(Color.BLACK);
        new MyAlertDialog(this).setIcon(R.drawable.icon_alert_prompt)
                .setMessage("输入自定义环境").setView(editText)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = editText.getText().toString().trim();
                        // Blank input closes the dialog without changing anything.
                        if(TextUtils.isEmpty(url)) return;

                        if(!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }

                        changeDomain(url);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Called from the switch listener after the switch has already toggled, so check is the new
     * state.
     */
    void setTypeMock(final CompoundButton view, final boolean check) {
        new MyAlertDialog(this).setIcon(R.drawable.icon_alert_prompt).setMessage(
                (check ? "确认使用\nmock API，请在sdcard/mock_ke_api/anchang_mock.properties文件中配置" : "确认关闭mock API"))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UriConfig.setMock(check);
                        restartApp();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // revert the switch without triggering the listener again
                        view.setOnCheckedChangeListener(null);
                        view.setChecked(!check);
                        view.setOnCheckedChangeListener(mOnCheckedChangeListener);
                    }
                })
                .show();
    }

    private void restartApp(){
        // Runs on a new thread; the launch intent with FLAG_ACTIVITY_CLEAR_TOP is started first,
        // then the process is killed, so the app comes back as a fresh process.
        new Thread(new Runnable(){
            @Override
            public void run() {
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Killing must come after startActivity; killing first would leave nothing to
                // relaunch the app.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).start();

    }

    @OnClick(R.id.env_1_dev)
    void changeEnv2Dev() {
        showChangeDialog(createDomain("test1"));
    }

    @OnClick(R.id.env_2_pre)
    void changeEnv2Pre() {
        showChangeDialog(createDomain("test2"));
    }

    @OnClick(R.id.env_3_test)
    void changeEnv3Test() {
        showChangeDialog(createDomain("test3"));
    }

    @OnClick(R.id.env_5_test)
    void changeEnv5Test() {
        showChangeDialog(createDomain("test5"));
    }

    @OnClick(R.id.env_preview)
    void changeEnvPreview() {
        showChangeDialog(createDomain("preview"));
    }

    @OnClick(R.id.env_7_release)
    void changeEnvRelease() {
        // Release uses https and a fixed host rather than createDomain.
        showChangeDialog("https://app.example/");
    }

    private String createDomain(String env) {
        return String.format("http://%s-app.example/", env);
    }

    private void showChangeDialog(final String domain) {
        new MyAlertDialog(this).setIcon(R.drawable.icon_alert_prompt).setMessage(
                "确认使用\n" + domain)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeDomain(domain);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void changeDomain(String domain) {
        // Clearing and saving must finish before restartApp, because the restart kills the
        // process.
        JsonUtil.clearDB(getApplication());
        UriConfig.setDomain(domain);
        restartApp();
    }

    @OnClick(R.id.package_manager)
    public void onPackageConfig() {
        startActivity(new Intent(this, PackageConfigPreviewActivity.class));
    }

    @OnClick(R.id.test_crash)
    void onCrash(){
        // Thrown on the main thread and not caught, so tapping test_crash crashes the app.
        throw new RuntimeException("debug crash.");
    }
}
