/*
 * Handles a QR code scanned elsewhere and passed in the "result" intent extra, and for a login
 * code asks the user to confirm signing in. onCreate sorts the code into one of four paths.
 * Group-chat codes go to the group join screen. Codes on one fixed short-link host are resolved
 * from the Location header of an unfollowed redirect. Visit codes on the newhouse/scan/request
 * path go to the visit API and open the visited module. Anything else is searched for a key
 * directly. checkKeys2 extracts the key, checkKey registers it and stores it in key_t on success,
 * and the login button then confirms that same key.
 */
package com.cydetec.anchang.activity.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.cydetec.anchang.R;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.CreateQrcodeVisitBean;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.chatui.conv.group.GroupJoinByQrCodeActivity;
import com.cydetec.sdk.im.util.IMSchemaUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 使用扫描功能完成登录授权
 */

public class AuthActivity extends BaseActivity {

    @ViewInject(R.id.auth_progress)
    ProgressBar auth_progress;

    @ViewInject(R.id.button_auth_login)
    Button button_auth_login;

    @ViewInject(R.id.button_auth_cancel)
    Button button_auth_cancel;

    @ViewInject(R.id.button_scan_again)
    Button button_scan_again;

    @ViewInject(R.id.button_back_home)
    Button button_back_home;

    /**
     * Panel offering to scan again, shown whenever a key cannot be found, resolved or registered.
     */
    @ViewInject(R.id.ll_scan_again)
    View ll_scan_again;

    @ViewInject(R.id.iv_auth_close)
    ImageView iv_auth_close;

    /**
     * Confirm-login panel; it is swapped for the "logging in" panel below once the user taps the
     * login button.
     */
    @ViewInject(R.id.ll_activity_auth_login)
    View ll_activity_auth_login;

    @ViewInject(R.id.ll_activity_auth_logining)
    View ll_activity_auth_logining;

    /**
     * Bound to both the cancel button and the close icon; either one leaves the screen with the
     * slide-out-to-bottom animation.
     */
    @OnClick({R.id.button_auth_cancel, R.id.iv_auth_close})
    public void back(View v) {
        finish();
        overridePendingTransition(R.anim.slide_in_bottom,
                R.anim.slide_out_bottom);
    }


    /**
     * Key that the server accepted in checkKey. It stays null until that call succeeds, and
     * auth_login sends whatever it holds at the time of the tap.
     */
    String key_t;

