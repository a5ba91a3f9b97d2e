/*
 * Shows one project news item: the screen is first filled from the intent extras, then setdata
 * fetches the item by newsId, overwrites the title, time, content and share fields, and rebuilds
 * the picture column in ll_sell. The header button opens a menu whose entries depend on
 * share_to_customer. Choosing edit starts ProjectNewsEditActivity for a result, and a returned
 * intent runs setdata again. Sharing first builds the page URL and UMWeb in showPopupWindowShare;
 * postShare and the SMS entry then send them, reporting through umShareListener.
 */
package com.cydetec.anchang.activity.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Attatchment;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.AppConfig;
import com.cydetec.anchang.util.DensityUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目动态
 */
public class ProjectNewsDetailActivity extends BaseActivity {

	/**
	 * Request code for the edit screen; onActivityResult reloads the item only for this code.
	 */
	public static final int PROJECTNEWSEDITACTIVITY = 1;

	@ViewInject(R.id.tv_activity_project_news_detail_title)
	TextView tv_activity_project_news_detail_title;
	@ViewInject(R.id.tv_activity_project_news_detail_time)
	TextView tv_activity_project_news_detail_time;
	@ViewInject(R.id.tv_activity_project_news_detail_content)
	TextView tv_activity_project_news_detail_content;
	/**
	 * These values are copied from the intent in onCreate and replaced by the server values after
	 * each successful load, so the menu and the share text use whatever is current when clicked.
	 */
	String newsId;
	String type;
	String title;
	String timeStr;
	String content;
	String projectId;
	String share_to_customer;
	String projectName;
	@ViewInject(R.id.header_submit)
	TextView header_submit;
	@ViewInject(R.id.tv_header_text)
	TextView tv_header_text;

