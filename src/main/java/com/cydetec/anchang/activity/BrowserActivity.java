/*
 * Shows a web page in a WebView, opened from the "url" extra with the stored access token sent as
 * a request header. It registers a JavaScript object named HybridBridgeLJ that gives the page a
 * JSON snapshot of device and user data and lets the page set the header title, save a base64
 * image, toggle the right header button and set share content. onPageStarted keeps mPageUrl
 * current, and isOpenedHost compares its host with the host of loadUrl; static data and image
 * saving are refused on any other host. Share content set by the page is stored in fields; the
 * share popup reads them, and the share listener posts to the page's success URLs. File-chooser
 * callbacks from the page wait in fields until onActivityResult answers and clears them.
 */
package com.cydetec.anchang.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Broker;
import com.cydetec.anchang.entity.BrokerEntity;
import com.cydetec.anchang.util.AppConfig;
import com.cydetec.anchang.util.FileUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.common.utils.system.SysUtil;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ResourceAsColor", "ResourceAsColor", "ResourceAsColor",
		"ResourceAsColor", "ResourceAsColor", "ResourceAsColor",
		"ResourceAsColor", "ResourceAsColor" })
public class BrowserActivity extends BaseActivity{
	
	// Request codes that tell onActivityResult which stored callback to answer: 1 for the
	// single-Uri callback and 2 for the Uri-array callback.
	private static final int RESULTCODE_FILECHOOSER = 1;
	private static final int RESULTCODE_FILECHOOSER_FOR_ANDROID_5 = 2;
	
	private static final String TAG = BrowserActivity.class.getSimpleName();
	@ViewInject(R.id.webview_dm)
	WebView mWebView;
	@ViewInject(R.id.tv_header_text)
	TextView tv_header_text;
	@ViewInject(R.id.header_back_tv)
	TextView header_back_tv;
	@ViewInject(R.id.header_back_tv2)
	TextView header_back_tv2;
	@ViewInject(R.id.header_submit)
	TextView header_submit;
	@ViewInject(R.id.header_right_affirm)
	ImageView header_right_affirm;
	
	AppConfig appConfig;
	
	/**文件上传对象**/
	private ValueCallback<Uri> mUploadMessage;
	// Set by onShowFileChooser and held until onActivityResult answers request code 2, which then
	// sets it back to null.
	private ValueCallback<Uri[]> mUploadMessageForAndriod5;
	// Set to the last URL passed to shouldOverrideUrlLoading, including tel: and sms: links.
	protected String currentUrl;
	/** The page shown now: the bridge gives its token and routes only while it is on the opened page's host. */
	private volatile String mPageUrl;
	// Copied into the scheme field of the static data JSON that the page reads.
	public static final String SCHEME = "lianjialinkac";
	private HybridBridgeLJ mHybridBridgeLJ;
	private MyWebChromeClient mWebChromeClient;
	private String mJsCallBackName;
	// Steps back through the WebView history first, and finishes only when there is no page to go
	// back to; onKeyDown uses the same rule.
	@OnClick({R.id.header_back_tv,R.id.header_back_tv2})
	public void back(View view){
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}
	// Finishes at once without walking back through the web history.
	@OnClick(R.id.header_right_affirm)
	public void close(View view){
		finish();
	}
	@OnClick(R.id.share)
	public void share(View view){
		showPopupWindowShare();
	}
	
