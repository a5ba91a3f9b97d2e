/*
 * Hosts the messaging screen, where a two-tab header switches between a conversation list and an
 * address list. Both lists are child fragments that are added on first use and afterwards only
 * hidden or shown. A QR scan started here comes back through onActivityResult, which sends short
 * links through an OkHttp call that reads the redirect target, sends group codes to the join
 * screen, and passes anything else to checkKeys2, which extracts the text after "key=" and hands
 * it to checkKey. A red-packet icon and a first-time dialog depend on the "hongbao" config value
 * and on FirstEvent messages, and isRedBagShow is shared between the event handler and the tab
 * switcher.
 */
package com.cydetec.anchang.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.zxing.activity.CaptureActivity;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BrowserActivity;
import com.cydetec.anchang.activity.message.AuthActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.AppConfig;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.sdk.chatui.conv.group.GroupJoinByQrCodeActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.im.util.IMSchemaUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends BaseFragment {
    /*
           * 点击tab消息和通讯录的tab布局后，切换后的fragment
           */
   public MyConversationListFragment myConversationListFragment;

    /**
     * Null until the address tab is first selected; after that the same instance is only hidden or
     * shown, so its state survives tab switches.
     */
    public AddressListFragment addressListFragment;

    /**
     * Child fragment manager, assigned in onCreateView before the first programmatic tab click,
     * which needs it to begin a transaction.
     */
    FragmentManager manager;
    @ViewInject(R.id.tv_fragment_message_tab_message)
    TextView tv_fragment_message_tab_message;
    @ViewInject(R.id.tv_fragment_message_tab_address)
    TextView tv_fragment_message_tab_address;
    @ViewInject(R.id.iv_redbag)
    ImageView iv_redbag;
    @ViewInject(R.id.tv_fragment_message_create_group)
    TextView tv_fragment_message_create_group;

    /**
     * Created lazily on the first showRedBagDialog call and reused afterwards; each call installs
     * a fresh content view.
     */
    Dialog redbagDialog;
    AppConfig appConfig;
    /**
     * Set by the config check, by the show and hide events and by nothing else; the tab switcher
     * reads it so the icon appears only on the conversation tab.
     */
    boolean isRedBagShow = false;
    public MessageFragment() {
        super();
    }
    @ViewInject(R.id.tv_message_status)
    TextView tv_message_status;
    /**
     * Starts the scanner with REQUEST_CODE so that onActivityResult can pick out its result from
     * other activity results.
     */
    @OnClick({R.id.iv_qrcode_scan})
    public void onClick2(View view) {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);

    }
    /**
     * REQUEST_CODE ties the scan result to onClick2, and the two string keys name the extras that
     * the scanner result is read from.
     */
    public static final int REQUEST_CODE = 1;
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and results with no data, such as a cancelled scan, are
        // ignored.
        if (requestCode != REQUEST_CODE || data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        // Type 1 carries decoded text in RESULT_STRING and type 2 reports that decoding failed;
        // any other value is dropped silently.
        if (bundle.getInt(RESULT_TYPE) == 1) {
                Toast.makeText(getActivity(), "解析结果:" + bundle.getString(RESULT_STRING), Toast.LENGTH_LONG).show();
                boolean handled = false;

                String result = bundle.getString(RESULT_STRING);
                if (!TextUtils.isEmpty(result)) {
                    Uri uri = Uri.parse(result);
                    LogUtils.e("result:" + result);
                    if (uri != null) {
                        // The short-link host only redirects, so its target has to be fetched
                        // before the key can be found.
                        if ("t.cydetec.com".equals(uri.getHost())) {
                            //短链接
                            handled = true;

                            // Redirects are turned off so the first response keeps its Location
                            // header instead of being followed. The cookie jar keeps cookies
                            // between calls made by this client.
                            OkHttpClient httpClient = new OkHttpClient().newBuilder().followRedirects(false).followSslRedirects(false).cookieJar(new LocalCookieJar()).build();
                            Request request = new Request.Builder().url(result).build();
                            // enqueue runs the callback on an OkHttp worker thread, not the main
                            // thread. A missing Location header gives null, which checkKeys2
                            // ignores.
                            httpClient.newCall(request).enqueue(new Callback()
                                        {

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException
                                            {
                                                // redirects are not followed, so the target is in the Location header
                                                String url = response.header("Location");
                                                checkKeys2(url);
                                                System.out.println(url);
                                            }

                                            @Override
                                            public void onFailure(Call call, IOException e) {

                                            }
                                        });
                        } else if (IMSchemaUtil.isGroupConvQrcodeUrl(result)) {
                            //群组
                            handled = true;
                            Intent i = GroupJoinByQrCodeActivity.getStartIntent(getActivity(), result);
                            getActivity().startActivity(i);
                        }
                    }
                }
                // Used for scans that matched neither the short-link host nor a group code,
                // including text that is not a URL.
                if (!handled) {
                    checkKeys2(result);
                }
        } else if (bundle.getInt(RESULT_TYPE) == 2) {
            Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
        }
    }
    private void checkKeys2(String text) {
        boolean keyFound = false;
        if (!TextUtils.isEmpty(text)) {
            if (text.indexOf("key=") > 0) {
                String[] sps = text.split("key=");
                if (sps.length > 1) {
                    String key = sps[1];
                    keyFound = true;
                    checkKey(key);
                }
            }
        }
    }
    /**
     * Status 0 opens AuthActivity with the same key. Status 4 shows the exit dialog. Any other
     * status parses the body as Root and shows its error text. A transport failure shows the
     * message ApiClient provides.
     */
    private void checkKey(final String key) {

        ApiClient.newBuild().postQrcodeLogin(key).callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.ToastView(msg, mContext);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(responseInfo.result);
                int status = BeanCheckUtil.check(responseInfo.result, Root.class);
                if (status == 0) {
                    Intent intent = new Intent(mContext, AuthActivity.class);
                    intent.putExtra("key", key);

                    startActivity(intent);
                } else if (status == 4) {
                    JsonUtil.showExitDialog(mContext);
                } else {
                    Root root = JSON.parseObject(responseInfo.result, Root.class);
                    ToastUtils.ToastView(root.getError(), mContext);
                }
            }
        });
    }
    /**
     * Pairs with the registration in onCreate, so events are not delivered to this fragment once
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before any view exists, lets events arrive while the view is still
        // null, and the hide branch of onEventMainThread touches iv_redbag.
        EventBus.getDefault().register(this);
        isBase=true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ViewUtils.inject has to run before any @ViewInject field is used. The fields stay null
        // until it does.
        isBase=true;
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ViewUtils.inject(this, view);
        appConfig=AppConfig.getAppConfig(getActivity());
        iv_redbag.setClickable(true);
        // Opens the page given by the "hongbao" config value, which is read again at click time,
        // so a value changed later is still used.
        iv_redbag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("url", appConfig.get("hongbao"));

                startActivity(intent);
            }
        });
        manager = getChildFragmentManager();
        // Selects the conversation tab through the same handler that the header uses. It must
        // follow the manager assignment on the line before.
        tv_fragment_message_tab_message.performClick();
        // Consuming every touch on the root keeps it from reaching any views that lie underneath
        // this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // A non-empty config URL turns the red-packet feature on when the view is created. The
        // events below can turn it on or off later.
        if(!TextUtils.isEmpty(appConfig.get("hongbao"))) {
            isRedBagShow = true;
            showRedbag();
        }

        tv_fragment_message_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a create-group action with the screen code that onHiddenChanged
                // maintains, then opens group creation with the default arguments.
                DigUtil.dig3(uicode, "10004", "");
                Intent createIntent = new Intent(mContext, CreateGroupConvActivity.class);
                createIntent.putExtras(CreateGroupConvFragment.makeCreateGroupArgument(null));
                startActivity(createIntent);
            }
        });
        return view;
    }
    @Subscribe
    public void onEventMainThread(FirstEvent event){
        String msg =event.getMsg();
        if(msg.equals("显示红包")){
            isRedBagShow=true;
            showRedbag();
        }else if(msg.equals("隐藏红包")){
            isRedBagShow=false;
            iv_redbag.setVisibility(View.GONE);
        }
        LogUtils.e("msg",msg);
    }
    @OnClick({R.id.tv_fragment_message_tab_message, R.id.tv_fragment_message_tab_address})
    public void onClick(View v) {
        // Every child that exists is hidden first and both tab labels are reset to the default
        // style, and only then is the tapped tab shown and highlighted. This leaves exactly one
        // child visible afterwards.
        FragmentTransaction transaction = manager.beginTransaction();
        if (myConversationListFragment != null) {
            if (!myConversationListFragment.isHidden()) {

            }
            // This visibility setting is then overridden by the address hide below, or by the
            // selected tab's branch.
            transaction.hide(myConversationListFragment);
            if(isRedBagShow){
                iv_redbag.setVisibility(View.VISIBLE);
            }else{
                iv_redbag.setVisibility(View.GONE);
            }
        }
        if (addressListFragment != null) {
            if (!addressListFragment.isHidden()) {

            }
            transaction.hide(addressListFragment);
            iv_redbag.setVisibility(View.GONE);
        }
        tv_fragment_message_tab_message.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv_fragment_message_tab_message.setBackgroundResource(R.drawable.tab_left_bg_default);
        tv_fragment_message_tab_address.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv_fragment_message_tab_address.setBackgroundResource(R.drawable.tab_right_bg_default);
        switch (v.getId()) {
            case R.id.tv_fragment_message_tab_message:
                // The child is added only once. Later taps only show it, so it is never added
                // twice to the container.
                if (myConversationListFragment == null) {
                    myConversationListFragment = new MyConversationListFragment();

                    transaction.add(R.id.layout_message_content, myConversationListFragment);
                }
                transaction.show(myConversationListFragment);
                tv_fragment_message_tab_message.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                tv_fragment_message_tab_message.setBackgroundResource(R.drawable.tab_left_bg_highlight);
                if(isRedBagShow){
                    iv_redbag.setVisibility(View.VISIBLE);
                }else{
                    iv_redbag.setVisibility(View.GONE);
                }


                break;
            case R.id.tv_fragment_message_tab_address:
                if (addressListFragment == null) {
                    addressListFragment = new AddressListFragment();
                    transaction.add(R.id.layout_message_content, addressListFragment);
                }
                transaction.show(addressListFragment);
                tv_fragment_message_tab_address.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                tv_fragment_message_tab_address.setBackgroundResource(R.drawable.tab_right_bg_highlight);
                // The red-packet icon belongs to the conversation tab only, so it is always hidden
                // here.
                iv_redbag.setVisibility(View.GONE);

                break;
        }
        transaction.commit();
    }
    /**
     * "is_frist_redbag" holds a comma-joined list of agent ids that have already dismissed the
     * dialog. Example: stored "12,34" with agent "56" shows the dialog carrying "12,34,56", while
     * agent "34" shows the icon directly. An empty list shows the dialog carrying just "56".
     */
    private void showRedbag() {

        // The icon stays hidden while a dialog may appear. Either dialog button makes it visible
        // again.
        iv_redbag.setVisibility(View.GONE);
        if (redbagDialog != null && redbagDialog.isShowing()) {
            redbagDialog.dismiss();
        }
        final String is_frist_redbag = appConfig.get("is_frist_redbag");//登录过的经纪人id
        final String agent_id = appConfig.get("agent_id");//经纪人id

        if (!TextUtils.isEmpty(is_frist_redbag)) {
            if (!is_frist_redbag.contains(agent_id)) {//判断没登录过
                final String agent_ids = is_frist_redbag + "," + agent_id;

                showRedBagDialog(agent_ids);

            } else {
                iv_redbag.setVisibility(View.VISIBLE);
            }
        } else {
            showRedBagDialog(agent_id);

        }

    }
    /**
     * The argument is the updated id list. It is saved only when the user taps the image or the
     * close button, so the dialog keeps reappearing until one of them is used.
     */
    public void showRedBagDialog(final String is_frist_redbag) {

        if (redbagDialog == null) {
            redbagDialog = new Dialog(getActivity(), R.style.dialog_no_border2);
        }
        View redView = LayoutInflater.from(getActivity()).inflate(R.layout.view_redbag, null);
        redbagDialog.setContentView(redView);
        ImageView iv_redbag_dialog = (ImageView) redView.findViewById(R.id.iv_redbag_dialog);
        ImageView iv_redbag_dialog_close = (ImageView) redView.findViewById(R.id.iv_redbag_dialog_close);
        iv_redbag_dialog.setClickable(true);
        iv_redbag_dialog_close.setClickable(true);
        iv_redbag_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redbagDialog.dismiss();
                appConfig.set("is_frist_redbag", is_frist_redbag);
                iv_redbag.setVisibility(View.VISIBLE);
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("url", appConfig.get("hongbao"));
                startActivity(intent);

            }
        });
        iv_redbag_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redbagDialog.dismiss();
                appConfig.set("is_frist_redbag", is_frist_redbag);
                iv_redbag.setVisibility(View.VISIBLE);
            }
        });
        // Touches outside the dialog are not allowed to dismiss it, so closing it has to go
        // through the buttons that save the list.
        redbagDialog.setCanceledOnTouchOutside(false);
        // This guard prevents show from being called again on a dialog that is still open from an
        // earlier call.
        if (!redbagDialog.isShowing()) {
            redbagDialog.show();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            LogUtils.d("a", "d={MessageFragment!hidden");

        }else{
            LogUtils.d("a", "d={MessageFragment hidden");
        }
        // The address check runs second, so if both children were visible "home/addr" would win.
        // uicode keeps this value only while super.onHiddenChanged runs and is reset to empty
        // right after.
        if(myConversationListFragment != null){
            if (!myConversationListFragment.isHidden()) {
                LogUtils.d("a", "d={home");
                uicode = "home";
            }
        }
        if(addressListFragment != null){
            if (!addressListFragment.isHidden()) {
                LogUtils.d("a", "d={home/addr");
                uicode = "home/addr";
            }
        }
        super.onHiddenChanged(hidden);
        uicode="";
    }

    @Override
    public void onResume() {
        Log.d("a", "d={MessageFragment onResume" + !isHidden());
        super.onResume();

    }
    /**
     * Fetches the URL with a GET and a 5-second connect timeout. On 200 it returns the URL the
     * connection ended on, and otherwise it returns the Location header. Any exception returns "",
     * which checkKeys2 ignores. onPostExecute runs on the main thread.
     */
    class UrlRedirectTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {

                LogUtils.e("String", params[0]);
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                String  location;
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    location = connection.getURL().toString();
                } else {
                    location = connection.getHeaderField("Location");
                }
                LogUtils.e("location", "" + location);
                return location;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            checkKeys2(result);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Keeps only the cookie list from the latest response, replacing the previous list instead of
     * merging. It returns that list for every request whatever the URL, and an empty list before
     * anything has been saved.
     */
    class LocalCookieJar implements CookieJar {
        List<Cookie> cookies;
        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            if (cookies != null)
                return cookies;
            return new ArrayList<Cookie>();
        }
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            this.cookies = cookies;
        }
    }
}
