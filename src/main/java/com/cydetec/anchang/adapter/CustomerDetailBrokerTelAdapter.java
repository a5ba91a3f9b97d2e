/*
 * Lists the agents attached to a customer, one row per AgentsBean, using the broker item layout.
 * Row 0 and any row whose is_channel is "1" show the name, role and business name, plus call and
 * chat icons. Every other row is blanked with its icons disabled. The call icon posts a FirstEvent
 * on the default EventBus for a subscriber to act on. The chat icon opens an IMChatRouter only
 * when the chatable flag given to the constructor is "1".
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.message.IMChatRouter;
import com.cydetec.anchang.entity.AgentsBean;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomerDetailBrokerTelAdapter extends MyBaseAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	private List<AgentsBean> mList;
	private Context mContext;
	/**
	 * Compared with "1" on each chat tap, so it must be non-null when a chat icon is tapped.
	 */
	private String chatable;

	public CustomerDetailBrokerTelAdapter(Context context, List<AgentsBean> list, String chatable) {
		this.mContext = context;
		this.mList = list;
		this.chatable = chatable;
	}

	@Override
	public int getCount() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5140, new Class[0], int.class);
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
		// When changeQuickRedirect holds a replacement registered under this id, its view is
		// returned and none of the binding below runs.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 5141, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
		if (result.isSupported) {
			return (View) result.result;
		}
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_customer_detail_broker_item, parent, false);
		}
		// Child views come from the ViewHolder.get helper on each bind, not from a holder class of
		// this adapter.
		TextView name = ViewHolder.get(convertView, R.id.tv_item_name);
		ImageView img_tel = ViewHolder.get(convertView, R.id.iv_item_delete);
		ImageView img_chat =ViewHolder.get(convertView, R.id.iv_item_delete_3);
		final AgentsBean agent = mList.get(position);
		// only the first row and channel staff rows are filled in
		if (position == 0 || agent.getIs_channel().equals("1")) {
			// getIs_channel must be non-null here because equals is called on it. A channel row
			// reads name/channel-staff role/business, and row 0 otherwise uses the agent role word
			// in the same place.
			if (agent.getIs_channel().equals("1")) {
				name.setText(agent.getAgent_name() + "/渠道人员/" + agent.getAgent_business_name());
			}else {
				name.setText(agent.getAgent_name() + "/经纪人/" + agent.getAgent_business_name());
			}
			img_tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
					if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5142, new Class[]{View.class}, void.class).isSupported) {
						return;
					}
					// A null phone still posts the event, with null content and a no-number
					// message. Otherwise the message asks to confirm dialing the number.
					String telMsg = "";
					if (agent.getAgent_tel() == null) {
						telMsg = "无电话号码可以拨打";
					} else {
						telMsg = "确定拨打" + agent.getAgent_tel();
					}
					// Subscribers tell the event apart by the tag given to the constructor. The
					// number travels in content and the confirmation text in msg2.
					FirstEvent event = new FirstEvent("拨打电话");
					event.setContent(agent.getAgent_tel());
					event.setMsg2(telMsg);
					EventBus.getDefault().post(event);
				}
			});
			// Visibility is set again here because a recycled row may have had the icon hidden by
			// the blank-row branch.
			img_chat.setVisibility(View.VISIBLE);
			img_chat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
					if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5143, new Class[]{View.class}, void.class).isSupported) {
						return;
					}
					if (chatable.equals("1")) {
						// The numeric agent id is turned into a string for the router.
						new IMChatRouter(String.valueOf(agent.getAgent_id())).navigate(mContext);
					} else {
						ToastUtils.ToastView("暂不支持给经纪人发消息。", mContext);
					}
				}
			});
		} else {
			// Clearing the text and both listeners keeps a recycled row from dialing or chatting
			// with the previous row's agent.
			name.setText("");
			img_tel.setOnClickListener(null);
			img_chat.setOnClickListener(null);
			img_chat.setVisibility(View.GONE);
		}
		return convertView;
	}
}
