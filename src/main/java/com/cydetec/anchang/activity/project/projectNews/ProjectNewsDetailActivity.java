/*
 * Shows one project news item: it fills the title, time and content first from the launching
 * Intent, then asks the server for the same item by newsId, overwrites those fields and adds one
 * image view per attachment. The header "更多" button opens a popup list whose entries depend on
 * share_to_customer. "编辑" starts the edit screen for a result, and any non-null result reloads the
 * detail. "分享" opens a second popup that builds a web link from the stored city, project id and
 * news id and hands it to the Umeng share action. Fields such as title, content and
 * share_to_customer are shared state, so the share and edit paths use the latest server reply.
 */
package com.cydetec.anchang.activity.project.projectNews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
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
import com.torneza.newlink.libcore.config.AppConfig;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Attatchment;
import com.cydetec.anchang.entity.Root;
import com.cydetec.anchang.util.DensityUtils;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectNewsDetailActivity extends BaseActivity {
    /**
     * Static redirect slot passed to every PatchProxy.proxy call in this class; whenever such a
     * call reports isSupported, the method returns without running its own body.
     */
    public static  ChangeQuickRedirect changeQuickRedirect;
	
	
	@ViewInject(R.id.tv_activity_project_news_detail_title)
	TextView tv_activity_project_news_detail_title;
	@ViewInject(R.id.tv_activity_project_news_detail_time)
	TextView tv_activity_project_news_detail_time;
	@ViewInject(R.id.tv_activity_project_news_detail_content)
	TextView tv_activity_project_news_detail_content;
	@ViewInject(R.id.ll_sell)
	LinearLayout ll_sell;


	@ViewInject(R.id.tv_header_text)
	TextView tv_header_text;
	@ViewInject(R.id.header_submit)
	TextView header_submit;

	/**
	 * Read from the Intent and never changed here; it keys the detail request, the edit Intent and
	 * the share URL.
	 */
	String newsId;
	String projectId;
    String projectName;
	String type;
	String title;
	String timeStr;
	String content;
	/**
	 * "1" gives the share-and-edit menu, "0" gives edit only, and any other value, null included,
	 * keeps the menu popup from opening at all.
	 */
	String share_to_customer;
	String share_content;
	String share_title;


	AppConfig appConfig;
	String city;
    /**
     * Prefix of the share link; the configured city is appended directly after it.
     */
    String baseurl= ApiClient.DM_URl;
    /**
     * Built in showPopupWindowShare and read by postShare, so a share can only be posted after
     * that popup has built it.
     */
    UMWeb web;
	String url;
	String[] titles1  ={"分享","编辑"};
	String[] titles2  ={"编辑"};
	/**
	 * Points at titles1 or titles2 while the menu popup is open; the item click handler indexes it
	 * with the clicked position.
	 */
	String[] titles;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		// Intent extras are copied into fields before super.onCreate, so the header text is ready
		// even before the server replies. String concatenation turns a missing extra into the text
		// "null", e.g. projectName null and type "B" give share_title "null-B".
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4237, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		newsId = getIntent().getStringExtra("newsId");
		projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		timeStr = getIntent().getStringExtra("time");
		content = getIntent().getStringExtra("content");
		share_to_customer = getIntent().getStringExtra("share_to_customer");
		share_title = projectName+"-"+ type;
		share_content = title;

		appConfig = AppConfig.getAppConfig(getApplicationContext());
		// The city read here is only used as the path segment of the share URL.
		city = appConfig.get("offic_city");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_news_detail);
		// Binds the @ViewInject fields and the @OnClick methods; it has to run after
		// setContentView and before the setText calls below, or those fields are still null.
		ViewUtils.inject(this);
		tv_header_text.setText("项目动态");
		header_submit.setVisibility(View.VISIBLE);
		header_submit.setClickable(true);
		header_submit.setText("更多");
        // The type is shown in brackets in a coloured font tag, followed by the plain title; type
        // "T" and title "X" render as a coloured "[T]" and then "X".
        String html = "<font color='#21c1b5'>["+type+"]</font>"+title;
		tv_activity_project_news_detail_title.setText(Html.fromHtml(html));
		tv_activity_project_news_detail_time.setText("发布时间:"+timeStr);
		tv_activity_project_news_detail_content.setText(content);
		// Starts the server refresh; the Intent values stay on screen until it succeeds.
		setdata();
	}

	@Override
	public void onResume() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4238, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onResume();

	}
	/**
	 * Requests the detail by newsId, showing the BaseActivity progress dialog until either
	 * callback dismisses it. It also runs again after an edit returns.
	 */
	private void setdata() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4239, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		progressbar.show();
		ApiClient.newBuild().getProjectEventsDetail(newsId).callBack(new ApiClient.RequestCallBack2<String>() {
			public static  ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onFailure(HttpException error, String msg) {
				if (PatchProxy.proxy(new Object[]{error, msg}, this, changeQuickRedirect, false, 4251, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
					return;
				}
				ToastUtils.ToastView(ProjectNewsDetailActivity.this.getString(R.string.net_error), getApplicationContext());
				progressbar.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 4252, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
					return;
				}
				progressbar.dismiss();
				
				System.out.println(responseInfo.result);
				/*
                 * 判断Json是否异常
                 */
				try {
					// The org.json parse only checks that the body is a JSON object; any body that
					// isn't, including a top-level array, shows the data error toast and stops
					// here.
					new JSONObject(responseInfo.result);
					JsonUtil.isTokenInvalid(ProjectNewsDetailActivity.this, responseInfo.result);
				} catch (JSONException e) {
					ToastUtils.ToastView(ProjectNewsDetailActivity.this.getString(R.string.data_error), getApplicationContext());
					e.printStackTrace();
					return;
				}
				Root dataRoot = JSON.parseObject(responseInfo.result,
						Root.class);
				// Only errno "0" updates the screen; any other errno leaves the earlier values in
				// place with no message.
				if (dataRoot!=null&&dataRoot.getErrno().equals("0")) {	//成功
					com.alibaba.fastjson.JSONObject dataRoot1 = com.alibaba.fastjson.JSONObject.parseObject(responseInfo.result);
					// The raw body is parsed again as a generic object so that the fields of
					// "data" can be read by name.
					com.alibaba.fastjson.JSONObject data =dataRoot1.getJSONObject("data");
	                type = data.getString("type");
	                title = data.getString("title");
	                content = data.getString("content");
	                share_to_customer = data.getString("share_to_customer");
	                projectName = data.getString("project_name");
	                timeStr = data.getString("mtime");
					tv_activity_project_news_detail_time.setText("发布时间:"+timeStr);
	                // The share title and text are rebuilt from the fresh values so that a later
	                // share matches what is on screen.
	                share_title = projectName+"-"+ type;
	                share_content = title;
	                String html = "<font color='#21c1b5'>["+type+"]</font>"+title;
	                tv_activity_project_news_detail_title.setText(Html.fromHtml(html));
	                tv_activity_project_news_detail_content.setText(content);
					// Clearing the container first keeps a reload after editing from stacking a
					// second set of images.
					ll_sell.removeAllViews();


					// An object-valued "attatchments" adds nothing; only an array produces image
					// views.
					if (JSON.parse(data.getString("attatchments")) instanceof com.alibaba.fastjson.JSONObject) {
					} else if (JSON.parse(data.getString("attatchments")) instanceof JSONArray) {
						if (data.getString("attatchments") != null) {
							List<Attatchment>  attatchmentlist = JSON.parseArray(data.getString("attatchments"), Attatchment.class);
							//构建了用于缓存显示的BitmapDisplayConfig对象。通过这个对象，定制缓存显示不同的状态的图片。并为下一步设定到BitmapUtils中提供参数。每一个参数都有set方法。
							BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
							displayConfig.setLoadingDrawable(ContextCompat.getDrawable(ProjectNewsDetailActivity.this, R.drawable.picture_bg));//设置加载时显示的图片
							displayConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);//设置颜色显示质量
							//设置加载图片时的动画效果。
							AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
							animation.setDuration(500);
							displayConfig.setAnimation(animation);

							// A new BitmapUtils with its cache under the app files directory is
							// created for each successful reply.
							BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext(), getFilesDir().getAbsolutePath());

							/***************定制BitmapUtils默认显示效果*************/
							bitmapUtils.configDefaultLoadingImage(R.drawable.picture_bg);
							bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_bg);

							for (int i = 0; i < attatchmentlist.size(); i++) {
								Attatchment item = attatchmentlist.get(i);
								 // The image address is the file URL, ".1000x." and the extension;
								 // "a/b" with "png" becomes "a/b.1000x.png".
								 String file_url = item.getFileUrl() + ".1000x." + item.getExtName();

									ImageView iv_demo_list_item_img = new ImageView(ProjectNewsDetailActivity.this);
								// The view starts at full width and wrapped height;
								// onLoadCompleted later casts its parameters to MarginLayoutParams
								// and replaces the size.
								iv_demo_list_item_img.setLayoutParams(new ViewGroup.MarginLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)));
								ll_sell.addView(iv_demo_list_item_img);

								// One callback per image, because each callback resizes the view
								// it is given as container.
								final  BitmapLoadCallBack callBack = new BitmapLoadCallBack<View>() {
									public static  ChangeQuickRedirect changeQuickRedirect;

									@Override
									public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
										if (PatchProxy.proxy(new Object[]{container, uri, bitmap, config, from}, this, changeQuickRedirect, false, 4253, new Class[]{View.class, String.class, Bitmap.class, BitmapDisplayConfig.class, BitmapLoadFrom.class}, Void.TYPE).isSupported) {
											return;
										}
										//加载成功
										System.out.println(bitmap.getWidth()+"-"+bitmap.getHeight());
										ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
										int maxWidth = config.getBitmapMaxSize().getWidth();//显示区域最大宽度
										// The bitmap is scaled to the display width minus 30 dp,
										// which is the 15 dp left plus 15 dp right margin set
										// below. With a maximum width of 1080 px, density 3 (30 dp
										// = 90 px) and a 1980 px wide bitmap, the scale is 990 /
										// 1980 = 0.5, so 1980x1000 becomes 990x500.
										float scale = (float)(maxWidth-DensityUtils.dp2px(getApplicationContext(),30))/bitmap.getWidth();
										Matrix matrix=new Matrix();
										matrix.postScale(scale, scale);
										// The scaled copy replaces the loaded bitmap, and the view
										// is then sized to exactly its pixel width and height.
										bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
										marginLayoutParams.height = bitmap.getHeight();
										marginLayoutParams.width = bitmap.getWidth();
										marginLayoutParams.rightMargin =DensityUtils.dp2px(getApplicationContext(),15);
										marginLayoutParams.leftMargin =DensityUtils.dp2px(getApplicationContext(),15);
										marginLayoutParams.bottomMargin =DensityUtils.dp2px(getApplicationContext(),15);
										container.setLayoutParams(marginLayoutParams);
										ImageView imageView = (ImageView) container;
										imageView.setImageBitmap(bitmap);
									}
									@Override
									public void onLoadFailed(View container, String uri, Drawable drawable) {
									}
								};

								// Loads asynchronously; the order of the views in the container
								// follows the attachment order, whatever order the loads finish
								// in.
								bitmapUtils.display(iv_demo_list_item_img, file_url,callBack );
							}
						}
					}
				}

			}
		});
	}
	@OnClick(R.id.header_submit)
	public void more(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4240, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		showPopupWindowMore();
	}
	@OnClick(R.id.header_back)
	public void back(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4241, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		finish();
	}
	private void showPopupWindowMore() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4242, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Builds a full-screen popup listing the actions allowed for this item; nothing is shown
		// when share_to_customer is neither "1" nor "0".
		View contentView = LayoutInflater.from(this).inflate(R.layout.list_takelook_change_status, null);
		TextView tv_show_time_title	 = (TextView)contentView.findViewById(R.id.tv_show_time_title);
		tv_show_time_title.setText("更多");
		MyListView lv_status = (MyListView)contentView.findViewById(R.id.list_status);
        if(TextUtils.equals(share_to_customer,"1")){
            titles = titles1;
        }else if(TextUtils.equals(share_to_customer,"0")){
            titles = titles2;
        }else {
            return;
        }
        lv_status.setAdapter(new ArrayAdapter<String>(this,
				R.layout.dialog_item, R.id.tv_dialog_item_name,titles));
		// 代表显示PopupWindow的宽
		final PopupWindow popWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// 外部点击 取消PopupWindow是必须可获得焦点
		popWindow.setOutsideTouchable(true);
		// 代表显示PopupWindow可获得焦点
		popWindow.setFocusable(true);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public static  ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onDismiss() {
			}
		});

		lv_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public static  ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// When the analytics bridge returns 1, the click is treated as consumed and the
				// popup stays open.
				if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
					return;
				}

				if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4254, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				// The handler compares labels rather than positions, so the same code works for
				// both the two-entry and the one-entry menu.
				if(titles[position].equals("分享")){

					 showPopupWindowShare();
				}else if (titles[position].equals("编辑")){

					Intent intent = new Intent();
					intent.setClass(ProjectNewsDetailActivity.this, ProjectNewsEditActivity.class);
					intent.putExtra("newsId",newsId);
					intent.putExtra("projectId",projectId);
					// The request code lets onActivityResult reload the detail after editing.
					startActivityForResult(intent, PROJECTNEWSEDITACTIVITY);


				}
				// The popup closes after any item, including labels that match neither branch.
				popWindow.dismiss();
			}
		});
		// 点击外部让其消失
		contentView.setOnClickListener(new View.OnClickListener() {
			public static  ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}


				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4255, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				popWindow.dismiss();
			}
		});
		Button dismiss = (Button) contentView.findViewById(R.id.bt_show_time_cancel);
		dismiss.setOnClickListener(new View.OnClickListener() {
			public static  ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4256, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				popWindow.dismiss();
			}
		});
		// Anchored to the header title only to get a window token; the popup itself is full
		// screen.
		popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0,0);

	}
	/**
	 * Request code for the edit screen, checked in onActivityResult.
	 */
	public static final int PROJECTNEWSEDITACTIVITY = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4243, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);

		// An edit screen that finishes without a result Intent causes no reload, whatever the
		// result code.
		if(data == null){
			return;
		}
		switch (requestCode) {
			case PROJECTNEWSEDITACTIVITY:
				//编辑返回后重新加载
				setdata();
				break;
		}
	}
	/**
	 * Umeng share callbacks: a successful SMS share shows no toast, any other platform shows
	 * "分享成功", and every error shows "分享失败".
	 */
	private UMShareListener umShareListener = new UMShareListener() {
        public static  ChangeQuickRedirect changeQuickRedirect;

        /**
		 * @descrption 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}
		
		/**
		 * @descrption 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			if (PatchProxy.proxy(new Object[]{platform}, this, changeQuickRedirect, false, 4246, new Class[]{SHARE_MEDIA.class}, Void.TYPE).isSupported) {
				return;
			}
			Log.d("plat","platform"+platform);
			if(platform.equals(SHARE_MEDIA.SMS))
			{
				
			}else{
				ToastUtils.ToastView("分享成功", getApplication());
			}
		}
		
		/**
		 * @descrption 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if (PatchProxy.proxy(new Object[]{platform, t}, this, changeQuickRedirect, false, 4247, new Class[]{SHARE_MEDIA.class, Throwable.class}, Void.TYPE).isSupported) {
				return;
			}
			ToastUtils.ToastView("分享失败", getApplication());
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}
		
		/**
		 * @descrption 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			
		}
	};
	/**
	 * Shares the link prepared in web to the chosen platform; it is called only from the share
	 * popup, after web has been built.
	 */
	void postShare(SHARE_MEDIA shareMedia) {
		if (PatchProxy.proxy(new Object[]{shareMedia}, this, changeQuickRedirect, false, 4244, new Class[]{SHARE_MEDIA.class}, Void.TYPE).isSupported) {
			return;
		}
		new ShareAction(ProjectNewsDetailActivity.this).setPlatform(shareMedia).withMedia(web)
				.setCallback(umShareListener).share();
	}
	private void showPopupWindowShare() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4245, new Class[0], Void.TYPE).isSupported) {
			return;
		}
        // With city "sh", projectId "12" and newsId "34" the link is baseurl +
        // "sh/loupan/p_project_id/?projectId=12&dynamic_id=34&pagetype=dydm". It is rebuilt on
        // every open, so it follows the current ids and city.
        url = baseurl + city + "/loupan/p_project_id/?projectId=" + projectId + "&dynamic_id=" + newsId + "&pagetype=dydm";
        web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(ProjectNewsDetailActivity.this, R.drawable.icon));
        // Title and description come from the fields last set by the Intent or the server reply.
        web.setDescription(content);

        View contentView = LayoutInflater.from(this).inflate(R.layout.share, null);
        // The share layout may hide the moments entry by default; this screen always shows it.
        contentView.findViewById(R.id.wechatmoment).setVisibility(View.VISIBLE);
        final PopupWindow popWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // 外部点击 取消PopupWindow是必须可获得焦点
        popWindow.setOutsideTouchable(true);
        // 代表显示PopupWindow可获得焦点
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static  ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
            }
        });
		TextView wechatmoment = (TextView) contentView.findViewById(R.id.wechatmoment);
		wechatmoment.setOnClickListener(new View.OnClickListener() {
			public static  ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}

				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4257, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				popWindow.dismiss();
              // The popup is dismissed before the share starts, so it is no longer shown when the
              // share UI appears.
              postShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		});
		TextView wechat = (TextView) contentView.findViewById(R.id.wechat);
		wechat.setOnClickListener(new View.OnClickListener() {
			public static  ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}

				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4258, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				popWindow.dismiss();
              postShare(SHARE_MEDIA.WEIXIN);
			}
		});
		TextView qq = (TextView) contentView.findViewById(R.id.qq);
		qq.setOnClickListener(new View.OnClickListener() {
			public static  ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}

				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4248, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				popWindow.dismiss();
              postShare(SHARE_MEDIA.QQ);
			}
		});
		TextView shortmessage = (TextView) contentView.findViewById(R.id.shortmessage);
		shortmessage.setOnClickListener(new View.OnClickListener() {
			public static  ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}

				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4249, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				popWindow.dismiss();
				// SMS gets a plain text body of title, content and link on separate lines instead
				// of the web media object.
				new ShareAction(ProjectNewsDetailActivity.this).setPlatform(SHARE_MEDIA.SMS)//标记分享到短信,并配置分享文本消息体
                        .withText(title + "\n" + content + "\n" + url)
                        .setCallback(umShareListener)
                        .share();
			}
		});
		// A tap on the full-screen background outside the share buttons closes the popup without
		// sharing.
		contentView.setOnClickListener(new View.OnClickListener() {
			public static  ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}

				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4250, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				popWindow.dismiss();
            }
        });
        popWindow.showAtLocation(tv_header_text, Gravity.CENTER_HORIZONTAL, 0,0);

    }
}
