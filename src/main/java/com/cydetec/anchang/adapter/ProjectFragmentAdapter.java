/*
 * Builds rows for the project list, reusing convertView when the list supplies one. Each row shows
 * the project name, property tags, a file-status icon, price and cooperation period. It then takes
 * one of three contract-status looks: an unsigned label, an image with an asynchronously loaded
 * head picture, or a signed label. Because rows are recycled, each setter here overwrites what a
 * previous project left in the view. Inputs that reach no setter keep the old content: a null
 * project, an unknown contract status, or an unknown file flag. The two private helpers fill the
 * tags and the file icon.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.Attatchment;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.entity.PropertyTagEntity;
import com.cydetec.anchang.entity.TagEntity;
import com.cydetec.anchang.util.TagUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.List;

public class ProjectFragmentAdapter extends MyBaseAdapter {

	private Context mContext;
	private List<Project> mList;

	public ProjectFragmentAdapter(Context mContext, List<Project> mList) {
		this.mContext = mContext;
		this.mList = mList;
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
		// Inflation happens only for a new row, because a recycled convertView already holds this
		// layout.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_project_item, parent, false);
		}

		ImageView iv_fragment_project_image = ViewHolder.get(convertView, R.id.iv_fragment_project_image);
		TextView tv_fragment_project_state_unsigned = ViewHolder.get(convertView, R.id.tv_fragment_project_state_unsigned);
		TextView tv_fragment_project_state_signed = ViewHolder.get(convertView, R.id.tv_fragment_project_state_signed);
		TextView tv_fragment_project_name = ViewHolder.get(convertView, R.id.tv_fragment_project_name);
		TextView tv_fragment_project_total_price = ViewHolder.get(convertView, R.id.tv_fragment_project_total_price);
		TextView tv_fragment_project_avgprice = ViewHolder.get(convertView, R.id.tv_fragment_project_price);
		TextView tv_fragment_project_time = ViewHolder.get(convertView, R.id.tv_fragment_project_time);
		LinearLayout ll_fragment_project_tags = ViewHolder.get(convertView, R.id.ll_fragment_project_tags);
		ImageView res_file = ViewHolder.get(convertView, R.id.res_file);

		Project project = mList.get(position);
		if (project != null) {
			tv_fragment_project_name.setText(project.getProjectName());
			initHouseTag(ll_fragment_project_tags, project.getPropertyTag());
			initFileTag(res_file, project.getIsFile());

			tv_fragment_project_total_price.setText(project.getPrice());
			// Start and end are joined by a hyphen after the fixed label: start A and end B give
			// 合作时间：A-B.
			tv_fragment_project_time.setText("合作时间：" + project.getCooperationStart() + "-" + project.getCooperationEnd());

			// A switch on a String throws NullPointerException when the value is null, so
			// getContract_status must return non-null. Values other than 0, 1 and 2 change no
			// visibility.
			switch (project.getContract_status()) {
				case "0":
					iv_fragment_project_image.setVisibility(View.GONE);
					tv_fragment_project_state_unsigned.setVisibility(View.VISIBLE);
					tv_fragment_project_state_signed.setVisibility(View.GONE);
					break;
				case "1":
					iv_fragment_project_image.setVisibility(View.VISIBLE);
					// The placeholder is set first so a recycled row does not show the previous
					// project's bitmap. This holds while the new image loads and when there is no
					// head image.
					iv_fragment_project_image.setImageResource(R.drawable.picture_bg);
					tv_fragment_project_state_unsigned.setVisibility(View.GONE);
					tv_fragment_project_state_signed.setVisibility(View.GONE);
					if (project.getHeadImage() != null) {
						// JSON.parse gives a JSONObject only for object text. Arrays and other
						// values skip the load and keep the placeholder.
						if (JSON.parse(project.getHeadImage()) instanceof JSONObject) {
							Attatchment attatchment = JSON.parseObject(project.getHeadImage(), Attatchment.class);
							BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
							bitmapDisplayConfig.setLoadingDrawable(ContextCompat.getDrawable(mContext, R.drawable.picture_bg));
							bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
							bitmapDisplayConfig.setAutoRotation(true);
							AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
							alphaAnimation.setDuration(500);
							bitmapDisplayConfig.setAnimation(alphaAnimation);
							BitmapUtils bitmapUtils = new BitmapUtils(mContext, mContext.getFilesDir().getAbsolutePath());
							bitmapUtils.configDefaultLoadingImage(R.drawable.picture_bg);
							bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_bg);
							// The URL is imageUrl followed by .130x100. and extName: p/q with jpg
							// gives p/q.130x100.jpg.
							bitmapUtils.display(iv_fragment_project_image,
									attatchment.getImageUrl() + ".130x100." + attatchment.getExtName(), bitmapDisplayConfig, new BitmapLoadCallBack<View>() {
										// The callbacks target the captured row image. They
										// replace the placeholder on success and restore it on
										// failure.
										@Override
										public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
											iv_fragment_project_image.setImageBitmap(bitmap);
										}

										@Override
										public void onLoadFailed(View view, String uri, Drawable drawable) {
											iv_fragment_project_image.setImageResource(R.drawable.picture_bg);
										}
									});
						}
					}
					break;
				case "2":
					iv_fragment_project_image.setVisibility(View.GONE);
					tv_fragment_project_state_unsigned.setVisibility(View.GONE);
					tv_fragment_project_state_signed.setVisibility(View.VISIBLE);
					break;
			}

		}

		return convertView;
	}

	/**
	 * Sets the file icon for flag 1 or 0. Any other value, null included, leaves the image the
	 * view already has.
	 */
	private void initFileTag(ImageView res_file,String is_file) {
			if (TextUtils.equals(is_file, "1")) {
				res_file.setImageResource(R.drawable.icon_file_1);
			}else if (TextUtils.equals(is_file, "0")) {
				res_file.setImageResource(R.drawable.icon_file_0);
				
			}
	}
	/*
	 * 房源标签
	 */
	private void initHouseTag(LinearLayout layout, List<PropertyTagEntity> list) {

		// An empty tag list hides the whole tag row and adds no tags.
		if (CollectionUtil.isEmpty(list)) {
			layout.setVisibility(View.GONE);
			return;
		}

		// Visibility is set back explicitly because an earlier empty list may have hidden this
		// recycled row.
		layout.setVisibility(View.VISIBLE);
		List<TagEntity> tagList = new ArrayList<>();
		// Each property tag is copied into a TagEntity with its text and background colour,
		// keeping list order.
		for (PropertyTagEntity item : list) {
			TagEntity tagEntity = new TagEntity(item.tag_text, item.tag_bgcolor);
			tagList.add(tagEntity);
		}
		// The converted list and the target layout are handed to TagUtils, which draws the tags.
		TagUtils.addTags(mContext, layout, tagList);
	}

}
