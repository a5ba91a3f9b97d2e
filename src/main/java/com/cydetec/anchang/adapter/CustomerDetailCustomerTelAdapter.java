/*
 * Lists a customer's phone entries, each a map of strings, reusing the broker item layout with the
 * chat icon always hidden. A row with a non-empty "name" shows that name and hides the call icon;
 * otherwise it shows "phone" and the call icon. Tapping the call icon logs a dig event under
 * uicode, then posts a FirstEvent on the default EventBus. The event's message depends on
 * "is_white" and "phone", and its content is the separate "call_phone" value.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.DensityUtils;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CustomerDetailCustomerTelAdapter extends MyBaseAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;
	private List<Map<String, String>> mList;
	/**
	 * Page code sent with every call-tap dig event.
	 */
	String uicode = "cust/detail";

	public CustomerDetailCustomerTelAdapter(Context context, List<Map<String, String>> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// When changeQuickRedirect holds a replacement registered under this id, its count is
		// returned instead of the list size.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5144, new Class[0], int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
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
		AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 5145, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
		if (result.isSupported) {
			return (View) result.result;
		}
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_customer_detail_broker_item, parent, false);
		}
		TextView name = ViewHolder.get(convertView, R.id.tv_item_name);
		ImageView img_tel = ViewHolder.get(convertView, R.id.iv_item_delete);
		ImageView img_chat = ViewHolder.get(convertView, R.id.iv_item_delete_3);
		// Hidden on every bind, so a recycled row never shows chat.
		img_chat.setVisibility(View.GONE);
		final Map<String,String> maps = mList.get(position);
		// Name and call icon are exclusive. A row with a name cannot be dialed from the list.
		if (!TextUtils.isEmpty(maps.get("name"))) {
			img_tel.setVisibility(View.GONE);
			name.setText(maps.get("name"));
		}else{
			img_tel.setVisibility(View.VISIBLE);
			name.setText(maps.get("phone"));
		}
		// The right margin is set to 20dp converted to pixels on every bind. The icon's layout
		// params must be MarginLayoutParams or the cast throws.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) img_tel.getLayoutParams();
		mlp.rightMargin = DensityUtils.dp2px(mContext, 20.0F);
		img_tel.setLayoutParams(mlp);

			// The listener is attached even when the icon is hidden. It captures this row's map.
			img_tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
					if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5146, new Class[]{View.class}, void.class).isSupported) {
						return;
					}
					DigUtil.dig3(uicode, "10002", "");
					String telMsg = "";
					// is_white "1" takes precedence over the phone check. A do-not-disturb
					// customer gets the blocking message even when a number is present.
					if(!TextUtils.isEmpty(maps.get("is_white")) && maps.get("is_white").equals("1")){
						telMsg = "客源设置了免打扰，禁止拨打电话";
					}else {
						if (TextUtils.isEmpty(maps.get("phone"))) {
							telMsg = "无电话号码可以拨打";
						} else {
							telMsg = "确定拨打" + maps.get("phone");
						}
					}
					FirstEvent event = new FirstEvent("拨打电话");
					// Content comes from call_phone, not the displayed phone, so the number
					// carried can differ from the text shown. It is null when the key is absent.
					event.setContent(maps.get("call_phone"));
					event.setMsg2(telMsg);
					EventBus.getDefault().post(event);
				}
			});

		return convertView;
	}
}