	// Host reference for isOpenedHost; if the extra is missing this is null and no page counts as
	// the opened host.
	String loadUrl;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_dm);
		// Must come after setContentView so the @ViewInject fields can find their views;
		// progressbar is inherited and set up by the superclass.
		ViewUtils.inject(this);
		progressbar.setCanceledOnTouchOutside(true);
		appConfig=AppConfig.getAppConfig(MyApplication.getInstance());
		loadUrl = getIntent().getStringExtra("url");
		header_submit.setVisibility(View.GONE);
		header_back_tv.setVisibility(View.VISIBLE);
		header_back_tv2.setVisibility(View.GONE);
		header_right_affirm.setImageResource(R.drawable.ic_search);
		header_right_affirm.setScaleType(ImageView.ScaleType.CENTER);
		// Runs before the first loadUrl so the clients and the bridge are attached before the
		// first page; it needs appConfig from the line above, because makeHybridBridge reads it.
		initWebViewConfig(mWebView);
		Map<String, String> header = new HashMap<String, String>();
		// WebView sends these extra headers with this request only, so later navigations inside
		// the page do not carry the token header.
		header.put("cydetec_token", appConfig.get("access_token"));
		// Set before loading so isOpenedHost is already true for bridge calls made before
		// onPageStarted first fires.
		mPageUrl = loadUrl;
		mWebView.loadUrl(loadUrl, header);
		//根据iseyes的值来判断是否是开单攻略页
		iseyes = getIntent().getStringExtra("iseyes");
		// An "iseyes" extra equal to "1" sets the inherited uicode and makes setPageTitleInNative
		// add a suffix to the title.
		if(!TextUtils.isEmpty(iseyes)&&iseyes.equals("1")){
			uicode="project/detail/eye";
		}
	}
	String iseyes;
	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
	}
	 @Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
	}
	 @Override
		public void onDestroy() {
			super.onDestroy();
			// clearCache(true) also removes cached files on disk; after destroy() the WebView must
			// not be touched again.
			mWebView.clearCache(true);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	/**
	 * WebView设置
	 * 
	 * @param mWebView
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViewConfig(WebView mWebView) {
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条风格
		mWebView.setWebChromeClient(initWebChromeClient());
		mWebView.setWebViewClient(initWebViewClient());
		mWebView.setDownloadListener(initDownloadListener());
		WebSettings settings = mWebView.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(false);
		settings.setJavaScriptEnabled(true);// 启用js
		settings.setSupportZoom(false); // 不支持缩放
		settings.setBuiltInZoomControls(false); // 不启用内置缩放装置
		settings.setPluginState(WebSettings.PluginState.ON);// 可以使用插件
		settings.setDomStorageEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setAllowFileAccess(true);// 是否使用WebView访问文件式内容
		// Adds an app marker and the version name to the default user agent so pages can tell they
		// are running inside this app.
		settings.setUserAgentString(settings.getUserAgentString() + " Cydetec/AnchangLink/" + AppUtil.getVersionName(this));
		// Mixed-content mode and third-party cookie settings exist only from Lollipop (API 21),
		// hence the version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView,true);
		}
		// Builds the bridge and its static data before registration so the registered object
		// already holds the JSON; the JSON is made once, so later appConfig changes do not reach
		// this page.
		makeHybridBridge();
		// On API 17 and above, only methods marked @JavascriptInterface can be called from the
		// page through this name.
		mWebView.addJavascriptInterface(mHybridBridgeLJ, "HybridBridgeLJ");
	}

	protected WebChromeClient initWebChromeClient() {
		// Kept in a field as well as returned, so the activity holds a reference to the chrome
		// client it installed.
		mWebChromeClient = new MyWebChromeClient();
		return mWebChromeClient;
	}

	protected WebViewClient initWebViewClient() {
		return new MyWebViewClient();
	}

	protected DownloadListener initDownloadListener() {
		return new MyWebViewDownLoadListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == RESULTCODE_FILECHOOSER) {
			if (mUploadMessage != null) {
				// A null result tells the WebView the pick was cancelled; the callback is cleared
				// after answering so a later chooser request can be stored.
				Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		}else if (requestCode == RESULTCODE_FILECHOOSER_FOR_ANDROID_5) {
			if (mUploadMessageForAndriod5 != null) {
				Uri[] result = null;
				// Expects the returning activity to put a Serializable list of ImageItem under
				// "data"; each item's image path becomes a file Uri, so two picked images give a
				// two-element array.
				if(intent != null && intent.getExtras() != null){
					List<ImageItem> toBeUploadedItems = (List<ImageItem>) intent.getSerializableExtra("data");
					result = new Uri[toBeUploadedItems.size()];
					for(int i = 0; i < toBeUploadedItems.size(); i++){
						result[i] = Uri.fromFile(new File(toBeUploadedItems.get(i).getImagePath()));
					}
				}
				// An empty array, not null, is passed when nothing came back.
				mUploadMessageForAndriod5.onReceiveValue(result == null ? new Uri[0] : result);
				mUploadMessageForAndriod5 = null;
			}
		}
	}

	protected class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The progress dialog shown in onPageStarted is closed once loading reaches 100.
			if (newProgress == 100) {
				progressbar.dismiss();
			}
		}

		/**
		 * The one- and two-argument overloads pass down to the three-argument one, dropping
		 * acceptType and capture; the chooser always asks for images.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, null);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooser(uploadMsg, null, null);
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			doOpenFileChooser(uploadMsg);
		}
		
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
			// Returning true tells the WebView that the app will answer uploadMsg; the answer
			// comes from onActivityResult with request code 2.
			doOpenFileChooserAndroid5(uploadMsg);
			return true;
		}
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		/**
		 * Stores the callback first, then opens a chooser for openable image content; request code
		 * 1 sends the result to the single-Uri branch of onActivityResult.
		 */
		private void doOpenFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), RESULTCODE_FILECHOOSER);
		}
		
		private void doOpenFileChooserAndroid5(ValueCallback<Uri[]> uploadMsg) {
			mUploadMessageForAndriod5 = uploadMsg;
		}
	
	}

	protected class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			currentUrl = url;
			// tel: opens the dialer with the number filled in and sms: opens a send screen;
			// returning true stops the WebView from loading them, while any other URL returns
			// false and loads in the WebView.
			if (url.startsWith("tel:") || url.startsWith("sms:")) {
				startActivity(new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_SENDTO, Uri.parse(url)));
				return true;
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			progressbar.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Updated at every page start so the host check follows navigation; if the page moves
			// to another host, isOpenedHost stays false until it comes back. Bridge calls read
			// this field on the WebView's JavaScript thread, which is why it is volatile.
			mPageUrl = url;
			progressbar.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressbar.dismiss();
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			if (!TextUtils.isEmpty(url)) {
			}
		}
	}

	/**
	 * 存储静态数据的容器
	 */
	class StaticDataBean {
		/**
		 * Gson in makeHybridBridge turns these field names into JSON keys, so renaming a field
		 * here or in the nested beans changes what the page receives.
		 */
		public String scheme;
		public String deviceId;
		public String appVersion;
		public String sysVersion;
		public String sysModel;
		public String network;
		public String accessToken;
		/**
		 * Created up front so makeHybridBridge can fill them without null checks; Gson leaves out
		 * null fields by default, so an unfilled bean comes out as an empty object.
		 */
		public UserInfoBean userInfo = new UserInfoBean();
		public ExtraDataBean extraData = new ExtraDataBean();

		class UserInfoBean {
			public String phoneNumber;
			public String nickName;
			public String userName;
			public String userId;
			public String agentId;
		}

		class ExtraDataBean {
			public String cityAbbr;
			public String cityId;
			public String cityName;
		}
	}

	class HybridBridgeLJ {
		/**
		 * JSON built once by makeHybridBridge and handed to the page as is.
		 */
		public String _staticData;

		@JavascriptInterface
		public String _getStaticData() {
			// Returns null while the shown page is on another host, so the token and user data
			// reach only pages on the host of loadUrl.
			return isOpenedHost() ? _staticData : null;
		}

		@JavascriptInterface
		public void setPageTitle(final String title) {
			// Bridge methods run off the UI thread, so each view change is posted with
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setPageTitleInNative(title);
				}
			});

		}

		@JavascriptInterface
		public void actionWithUrl(final String url) {
			// The host check happens on the bridge thread before posting; saveImage then reads
			// only the image_data query parameter of the given URL.
			if (!isOpenedHost()) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					saveImage(url);
				}
			});
		}

		@Deprecated
		@JavascriptInterface
		public void setRightButton(final String params) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new ArrayList<String>();
					try {
						// Only the array length matters: a non-empty array shows the right header
						// button and an empty one hides it; invalid JSON leaves the button as it
						// was.
						JSONArray array=new JSONArray(params);
						if(array.length()>0){
							header_right_affirm.setVisibility(View.VISIBLE);
						}else{
							header_right_affirm.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		@JavascriptInterface
        public void setShareConfig(final String json) {
            // Each call replaces all share fields, so the last call made before the share button
            // is tapped decides what gets shared.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	setShareConfigInNative(json);
                }
            });
        }
	}

	private void makeHybridBridge() {
		StaticDataBean staticDataBean = new StaticDataBean();
		staticDataBean.deviceId = DeviceUtil.getDeviceID(this);
		staticDataBean.appVersion = AppUtil.getVersionName(this);
		staticDataBean.sysModel = SysUtil.getModel();
		staticDataBean.sysVersion = SysUtil.getSysVersion(this);
		// The value is "WIFI" on Wi-Fi and an empty string otherwise, never the name of another
		// network type.
		staticDataBean.network = NetworkUtil.isWifiConnected(this) ? "WIFI" : "";
		staticDataBean.scheme = SCHEME;
		// userId is taken from the "username" key, and both nickName and userName take the value
		// stored under "agent_mame".
		String user_id = appConfig.get("username");
		String agent_id = appConfig.get("agent_id");
		String tokenStr = appConfig.get("access_token");
		String offic_city=appConfig.get("offic_city");
		String agentName=appConfig.get("agent_mame");
		String agent_mobile=appConfig.get("agent_mobile");
		appConfig.get("city_id");
		appConfig.get("city_name");
		// A missing value leaves its field null, and Gson then leaves that key out of the JSON.
		if (tokenStr != null) {
			staticDataBean.accessToken = tokenStr;
		}
		staticDataBean.userInfo.phoneNumber=agent_mobile;
		if(agentName!=null){
			staticDataBean.userInfo.nickName=agentName;
		}
		staticDataBean.userInfo.userName=agentName;
		if (agent_id != null) {
			staticDataBean.userInfo.agentId = agent_id;
		}
		if (user_id != null) {
			staticDataBean.userInfo.userId = user_id;
		}
		if(offic_city!=null){
			staticDataBean.extraData.cityAbbr = offic_city;
		}
		mHybridBridgeLJ = new HybridBridgeLJ();
		// Serialized once here, so values that setdata later writes to appConfig reach the page
		// only after the activity is created again.
		mHybridBridgeLJ._staticData = new Gson().toJson(staticDataBean);
	}
	/** Whether the page shown is on the host of the page that the app opened (a link may lead anywhere). */
	private boolean isOpenedHost() {
		// Compares hosts only; scheme, port and path are not compared, so http and https pages on
		// the same host both pass, and a URL with no host never matches.
		String host = loadUrl == null ? null : Uri.parse(loadUrl).getHost();
		return host != null && mPageUrl != null && host.equals(Uri.parse(mPageUrl).getHost());
	}

	// Shows the progress dialog through a posted Runnable, fetches the agent profile, and on
	// success stores the mobile number and name under the keys makeHybridBridge reads.
	public void setdata(){
		//获取经纪人信息
    	new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (progressbar != null) {
					progressbar.show();
				}
			}
		});
    	ApiClient.newBuild().getAgentProfile().callBack(new ApiClient.RequestCallBack2<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressbar.dismiss();
				try {
    				// Parsed only to reject a body that is not JSON before fastjson runs;
    				// JsonUtil.isTokenInvalid gets the raw text and its return value is not used.
    				JSONObject object = new JSONObject(responseInfo.result);
    				JsonUtil.isTokenInvalid(getApplication(), responseInfo.result);
    			} catch (JSONException e) {
    				e.printStackTrace();
    				ToastUtils.ToastView("json格式有误", getApplication());
    				return;
    			}
				
				BrokerEntity brokerEntity = JSON.parseObject(responseInfo.result, BrokerEntity.class);
    			// Only errno "0" counts as success; any other value leaves appConfig unchanged.
    			if(brokerEntity != null && brokerEntity.getErrno().equals("0")){
    				Broker broker = brokerEntity.getBroker();
    				if(broker != null){
    					appConfig.set("agent_mobile", broker.getMobile());
    					appConfig.set("agent_mame", broker.getName());
    				}
    			}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				progressbar.dismiss();
				ToastUtils.ToastView(getString(R.string.net_error), getApplication());
				System.out.println(msg+"--");
			}
		});
    }
	protected void setShareConfigInNative(String json) {
		// Gson matches JSON keys to the field names of SharePublicEntity, including the spelling
		// articleDiscription, so the page must use those exact keys.
		sharePublicEntity = new Gson().fromJson(json,SharePublicEntity.class);
		title = sharePublicEntity.getArticleTitle();
		content = sharePublicEntity.getArticleDiscription();
		imageurl = sharePublicEntity.getHeadImageUrl();
		smsContent=sharePublicEntity.getSmsContent();
		shareUrl = sharePublicEntity.getRequestUrl();
	}
	String smsContent;
	SharePublicEntity sharePublicEntity;
	String title, imageurl, shareUrl, content;
	
	protected void setPageTitleInNative(String title) {
		// In "iseyes" mode an empty title is ignored and any other title gets the suffix;
		// otherwise the title is shown as given, even when empty.
		if(!TextUtils.isEmpty(iseyes)&&iseyes.equals("1")){
			if(!TextUtils.isEmpty(title)){
				title=title+"开单攻略";
				tv_header_text.setText(title);
			}
		}else{
			tv_header_text.setText(title);
		}
		
	}

	protected void saveImage(String url) {
		Uri uri = Uri.parse(url);
		// Does nothing when image_data is missing or empty.
		if (!TextUtils.isEmpty(uri.getQueryParameter("image_data"))) {
			saveImageFromBase64(this, uri.getQueryParameter("image_data"));
		}
	}

	public void saveImageFromBase64(final Context context, String base64Str) {
		new AsyncTask<String, Void, File>() {

			@Override
			protected File doInBackground(String... params) {
				// Strips a leading png, jpg or jpeg data-URI prefix; a bare base64 string passes
				// unchanged.
				String base64Str = params[0].replaceFirst("^data:image/(png|jpg|jpeg);base64,", "");
				byte[] imageData = Base64.decode(base64Str, Base64.DEFAULT);
				ByteArrayInputStream in = new ByteArrayInputStream(imageData);
				// Images go to an "anchang" folder at the root of external storage; mkdir creates
				// only that one level.
				File appDir = new File(Environment.getExternalStorageDirectory(), "anchang");
				if (!appDir.exists()) {
					appDir.mkdir();
				}
				// Files are named by the current time in milliseconds with a .jpg extension,
				// whatever the decoded format is.
				String fileName = System.currentTimeMillis() + ".jpg";
				File file = new File(appDir, fileName);
				boolean result = FileUtils.copyToFile(in, file);
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A failed copy returns null, so onPostExecute reports failure.
				if (!result) {
					file = null;
				}
				return file;
			}

			@Override
			protected void onPostExecute(File file) {
				if (file != null && file.exists()) {
					try {
						// Adds the image to the media store, then asks the media scanner to index
						// the saved file so the gallery shows it.
						MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// 最后通知图库更新
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
					ToastUtils.ToastView("图片保存成功", getApplicationContext());
				} else {
					ToastUtils.ToastView("图片保存失败", getApplicationContext());
				}
			}
		}.execute(base64Str);
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			String source =new String();
			// Maps the platform to a source label; any platform not listed here gives an empty
			// label.
			switch (platform) {
			case WEIXIN:
				 source="WeChat";
				break;
			case WEIXIN_CIRCLE:
				 source="FriendCycle";
				break;
			case SMS:
				 source="Message";
				break;
			case QQ:
				source="QQ";
				break;
			case QZONE:
				source="QZone";
				break;
			default:
				break;
			}
			// Null when the page never called setShareConfig; then no success URL is posted, but
			// the success toast still shows.
			List<String> urls=sharePublicEntity==null?null:sharePublicEntity.getShareSuccessUrl();
			if(urls!=null){
				for (String url : urls) {
					com.lidroid.xutils.HttpUtils httpUtils=new com.lidroid.xutils.HttpUtils();
					 android.util.Log.e("url",url+"?source="+source);
					// Each success URL gets "?source=" plus the label and is posted; for QQ and
					// one URL u, a POST goes to u?source=QQ, and responses are ignored.
					httpUtils.send(HttpRequest.HttpMethod.POST, url+"?source="+source, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
						}
		
						@Override
						public void onFailure(HttpException error, String msg) {
						}
		
					});
				}
			}
			ToastUtils.ToastView("分享成功", getApplicationContext());
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtils.ToastView("分享失败", getApplication());
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
	// Uses the web object built in showPopupWindowShare, so that method has to run first.
	void postShare( SHARE_MEDIA plat ){
		new ShareAction( this ).setPlatform(plat).withMedia(web).
				setCallback(umShareListener).share();
	}
	 UMWeb web;
	/**
     * 分享
     */
    private void showPopupWindowShare() {
    	// Built from the fields set by setShareConfigInNative; if the page never set them, these
    	// values are null.
    	web = new UMWeb( shareUrl );
    	web.setTitle( title );
    	// The thumbnail comes from the page's image URL when one is given, otherwise from the app
    	// icon.
    	if(!TextUtils.isEmpty(imageurl)){
    		web.setThumb(new UMImage( this,  imageurl));
    	}else{
    		web.setThumb(new UMImage( this,  R.drawable.icon));
    	}
    	web.setDescription( content);
    	View vPopWindow=LayoutInflater.from( this).inflate( R.layout.share, null);
    	vPopWindow.findViewById(R.id.wechatmoment).setVisibility(View.VISIBLE);
        final PopupWindow popWindow = new PopupWindow(vPopWindow,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        TextView wechatmoment = (TextView) vPopWindow.findViewById(R.id.wechatmoment);
        wechatmoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });

        TextView wechat = (TextView) vPopWindow.findViewById(R.id.wechat);
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                 postShare( SHARE_MEDIA.WEIXIN );
            }
        });
        TextView qq = (TextView) vPopWindow.findViewById(R.id.qq);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                postShare( SHARE_MEDIA.QQ );
            }
        });
        TextView shortmessage = (TextView) vPopWindow.findViewById(R.id.shortmessage);
        shortmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				popWindow.dismiss();
				// SMS sends plain text, with title, content and shareUrl on separate lines,
				// instead of the web object.
				new ShareAction( BrowserActivity.this).setPlatform( SHARE_MEDIA.SMS)
					.withText(title+"\n"+content+"\n"+shareUrl)
					.setCallback( umShareListener).share();
            }
        });

        // The popup fills the screen, so a tap on the background outside the buttons closes it.
        vPopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the web history first, the same way as the header back button; the key
		// is handled here and not passed to the superclass.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
    // Target type for Gson in setShareConfigInNative; its field names are the JSON keys the page
    // must send.
    class SharePublicEntity {

		private String articleTitle;
		private String articleDiscription;
		private String requestUrl;
		private String headImageUrl;
		private String smsContent;
		private String channel;
		/**
		 * URLs posted to by umShareListener after a share succeeds, each with a source label
		 * appended.
		 */
		private List<String> shareSuccessUrl;

		public String getArticleTitle() {
			return articleTitle;
		}

		public void setArticleTitle(String articleTitle) {
			this.articleTitle = articleTitle;
		}

		public String getArticleDiscription() {
			return articleDiscription;
		}

		public void setArticleDiscription(String articleDiscription) {
			this.articleDiscription = articleDiscription;
		}

		public String getRequestUrl() {
			return requestUrl;
		}

		public void setRequestUrl(String requestUrl) {
			this.requestUrl = requestUrl;
		}

		public String getHeadImageUrl() {
			return headImageUrl;
		}

		public void setHeadImageUrl(String headImageUrl) {
			this.headImageUrl = headImageUrl;
		}

		public String getSmsContent() {
			return smsContent;
		}

		public void setSmsContent(String smsContent) {
			this.smsContent = smsContent;
		}

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public List<String> getShareSuccessUrl() {
			return shareSuccessUrl;
		}

		public void setShareSuccessUrl(List<String> shareSuccessUrl) {
			this.shareSuccessUrl = shareSuccessUrl;
		}

	}
}
