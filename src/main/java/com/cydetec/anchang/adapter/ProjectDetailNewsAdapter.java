/*
 * Builds list rows for project news items, each held as a raw JSON string. The constructor reads
 * the access token and token secret from AppConfig into fields. getView inflates the layout chosen
 * by type and fills the type (in brackets), title, content and time texts. When the attatchment
 * value is a single object, getView shows the image view and loads a 130x100 thumbnail
 * asynchronously. JSON errors are caught and logged, and the row is returned with whatever was
 * filled before the failure.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneza.newlink.libcore.config.AppConfig;
import com.cydetec.anchang.R;
import com.cydetec.anchang.util.ViewHolder;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailNewsAdapter extends MyBaseAdapter {

	private Context mContext;
	private List<String> mList;
	AppConfig appConfig;
	String CYDETEC_ACCESS_TOKEN;
	String CYDETEC_token_secure;
	/**
	 * Picks the row layout: 0 by default, or 1 through setType. Any other value makes getView keep
	 * the passed-in convertView. getView reads it on every call, so it takes effect for rows drawn
	 * after it is set.
	 */
	private int type = 0;

	public ProjectDetailNewsAdapter(Context mContext, List<String> mList) {
		this.mContext = mContext;
		this.mList = mList;
		appConfig = AppConfig.getAppConfig(mContext);
		CYDETEC_ACCESS_TOKEN = appConfig.get("access_token");
		CYDETEC_token_secure = appConfig.get("token_secure");
	}

	
	
	public int getType() {
		return type;
	}



	public void setType(int type) {
		this.type = type;
	}



	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (type == 0) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_project_detail_news_item, parent, false);
		}else if (type == 1) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_project_detail_news_item2, parent, false);
		}

		ImageView finalImageView = ViewHolder.get(convertView, R.id.iv_activity_project_detail_news_image);
		TextView tv_activity_project_detail_news_name = ViewHolder.get(convertView, R.id.tv_activity_project_detail_news_name);
		TextView tv_activity_project_detail_news_type = ViewHolder.get(convertView, R.id.tv_activity_project_detail_news_type);
		TextView tv_activity_project_detail_news_avgprice = ViewHolder.get(convertView, R.id.tv_activity_project_detail_news_avgprice);
		TextView tv_activity_project_detail_news_time = ViewHolder.get(convertView, R.id.tv_activity_project_detail_news_time);

		String news = mList.get(position);
		try {
			// optString gives an empty string for a missing key, so the four texts below are
			// filled even when fields are absent. A missing type renders the name as [].
			JSONObject jsonObject1 = new JSONObject(news);
			JSONArray attachments = null;

			tv_activity_project_detail_news_name.setText("[" + jsonObject1.optString("type") + "]");
			tv_activity_project_detail_news_type.setText(jsonObject1.optString("title"));
			tv_activity_project_detail_news_avgprice.setText(jsonObject1.optString("content"));
			tv_activity_project_detail_news_time.setText(jsonObject1.optString("time"));
			// get throws JSONException when attatchment is absent. The catch below then ends the
			// row after its text is already set.
			if (jsonObject1.get("attatchment") instanceof org.json.JSONArray) {
				// For an array, the image view keeps whatever visibility the layout gives it, and
				// no load is started.
				attachments = jsonObject1.getJSONArray("attatchment");
			}else if (jsonObject1.get("attatchment") instanceof JSONObject) {
				// Only a single-object attachment makes the image visible and triggers a load.
				finalImageView.setVisibility(View.VISIBLE);				
				JSONObject jsonarr = jsonObject1.getJSONObject("attatchment");
				String string_url = jsonarr.getString("file_url");
				BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
				bitmapDisplayConfig.setLoadingDrawable(ContextCompat.getDrawable(mContext, R.drawable.picture_bg));
				bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
				bitmapDisplayConfig.setAutoRotation(true);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
				alphaAnimation.setDuration(500);
				bitmapDisplayConfig.setAnimation(alphaAnimation);		
				BitmapUtils bitmapUtils = new BitmapUtils(mContext, mContext.getFilesDir().getAbsolutePath());
				// Default loading and failure images are also set on this BitmapUtils instance,
				// alongside the loading drawable in the display config.
				bitmapUtils.configDefaultLoadingImage(R.drawable.picture_bg);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_bg);
				// The URL is file_url followed by .130x100. and ext_name: f/1 with png gives
				// f/1.130x100.png. getString throws if either key is missing, which lands in the
				// catch.
				bitmapUtils.display(finalImageView, string_url + ".130x100." + jsonarr.getString("ext_name"), bitmapDisplayConfig, new BitmapLoadCallBack<View>() {

					// These callbacks cast the view they are given rather than using the captured
					// one. That works because display is handed an ImageView here.
					@Override
					public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
						((ImageView) view).setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(View view, String uri, Drawable drawable) {
						((ImageView) view).setImageResource(R.drawable.picture_bg);
					}
				});
			}


		} catch (JSONException e) {
			// Parse failures are only logged, and the view is still returned to the list.
			e.printStackTrace();
		}
		return convertView;
	}

}