	/**
	 * Menu entries: titles1 when share_to_customer is "1", titles2 when it is "0". titles holds
	 * the chosen array so the click handler can map a position back to its label.
	 */
	String[] titles1 = { "分享", "编辑" };
	String[] titles2 = { "编辑" };
	String[] titles;
	/**
	 * share_title is projectName-type and share_content is the title; both are recomputed in
	 * onCreate and after each load.
	 */
	String share_title;
	String share_content;
	@ViewInject(R.id.ll_sell)
	LinearLayout ll_sell;
	AppConfig appConfig;
	String city;
	/**
	 * Base of the share link; showPopupWindowShare appends the city, a fixed path and the
	 * projectId and newsId query values.
	 */
	String baseurl = ApiClient.DM_URl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate and give a first view while the detail request
		// is still running.
		newsId = getIntent().getStringExtra("newsId");
		projectId = getIntent().getStringExtra("projectId");
		projectName = getIntent().getStringExtra("projectName");
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		timeStr = getIntent().getStringExtra("time");
		content = getIntent().getStringExtra("content");
		share_to_customer = getIntent().getStringExtra("share_to_customer");
		share_title = projectName + "-" + type;
		share_content = title;
		appConfig = AppConfig.getAppConfig(getApplicationContext());
		// City segment of the share URL, read from the AppConfig key offic_city.
		city = appConfig.get("offic_city");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_news_detail);
		ViewUtils.inject(this);
		tv_header_text.setText("项目动态");
		header_submit.setVisibility(View.VISIBLE);
		header_submit.setClickable(true);
		header_submit.setText("更多");
		// The type is shown in brackets and colored before the title, e.g. type A and title B
		// render as "[A]B" with only "[A]" colored.
		String titleHtml = "<font color='#21c1b5'>[" + type + "]</font>" + title;
		tv_activity_project_news_detail_title.setText(Html.fromHtml(titleHtml));
		tv_activity_project_news_detail_time.setText("发布时间:" + timeStr);
		tv_activity_project_news_detail_content.setText(content);
		// Fetches the server copy, which overwrites the values just shown.
		setdata();
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	/**
	 * Loads the item by newsId and redraws the screen. It is called from onCreate and again after
	 * the edit screen returns data, so ll_sell is emptied before pictures are added, or repeated
	 * loads would stack them.
	 */
	private void setdata() {
		progressbar.show();
		ApiClient.newBuild().getProjectEventsDetail(newsId).callBack(new ApiClient.RequestCallBack2<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.ToastView(getString(R.string.net_error), getApplicationContext());
				progressbar.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressbar.dismiss();
				System.out.println(responseInfo.result);
				// Parsing with org.json only checks that the body is a JSON object. A body that
				// fails gets the data error toast, and nothing on screen is updated.
				try {
					new JSONObject(responseInfo.result);
					JsonUtil.isTokenInvalid(ProjectNewsDetailActivity.this, responseInfo.result);
				} catch (JSONException e) {
					ToastUtils.ToastView(getString(R.string.data_error), getApplicationContext());
					e.printStackTrace();
					return;
				}
				Root root = JSON.parseObject(responseInfo.result, Root.class);
				// Only errno "0" updates the screen; any other code leaves the current values in
				// place without a message.
				if (root != null && root.getErrno().equals("0")) {
					com.alibaba.fastjson.JSONObject js = com.alibaba.fastjson.JSONObject.parseObject(responseInfo.result);
					com.alibaba.fastjson.JSONObject js2 = js.getJSONObject("data");

					type = js2.getString("type");
					title = js2.getString("title");
					content = js2.getString("content");
					share_to_customer = js2.getString("share_to_customer");
					projectName = js2.getString("project_name");
					timeStr = js2.getString("mtime");
					tv_activity_project_news_detail_time.setText("发布时间:" + timeStr);
					share_title = projectName + "-" + type;
					share_content = title;
					String titleHtml = "<font color='#21c1b5'>[" + type + "]</font>" + title;
					tv_activity_project_news_detail_title.setText(Html.fromHtml(titleHtml));
					tv_activity_project_news_detail_content.setText(content);
					ll_sell.removeAllViews();
					// attatchments may come back as an object or as an array; only the array form
					// is turned into pictures.
					if (JSON.parse(js2.getString("attatchments")) instanceof com.alibaba.fastjson.JSONObject) {
						// a single object carries no pictures to show

					} else if (JSON.parse(js2.getString("attatchments")) instanceof JSONArray) {

						if (js2.getString("attatchments") != null) {
							List<Attatchment> project_news_edit_photo_list_attachment = JSON.parseArray(
									js2.getString("attatchments"), Attatchment.class);
							BitmapDisplayConfig config = new BitmapDisplayConfig();
							config.setLoadingDrawable(ContextCompat.getDrawable(ProjectNewsDetailActivity.this,
									R.drawable.picture_bg));
							config.setBitmapConfig(Bitmap.Config.ARGB_8888);

							AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
							animation.setDuration(500);
							// 设置动画
							config.setAnimation(animation);
							// A new BitmapUtils is made per load, with the app files directory as
							// its cache path; both the loading image and the failure image are
							// picture_bg.
							final BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext(), getFilesDir()
									.getAbsolutePath());
							bitmapUtils.configDefaultLoadingImage(R.drawable.picture_bg);
							bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_bg);
							int size = project_news_edit_photo_list_attachment.size();
							for (int i = 0; i < size; i++) {
								Attatchment attatchment = project_news_edit_photo_list_attachment.get(i);
								// The image URL is the attachment's file URL, then the fixed
								// ".0x0." segment, then its extension name.
								String url = attatchment.getFileUrl() + ".0x0." + attatchment.getExtName();
								// Each picture gets its own ImageView, added to ll_sell in
								// attachment order before its bitmap arrives, so the on-screen
								// order follows the list, not the order in which loads finish.
								ImageView iv = new ImageView(ProjectNewsDetailActivity.this);
								ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								iv.setLayoutParams(lp);
								ll_sell.addView(iv);
								bitmapUtils.display(iv, url, new BitmapLoadCallBack<View>() {

									@Override
									public void onLoadCompleted(View view, String uri, Bitmap result,
											BitmapDisplayConfig config, BitmapLoadFrom from) {
										System.out.println(result.getWidth() + "-" + result.getHeight());
										// 按比例修改图片大小
										ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
										// Each bitmap is scaled to the max bitmap width minus
										// 30dp, which matches the 15dp left and right margins set
										// below. E.g. with a max width of 1080 and 30dp as 90px, a
										// 495x300 bitmap gets a factor of 990/495 = 2 and becomes
										// 990x600; using the same factor for height keeps the
										// aspect ratio.
										float scaleWidth = (float) (config.getBitmapMaxSize().getWidth() - DensityUtils
												.dp2px(getApplicationContext(), 30))
												/ result.getWidth();
										float scaleHeight = scaleWidth;
										Matrix matrix = new Matrix();
										matrix.postScale(scaleWidth, scaleHeight);
										result = Bitmap.createBitmap(result, 0, 0, result.getWidth(),
												result.getHeight(), matrix, false);
										// The ImageView is sized to the scaled bitmap, with 15dp
										// margins on the left, right and bottom to space the
										// pictures apart.
										lp.height = result.getHeight();
										lp.width = result.getWidth();
										lp.rightMargin = DensityUtils.dp2px(getApplicationContext(), 15);
										lp.leftMargin = DensityUtils.dp2px(getApplicationContext(), 15);
										lp.bottomMargin = DensityUtils.dp2px(getApplicationContext(), 15);
										view.setLayoutParams(lp);
										((ImageView) view).setImageBitmap(result);

									}

									@Override
									public void onLoadFailed(View view, String uri, Drawable drawable) {

									}

								});
							}

						}
					}

				}
			}
		});

	}

	@OnClick(R.id.header_submit)
	public void more(View view) {
		showPopupWindowMore();
	}

	@OnClick(R.id.header_left_back)
	public void back(View view) {
		ProjectNewsDetailActivity.this.finish();
	}

	/**
	 * Opens a full-screen menu over the header; tapping the backdrop, the cancel button or any
	 * entry dismisses it.
	 */
	@SuppressLint("InflateParams")
	private void showPopupWindowMore() {
		View vPopWindow = LayoutInflater.from(this).inflate(R.layout.list_takelook_change_status, null);
		final TextView textView = (TextView) vPopWindow.findViewById(R.id.tv_show_time_title);
		textView.setText("更多");
		MyListView mlv_statu = (MyListView) vPopWindow.findViewById(R.id.list_status);
		// The entries are picked from the current share_to_customer, so a value changed by the
		// latest load applies here.
		if (share_to_customer.equals("1")) {
			titles = titles1;
		} else if (share_to_customer.equals("0")) {
			titles = titles2;
		}
		ArrayAdapter<String> mCountListAdapter = new ArrayAdapter<String>(this, R.layout.dialog_item,
				R.id.tv_dialog_item_name, titles);
		mlv_statu.setAdapter(mCountListAdapter);
		final PopupWindow popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {

			}
		});
		mlv_statu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Entries are matched by label text, not position, because "编辑" sits at index 1 in
				// titles1 but at index 0 in titles2.
				if (titles[position].equals("分享")) {
					showPopupWindowShare();
				} else if (titles[position].equals("编辑")) {
					Intent intent = new Intent();
					intent.setClass(ProjectNewsDetailActivity.this, ProjectNewsEditActivity.class);
					intent.putExtra("newsId", newsId);
					intent.putExtra("projectId", projectId);
					// The edit screen's reply comes back through onActivityResult with this
					// request code.
					startActivityForResult(intent, PROJECTNEWSEDITACTIVITY);
				}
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
		popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload happens only when the edit screen returns an intent; when no intent comes back,
		// the view stays as it is.
		if (data != null) {
			switch (requestCode) {
			case PROJECTNEWSEDITACTIVITY:
				setdata();
				break;
			}
		}
	}

	/**
	 * Reports share outcomes: a success toast for every platform except SMS, and a failure toast
	 * plus a log of the throwable's message; cancel and start do nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);

			if (!platform.equals(SHARE_MEDIA.SMS)) {
				ToastUtils.ToastView("分享成功", getApplication());
			}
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

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

	};

	/**
	 * Both are set by showPopupWindowShare each time it opens; postShare sends whatever it built
	 * last.
	 */
	UMWeb web;
	String url;

	/**
	 * Shares the prepared web page to one platform; showPopupWindowShare must have set web first.
	 */
	void postShare(SHARE_MEDIA platform) {
		new ShareAction(ProjectNewsDetailActivity.this).setPlatform(platform).withMedia(web)
				.setCallback(umShareListener).share();
	}

	/**
	 * Builds the share link and page card from the current title and content, then opens the
	 * platform picker with the wechatmoment entry forced visible.
	 */
	@SuppressLint("InflateParams")
	private void showPopupWindowShare() {
		 // E.g. city "sh", projectId 12 and newsId 34 give baseurl +
		 // "sh/loupan/p_project_id/?projectId=12&dynamic_id=34&pagetype=dydm".
		 url = baseurl+city+"/loupan/p_project_id/?projectId="+projectId+"&dynamic_id="+newsId+"&pagetype=dydm";
		web = new UMWeb(url);
		web.setTitle(title);
		web.setThumb(new UMImage(this, R.drawable.icon));
		web.setDescription(content);
		View vPopWindow = LayoutInflater.from(this).inflate(R.layout.share, null);
		vPopWindow.findViewById(R.id.wechatmoment).setVisibility(View.VISIBLE);
		final PopupWindow popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
			}
		});
		TextView wechatmoment = (TextView) vPopWindow.findViewById(R.id.wechatmoment);
		wechatmoment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each platform entry closes the picker before starting its share.
				popWindow.dismiss();
				postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		});

		TextView wechat = (TextView) vPopWindow.findViewById(R.id.wechat);
		wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				postShare(SHARE_MEDIA.WEIXIN);

			}
		});

		TextView qq = (TextView) vPopWindow.findViewById(R.id.qq);
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				postShare(SHARE_MEDIA.QQ);
			}
		});

		TextView shortmessage = (TextView) vPopWindow.findViewById(R.id.shortmessage);
		shortmessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				// SMS sends plain text instead of the web card: the title, content and link on
				// separate lines.
				new ShareAction(ProjectNewsDetailActivity.this).setPlatform(SHARE_MEDIA.SMS).withText(title + "\n" + content + "\n" + url)
				.setCallback(umShareListener).share();
			}
		});

		vPopWindow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();

			}
		});

		popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0, 0);

	}

}
