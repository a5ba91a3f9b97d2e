/*
 * Builds list rows for house listings. Each call inflates one of two row layouts, chosen by the
 * type field. It fills name, floor plan, prices and review status from the House at that position,
 * and it starts an asynchronous thumbnail load. Part of the data arrives as JSON strings: the
 * frame string gives the floor-plan text and image, and the info string is parsed into a second
 * House that supplies building, unit, number, area, status and prices. The outer House supplies
 * the review status text, code and remark. For type 0 or 1, convertView is replaced by a fresh
 * inflation on every call, so no state from an earlier row carries over.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.House;
import com.cydetec.anchang.util.ViewHolder;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

public class ProjectDetailHousesAdapter extends MyBaseAdapter {

	private Context mContext;
	private List<House> mList;
	/**
	 * Selects the row layout in getView. It is 0 by default from the two-argument constructor, or
	 * 1. Any other value makes getView use the passed-in convertView as it is.
	 */
	int type = 0;

	public ProjectDetailHousesAdapter(Context mContext, List<House> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}
	
	public ProjectDetailHousesAdapter(Context mContext, List<House> mList, int type) {
		this.mContext = mContext;
		this.mList = mList;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_project_detail_houses_item, parent, false);
		}else if (type == 1) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_project_detail_houses_item2, parent, false);
		}

		ImageView finalImageView = ViewHolder.get(convertView, R.id.iv_activity_project_detail_houses_image);
		TextView tv_activity_project_detail_houses_name = ViewHolder.get(convertView, R.id.tv_activity_project_detail_houses_name);
		TextView tv_activity_project_detail_houses_type = ViewHolder.get(convertView, R.id.tv_activity_project_detail_houses_type);
		TextView tv_activity_project_detail_houses_status = ViewHolder.get(convertView, R.id.tv_detail_houses_status);

		TextView tv_activity_project_detail_houses_yuanjia_label = ViewHolder.get(convertView, R.id.tv_activity_project_detail_houses_yuanjia_label);
		TextView tv_activity_project_detail_houses_yuanjia = ViewHolder.get(convertView, R.id.tv_activity_project_detail_houses_yuanjia);
		TextView tv_activity_project_detail_houses_xianjia = ViewHolder.get(convertView, R.id.tv_activity_project_detail_houses_xianjia);
		TextView iv_activity_project_detail_houses_status = ViewHolder.get(convertView, R.id.iv_activity_project_detail_houses_status);

		TextView tv_reason_title = ViewHolder.get(convertView, R.id.tv_reason_title);
		TextView tv_reason = ViewHolder.get(convertView, R.id.tv_reason);

		//初始化view内容
		House house = mList.get(position);
		String househType = "";
		// The floor-plan text is built only when a frame JSON string is present. Otherwise the
		// type line stays empty and no image is requested.
		if (!TextUtils.isEmpty(house.getHouseFrame())) {
			JSONObject houseFrame = JSON.parseObject(house.getHouseFrame());
			// Joins the frame name with the room, parlor and toilet counts, each count followed by
			// its fixed unit character. For example, frame_name A with counts 3, 2 and 1 gives
			// A:3室2厅1卫.
			househType = houseFrame.getString("frame_name") + ":" + houseFrame.getString("rooms_count") + "室" + houseFrame.getString("parlor_count") + "厅" + houseFrame.getString("toilet_count") + "卫";
			JSONObject house_frame_image = houseFrame.getJSONObject("house_frame_image");
			// A thumbnail is requested only when both the image URL and the extension are
			// non-empty.
			if (house_frame_image != null && !TextUtils.isEmpty(house_frame_image.getString("image_url")) && !TextUtils.isEmpty(house_frame_image.getString("ext_name"))) {
				// The size tag goes between the base URL and the extension: image_url x/y with
				// ext_name jpg becomes x/y.81x66.jpg.
				String imageUrl = house_frame_image.getString("image_url") + ".81x66." + house_frame_image.getString("ext_name") ;
				// Display settings are a placeholder while loading, RGB_565 decoding,
				// auto-rotation, and a 500 ms fade from 0.1 to full opacity.
				BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
				bitmapDisplayConfig.setLoadingDrawable(ContextCompat.getDrawable(mContext, R.drawable.picture_bg));
				bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
				bitmapDisplayConfig.setAutoRotation(true);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
				alphaAnimation.setDuration(500);
				bitmapDisplayConfig.setAnimation(alphaAnimation);

				// A new BitmapUtils is created for each row, with the app's private files
				// directory as its cache path. The load finishes asynchronously, after getView has
				// returned.
				BitmapUtils bitmapUtils = new BitmapUtils(mContext, mContext.getFilesDir().getAbsolutePath());
				bitmapUtils.display(finalImageView, imageUrl, bitmapDisplayConfig, new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
						// The callbacks write to the captured ImageView, so the bitmap or the
						// placeholder lands on the view this row was inflated with.
						finalImageView.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(View view, String uri, Drawable drawable) {
						finalImageView.setImageResource(R.drawable.picture_bg);
					}
				});

			}
		}
		// When parsing gives no object, an empty House keeps the getter calls below from failing
		// on a null reference.
		House houseInfo = JSON.parseObject(house.getHouseInfo(), House.class);
		if (houseInfo == null) {
			houseInfo = new House();
		}
		// Building, unit and house number are joined without separators, and empty parts are
		// skipped. A valid area is appended in parentheses: B1, U2, 301 and area 89 give
		// B1U2301(89m²).
		String loudongName = new String();
		if (!TextUtils.isEmpty(houseInfo.getBuildName())) {
			loudongName = loudongName + houseInfo.getBuildName();
		}
		if (!TextUtils.isEmpty(houseInfo.getUnitName())) {
			loudongName = loudongName + houseInfo.getUnitName();
		}
		if (!TextUtils.isEmpty(houseInfo.getHouseNumber())) {
			loudongName = loudongName + houseInfo.getHouseNumber();
		}
		// An area of -1 is left out, exactly like an empty one.
		if (!TextUtils.isEmpty(houseInfo.getBuildArea()) && !houseInfo.getBuildArea().equals("-1")) {
			loudongName = loudongName + "(" + houseInfo.getBuildArea()+ "m²)";
		}
		iv_activity_project_detail_houses_status.setText(houseInfo.getStatus());
		tv_activity_project_detail_houses_name.setText(loudongName);
		tv_activity_project_detail_houses_type.setText(househType);
		// setFlags replaces the paint's whole flag set, leaving only strike-through and
		// anti-aliasing on for the original price.
		tv_activity_project_detail_houses_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv_activity_project_detail_houses_yuanjia.setText(houseInfo.getOriginalPrice()+ "万");
		tv_activity_project_detail_houses_xianjia.setText(houseInfo.getNowPrice()+ "万");
		
		tv_activity_project_detail_houses_status.setText(house.getCmsStatusText());
		
		// Review status code 2 with a non-empty remark shows the reason views and uses the first
		// status colour. Every other case hides them and uses the second colour.
		if (TextUtils.equals(house.getCmsStatus(), "2") && !TextUtils.isEmpty(house.getStatusRemark())) {
			tv_reason_title.setVisibility(View.VISIBLE);
			tv_reason.setVisibility(View.VISIBLE);
			tv_reason.setText(house.getStatusRemark());
			tv_activity_project_detail_houses_status.setTextColor(Color.parseColor("#FF725C"));
		}else {
			tv_reason_title.setVisibility(View.GONE);
			tv_reason.setVisibility(View.GONE);
			tv_activity_project_detail_houses_status.setTextColor(Color.parseColor("#21C1B5"));
		}

		return convertView;
	}

}
