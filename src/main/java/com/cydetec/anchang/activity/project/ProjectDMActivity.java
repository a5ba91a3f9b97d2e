/*
 * Shows a project's DM page in a WebView and lets the user share its link through a popup.
 * onCreate takes the URL from the "loadUrl" extra, or builds it from the project id and the saved
 * office city. It keeps two URLs: shareUrl is the public link, and loadUrl is the same link with
 * is_static=1 added for display. The header button opens showPopupWindowShare, which wraps
 * shareUrl, title and content in one UMWeb. Each platform button passes that UMWeb to a
 * ShareAction, except SMS, which sends plain text. Every share reports back to umShareListener.
 */
package com.cydetec.anchang.activity.project;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.adapter.MyBaseAdapter;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.util.AppConfig;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.MyListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class ProjectDMActivity extends BaseActivity {
    @ViewInject(R.id.webview_dm)
    WebView webview_dm;
    @ViewInject(R.id.tv_header_text)
    TextView tv_header_text;
    @ViewInject(R.id.header_submit)
    TextView header_submit;
    public static final int PROJECTNEWSEDITACTIVITY = 1;
    /**
     * Base of the built URL; the office city and the loupan path are appended to it in onCreate.
     */
    String baseurl = ApiClient.DM_URl;
    String loadUrl;
    /**
     * Link sent to share targets, kept apart from loadUrl so that the static flag shown in the
     * WebView is not shared.
     */
    public String shareUrl;
    AppConfig appConfig;
    String projectId;
    String city;
    /**
     * The empty defaults are replaced in onCreate by getStringExtra, which returns null for a
     * missing extra, so a null title or content would appear as "null" in the SMS text.
     */
    String title = new String();
    String content = new String();

    /**
     * 销毁webview
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webview_dm.destroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uicode = "project/detail/dm";
        setContentView(R.layout.activity_project_dm);
        ViewUtils.inject(this);
        tv_header_text.setText("DM单");
        header_submit.setVisibility(View.VISIBLE);
        header_submit.setClickable(true);
        header_submit.setText("分享");
        appConfig = AppConfig.getAppConfig(getApplicationContext());
        // A non-empty loadUrl extra takes priority; projectId and city are only read on the
        // fallback path.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("loadUrl"))) {
            shareUrl = getIntent().getStringExtra("loadUrl");
            // The extra is treated as a bare URL, so the static flag starts a query string with
            // "?".
            loadUrl = shareUrl + "?is_static=1";
            title = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
        } else {
            projectId = getIntent().getStringExtra("projectId");
            title = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
            // Reads the city saved in AppConfig under offic_city; it becomes a path segment of the
            // URL.
            city = appConfig.get("offic_city");
            // Example: city "sh" and projectId "42" give DM_URl +
            // "sh/loupan/p_project_id/?projectId=42&pagetype=anchangdm".
            shareUrl = baseurl + city + "/loupan/p_project_id/?projectId=" + projectId + "&pagetype=anchangdm";
            // This URL already has a query, so the flag is joined with "&"; the example becomes
            // "...pagetype=anchangdm&is_static=1".
            loadUrl = shareUrl + "&is_static=1";
        }
        System.out.println(loadUrl);
        webview_dm.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows the WebView error code and text as a long toast, for example "-2:"
                // followed by the description.
                Toast.makeText(getApplicationContext(), errorCode + ":" + description, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //移除页面中 id 为 wlan_hj 的元素
                view.loadUrl("javascript:function setTop(){document.body.removeChild(document.getElementById('wlan_hj'));}setTop();");
                super.onPageFinished(view, url);
            }
        });
        //设置WebView属性，能够执行Javascript脚本
        webview_dm.getSettings().setJavaScriptEnabled(true);
        //设置DomStorage
        webview_dm.getSettings().setDomStorageEnabled(true);
        // Loading starts only after the client and settings are set, so the first page already
        // runs the removal script and has JavaScript and DOM storage.
        webview_dm.loadUrl(loadUrl);
    }

    @OnClick(R.id.header_submit)
    public void more(View V) {
        showPopupWindowShare();
    }

    @OnClick(R.id.header_back)
    public void back(View V) {
        finish();
    }

    /**
     * Menu entries for showPopupWindowMore; the item click handler maps position 0 to the share
     * popup.
     */
    String[] titles = {"分享"};

    /**
     * Builds a full-screen "more" list popup from one shared layout. Choosing the only entry opens
     * the share popup. Tapping the list entry, the background or the cancel button closes the
     * popup.
     */
    private void showPopupWindowMore() {
        View vPopWindow = LayoutInflater.from(this).inflate(R.layout.list_takelook_change_status, null);
        TextView tv = (TextView) vPopWindow.findViewById(R.id.tv_show_time_title);
        tv.setText("更多");
        MyListView listView = (MyListView) vPopWindow.findViewById(R.id.list_status);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.dialog_item, R.id.tv_dialog_item_name, titles);
        listView.setAdapter(adapter);
        final PopupWindow popWindow = new PopupWindow(vPopWindow,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        // Focusable together with outside-touchable lets the popup take key events and close when
        // touched outside.
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {


            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position == 0) {//第一项
                    showPopupWindowShare();
                }
                // Closes the menu after any item, whether or not it matched a case.
                popWindow.dismiss();
            }
        });

        vPopWindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        Button bt_show_time_cancel = (Button) vPopWindow.findViewById(R.id.bt_show_time_cancel);
        bt_show_time_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popWindow.dismiss();
            }
        });

        // The header title serves only as the anchor that gives the window token; the popup fills
        // the screen, so the offsets are zero.
        popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * One shared callback for every ShareAction in this activity; onStart and onCancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // An SMS share only hands the text to the messaging app, so no success toast is shown
            // for it.
            if (!platform.equals(com.umeng.socialize.bean.SHARE_MEDIA.SMS)) {
                ToastUtils.ToastView("分享成功", getApplication());
            }
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
            ToastUtils.ToastView("分享失败", getApplication());
            // The failure toast is always shown; the log line is written only when a Throwable is
            // present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {

        }
    };

    /**
     * Builds one UMWeb per opening of the popup, with shareUrl, title, the app icon as thumbnail,
     * and content. All the platform buttons share it. The moments button changes its title, but
     * only after closing this popup, and the next opening builds a new UMWeb.
     */
    private void showPopupWindowShare() {
        final UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(this, R.drawable.icon));  //缩略图
        web.setDescription(content);//描述
        View vPopWindow = LayoutInflater.from(ProjectDMActivity.this).inflate(R.layout.share, null);
        TextView wechatmomentButton = (TextView) vPopWindow.findViewById(R.id.wechatmoment);
        // The moments entry is shown explicitly, so this screen offers it whatever the layout's
        // default visibility is.
        wechatmomentButton.setVisibility(View.VISIBLE);
        final PopupWindow popWindow = new PopupWindow(vPopWindow,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        TextView Readme = (TextView) vPopWindow.findViewById(R.id.wechatmoment);
        Readme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Puts the description into the title for WEIXIN_CIRCLE, and only when there is
                // content, so an empty description adds no trailing line break.
                if (!TextUtils.isEmpty(content)) {
                    web.setTitle(title + "\n" + content);
                }
                new ShareAction(ProjectDMActivity.this).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
            }
        });
        TextView WoXin = (TextView) vPopWindow.findViewById(R.id.wechat);
        WoXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                new ShareAction(ProjectDMActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
            }
        });
        TextView Qq = (TextView) vPopWindow.findViewById(R.id.qq);
        Qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                new ShareAction(ProjectDMActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(umShareListener).share();
            }
        });
        TextView Short = (TextView) vPopWindow.findViewById(R.id.shortmessage);
        Short.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // SMS carries text rather than web media: title, content and shareUrl on separate
                // lines.
                new ShareAction(ProjectDMActivity.this).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.SMS).withText(title + "\n" + content + "\n" + shareUrl).setCallback(umShareListener).share();
            }
        });
        // Tapping anywhere on the popup background that no button handles closes it.
        vPopWindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Adapter that shows one image per URL in imageUrl; imageUrl must not be null, because
     * getCount reads its size directly.
     */
    class ProjectNewsDetailAdapter extends MyBaseAdapter {
        List<String> imageUrl;
        Context context;

        public ProjectNewsDetailAdapter(Context context, List<String> imageUrl) {
            this.context = context;
            this.imageUrl = imageUrl;
        }

        @Override
        public int getCount() {
            return imageUrl.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and a fixed id of 0, so callers can only find items by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates a row only when there is no recycled view, so scrolled-away rows are
                // reused.
                convertView = LayoutInflater.from(context).inflate(R.layout.imageview, parent, false);
            }
            ImageView imageView = ViewHolder.get(convertView, R.id.imageview);
            // BitmapUtils is given the app's files directory as its cache path, then loads the URL
            // at this position into the reused ImageView.
            BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext(), getApplicationContext().getFilesDir().getAbsolutePath());
            bitmapUtils.display(imageView,imageUrl.get(position));
            return convertView;
        }
    }


}