    /**
     * Confirms the login for key_t. The panels switch first so the user sees progress while the
     * request runs.
     */
    @OnClick({R.id.button_auth_login})
    public void auth_login(View v) {
        ll_activity_auth_login.setVisibility(View.GONE);
        ll_activity_auth_logining.setVisibility(View.VISIBLE);
        ApiClient.newBuild().postQrcodeConfirm(key_t).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String error) {
                show(error);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(responseInfo.result);
                // A check result of 0 counts as success and 4 as an account problem; any other
                // value parses the body as Root to show its error text.
                int resInt = BeanCheckUtil.check(responseInfo.result, Root.class);
                if (resInt == 0) {

                    ToastUtils.ToastView("登录成功", getApplication());
                    finish();
                    overridePendingTransition(R.anim.slide_in_bottom,
                            R.anim.slide_out_bottom);
                } else if (resInt == 4) {//账号存在错误


                    JsonUtil.showExitDialog(AuthActivity.this);

                } else {
                    Root root = JSON.parseObject(responseInfo.result,
                            Root.class);
                    show(root.getError());
                }
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        ViewUtils.inject(this);

        // Start with only the spinner visible; each branch below reveals the panel matching its
        // outcome.
        ll_activity_auth_login.setVisibility(View.GONE);
        ll_activity_auth_logining.setVisibility(View.GONE);
        auth_progress.setVisibility(View.VISIBLE);
        ll_scan_again.setVisibility(View.GONE);

        button_scan_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan-again button calls JsonUtil.requestLogout with the application context;
                // it does not restart a scanner from here.
                JsonUtil.requestLogout(getApplication());
            }
        });

        button_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom);
            }
        });

        // Stored in the field so it can be read later in the activity; an empty or missing extra
        // skips every branch and falls through to checkKeys2, which then shows the scan-again
        // panel.
        result = getIntent().getStringExtra("result");
        boolean isProcess = false;
        if (!TextUtils.isEmpty(result)) {
            // Group-chat codes are forwarded whole to the join screen, and this activity finishes
            // without touching any key.
            if (IMSchemaUtil.isGroupConvQrcodeUrl(result)) {
                // 群聊二维码
                Intent intent = GroupJoinByQrCodeActivity.getStartIntent(this, result);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom);
                finish();
                return;
            }


            // Shown for every non-group code before its type is known; the visit branch hides it
            // again.
            ll_activity_auth_login.setVisibility(View.VISIBLE);

            Uri uri = Uri.parse(result);
            LogUtils.e("result:" + result);
            if (uri != null) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host) && host.equals("t.shortlink.example")) {
                    // Redirects are turned off so the short link's first response, with its
                    // Location header, comes back instead of the target page.
                    OkHttpClient client = new OkHttpClient().newBuilder()
                            .followRedirects(false)
                            .followSslRedirects(false)
                            .cookieJar(new LocalCookieJar())
                            .build();
                    client.newCall(new Request.Builder().url(result).build()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // OkHttp calls back on its own thread, so the view changes are posted
                            // to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ll_scan_again.setVisibility(View.VISIBLE);
                                    auth_progress.setVisibility(View.GONE);
                                }
                            });

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            // A response without a redirect gives null here; checkKeys2 treats
                            // that as a failed scan.
                            String result2 = response.header("Location");
                            checkKeys2(result2);

                            LogUtils.e("result22:" + result2);
                        }
                    });
                    // Marks the code as handled so the direct key check at the end does not run on
                    // the short link itself.
                    isProcess = true;
                } else if (TextUtils.equals("newhouse/scan/request", uri.getHost() + uri.getPath())) {
                    // A visit code needs no login UI, so every panel, including the whole layout,
                    // is hidden while the request runs.
                    ll_activity_auth_login.setVisibility(View.GONE);
                    ll_activity_auth_logining.setVisibility(View.GONE);
                    (findViewById(R.id.rl_layout)).setVisibility(View.GONE);
                    ll_scan_again.setVisibility(View.GONE);

                    // The query parameter holds JSON whose own "params" field is a further JSON
                    // string of string pairs, so it is parsed twice.
                    String params = uri.getQueryParameter("params");
                    Map<String, String> map = new HashMap<>();
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(params);
                        String paramsMap = jsonObject.getString("params");
                        map = JSONObject.parseObject(paramsMap, new TypeReference<Map<String, String>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Map<String, String> finalMap = map;

                    NewApiClient.create(RequestApi.class).getQrScanResult(finalMap).enqueue(new SimpleCallback<Result<CreateQrcodeVisitBean>>(this) {
                        @Override
                        public void onResponse(HttpCall<Result<CreateQrcodeVisitBean>> call, Result<CreateQrcodeVisitBean> result) {
                            // Both the wrapper and its data must be present; otherwise a generic
                            // network error toast is shown.
                            if (result != null && result.data != null) {
                                ToastUtil.toast(AuthActivity.this, result.data.result_text);
                                // auto_audit "1" opens the visited module at status position 1.
                                // "2" and every other value open it at position 0, and those other
                                // values toast result_text a second time.
                                if (TextUtils.equals(result.data.auto_audit, "1")) {
                                    Intent intent1 = new Intent();
                                    intent1.setClass(AuthActivity.this, MainActivity2.class);
                                    intent1.putExtra("module", "visited");
                                    intent1.putExtra("project_id", result.data.project_id);
                                    intent1.putExtra("status_position", 1);
                                    AuthActivity.this.startActivity(intent1);
                                } else if (TextUtils.equals(result.data.auto_audit, "2")) {
                                    Intent intent1 = new Intent();
                                    intent1.setClass(AuthActivity.this, MainActivity2.class);
                                    intent1.putExtra("module", "visited");
                                    intent1.putExtra("project_id", result.data.project_id);
                                    intent1.putExtra("status_position", 0);
                                    AuthActivity.this.startActivity(intent1);
                                } else {
                                    Intent intent1 = new Intent();
                                    intent1.setClass(AuthActivity.this, MainActivity2.class);
                                    intent1.putExtra("module", "visited");
                                    intent1.putExtra("project_id", result.data.project_id);
                                    intent1.putExtra("status_position", 0);
                                    AuthActivity.this.startActivity(intent1);
                                    ToastUtil.toast(AuthActivity.this, result.data.result_text);
                                }
                            } else {
                                ToastUtil.toast(AuthActivity.this, "网络错误，请稍后再试");
                            }
                            // The activity closes after every response, whichever branch ran.
                            finish();
                        }

                        @Override
                        public void onNetworkError(HttpCall<Result<CreateQrcodeVisitBean>> call, Throwable t) {
                            // The parent callback runs first, then the same error toast is shown
                            // and the activity closes.
                            super.onNetworkError(call, t);
                            ToastUtil.toast(AuthActivity.this, "网络错误，请稍后再试");
                            finish();
                        }
                    });

                    isProcess = true;
                }
            }
        }

        // Reached for codes that are neither short links nor visit codes, so the scanned text
        // itself is searched for a key.
        if (!isProcess) {
            ll_activity_auth_login.setVisibility(View.VISIBLE);
            checkKeys2(result);
        }

    }

    /**
     * Raw scanned text from the launching intent, set once in onCreate.
     */
    String result;

    /**
     * May run on an OkHttp thread when called from the short-link branch, which is why its failure
     * path posts to the main looper.
     */
    private void checkKeys2(String result2) {
        boolean isOk = false;
        if (!TextUtils.isEmpty(result2) && result2.indexOf("key=") > 0) {
            String[] keys = result2.split("key=");
            if (keys.length > 1) {
                checkKey(keys[1]);
                isOk = true;
            }
        }
        if (!isOk) {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            ll_scan_again.setVisibility(View.VISIBLE);
                            auth_progress.setVisibility(View.GONE);
                        }
                    });
        }
    }

    private void checkKey(final String key) {

        // Registers the scanned key with the server before the user confirms; only a check result
        // of 0 keeps the key for auth_login.
        ApiClient.newBuild().postQrcodeLogin(key).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException exception, String error) {
                ToastUtils.ToastView(error, getApplication());
                ll_scan_again.setVisibility(View.VISIBLE);
                auth_progress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The spinner is hidden for every server reply, so the confirm panel shown earlier
                // becomes the visible state on success.
                auth_progress.setVisibility(View.GONE);
                LogUtils.e(responseInfo.result);
                int resInt = BeanCheckUtil.check(responseInfo.result, Root.class);
                if (resInt == 0) {
                    key_t = key;
                } else if (resInt == 4) {//账号存在错误


                    JsonUtil.showExitDialog(AuthActivity.this);

                } else {
                    Root root = JSON.parseObject(responseInfo.result,
                            Root.class);
                    ToastUtils.ToastView(root.getError(), getApplication());
                    // On a rejected key, the server's error is toasted and the scan-again panel is
                    // offered; key_t keeps its previous value.
                    ll_scan_again.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same slide animation as the other exits, and the
        // default back handling is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击了返回键
            finish();
            overridePendingTransition(R.anim.slide_in_bottom,
                    R.anim.slide_out_bottom);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a failure dialog whose message is "登录失败:" followed by meg; its confirm button
     * dismisses it and closes the activity. Nothing is built once the activity is finishing.
     */
    private void show(String meg) {
        if (!isFinishing()) {
            final MyAlertDialog alertDialog = new MyAlertDialog(this);
            alertDialog.setTitle(null);
            alertDialog.setMessage("登录失败:" + meg);
            alertDialog.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    finish();
                    overridePendingTransition(R.anim.slide_in_bottom,
                            R.anim.slide_out_bottom);
                }
            });
        }

    }

    /**
     * Cookie jar for the short-link request only. It holds the cookie list from the latest
     * response and returns it for any URL.
     */
    class LocalCookieJar implements CookieJar {

        List<Cookie> cookies;

        @Override
        public List<Cookie> loadForRequest(HttpUrl httpUrl) {
            // Before any response has set cookies, an empty list is sent.
            if (cookies != null)
                return cookies;
            return new ArrayList<Cookie>();
        }

        @Override
        public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
            // Each response replaces the stored list rather than merging with it.
            this.cookies = cookies;
        }
    }

}
