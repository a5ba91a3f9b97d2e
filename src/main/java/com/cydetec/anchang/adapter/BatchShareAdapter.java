/*
 * Backs a list of customers for batch sharing. Each row shows a customer's name, phone, creation
 * time, agent, direct manager, organization and arrival time, and is greyed out when the customer
 * is already shared. Tapping a row toggles that Customer's own check flag and recounts the checked
 * customers across the whole list. The count is written into the share button and drives the
 * external select-all checkbox before the list is refreshed. Selection state lives only in the
 * Customer objects, so the list is shared with the caller and read back on every bind.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.Customer;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class BatchShareAdapter extends MyBaseAdapter
{
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * The same list object the caller passed in, not a copy. getCount, getView and the tap recount
	 * all read it live.
	 */
	private List<Customer> mList;
	private Context mContext;
	/**
	 * Button owned by the screen. Its label is rewritten with the selected count on every row tap.
	 */
	private Button btn_share;
	/**
	 * Select-all box owned by the screen. The adapter clears it when a row is unchecked and ticks
	 * it when every row is checked.
	 */
	CheckBox mCheckBox_all;
	public BatchShareAdapter(Context context,List<Customer> mListt ,Button btn_share,CheckBox mCheckBox_all)
	{
		super();
		this.mContext = context;
		this.mList = mListt;
		this.btn_share = btn_share;
		this.mCheckBox_all = mCheckBox_all;
	}
	@Override
	public int getCount()
	{
		// PatchProxy.proxy looks in changeQuickRedirect for a replacement registered under the id
		// passed. When isSupported is set, that result is returned instead of the list size.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5137, new Class[0], int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		// mList must be non-null by the time the list view asks for the count.
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Items are not exposed through the adapter. Rows read mList directly by position.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The analytics bridge is told about the bind first, so the bind is reported even when the
		// proxy below supplies the view.
		AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 5138, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
		if (result.isSupported) {
			return (View) result.result;
		}
		ViewHolder mViewHolder;
		// Only a freshly inflated row looks up its child views. A recycled row gets its holder
		// back from the view tag.
		if (null == convertView)
		{
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_batch_share, parent, false);
			mViewHolder.lay_item = (LinearLayout) convertView.findViewById(R.id.lay_item);
			mViewHolder.cb_name_check = (CheckBox) convertView.findViewById(R.id.cb_name_check);
			mViewHolder.tv_customer_tel = (TextView) convertView.findViewById(R.id.tv_customer_tel);
			mViewHolder.tv_OptTime = (TextView) convertView.findViewById(R.id.tv_opttime);
			mViewHolder.lbl_broker = (TextView) convertView.findViewById(R.id.lbl_broker);//经纪人
			mViewHolder.tv_customer_broker = (TextView) convertView.findViewById(R.id.tv_customer_broker);//经纪人和电话
			mViewHolder.tv_customer_broker_leader_org = (TextView) convertView.findViewById(R.id.tv_customer_broker_leader_org);//直属经理职位label
			mViewHolder.tv_customer_broker_leader = (TextView) convertView.findViewById(R.id.tv_customer_broker_leader);//直属经理名字
			mViewHolder.lbl_org = (TextView) convertView.findViewById(R.id.lbl_org);//组织架构label
			mViewHolder.tv_customer_broker_org = (TextView) convertView.findViewById(R.id.tv_customer_broker_org);//组织架构
			mViewHolder.tv_customer_time_label = (TextView) convertView.findViewById(R.id.tv_customer_time_label);//到访日期label
			mViewHolder.tv_arrive_time = (TextView) convertView.findViewById(R.id.tv_arrive_time);//到访日期
			convertView.setTag(mViewHolder);
		}
		else
		{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// A null customer skips all binding, so a recycled row keeps showing what it last
		// displayed.
		final Customer customer = mList.get(position);
		if (null != customer)
		{
			// Shared customers get every text in share_Gray. Others get black for name, phone and
			// time, and text_1 for the rest. Both branches set all eleven views, so a recycled row
			// never keeps the previous row's colors.
			if(customer.getIsShare())
			{
				mViewHolder.cb_name_check.setTextColor(ContextCompat.getColor(mContext,R.color.share_Gray));
				mViewHolder.tv_customer_tel.setTextColor(ContextCompat.getColor(mContext,R.color.share_Gray));
				mViewHolder.tv_OptTime.setTextColor(ContextCompat.getColor(mContext,R.color.share_Gray));
				mViewHolder.lbl_broker.setTextColor(ContextCompat.getColor(mContext,R.color.share_Gray));
				mViewHolder.tv_customer_broker.setTextColor(ContextCompat.getColor(mContext,R.color.share_Gray));
				mViewHolder.tv_customer_broker_leader_org.setTextColor(ContextCompat.getColor(mContext,R.color.share_Gray));
				mViewHolder.tv_customer_broker_leader.setTextColor(ContextCompat.getColor(mContext,R.color.share_Gray));
				mViewHolder.lbl_org.setTextColor(ContextCompat.getColor(mContext,R.color.share_Gray));
				mViewHolder.tv_customer_broker_org.setTextColor(ContextCompat.getColor(mContext,R.color.share_Gray));
				mViewHolder.tv_customer_time_label.setTextColor(ContextCompat.getColor(mContext,R.color.share_Gray));
				mViewHolder.tv_arrive_time.setTextColor(ContextCompat.getColor(mContext,R.color.share_Gray));
			}
			else
			{
				mViewHolder.cb_name_check.setTextColor(ContextCompat.getColor(mContext,R.color.black));
				mViewHolder.tv_customer_tel.setTextColor(ContextCompat.getColor(mContext,R.color.black));
				mViewHolder.tv_OptTime.setTextColor(ContextCompat.getColor(mContext,R.color.black));
				mViewHolder.lbl_broker.setTextColor(ContextCompat.getColor(mContext,R.color.text_1));
				mViewHolder.tv_customer_broker.setTextColor(ContextCompat.getColor(mContext,R.color.text_1));
				mViewHolder.tv_customer_broker_leader_org.setTextColor(ContextCompat.getColor(mContext,R.color.text_1));
				mViewHolder.tv_customer_broker_leader.setTextColor(ContextCompat.getColor(mContext,R.color.text_1));
				mViewHolder.lbl_org.setTextColor(ContextCompat.getColor(mContext,R.color.text_1));
				mViewHolder.tv_customer_broker_org.setTextColor(ContextCompat.getColor(mContext,R.color.text_1));
				mViewHolder.tv_customer_time_label.setTextColor(ContextCompat.getColor(mContext,R.color.text_1));
				mViewHolder.tv_arrive_time.setTextColor(ContextCompat.getColor(mContext,R.color.text_1));
			}
			mViewHolder.cb_name_check.setText(customer.getCustomerName());
			mViewHolder.tv_customer_tel.setText(customer.getCustomerPhone());
			// The creation time goes through StringUtils.friendly_time8 only when it is non-empty.
			// A null or empty value leaves the time text blank.
			String date="";
			if(!TextUtils.isEmpty(customer.getCtime())) {
				date =StringUtils.friendly_time8(customer.getCtime());
			}
			mViewHolder.tv_OptTime.setText(date);
			// Joined as name/mobile. Java string concatenation renders a null part as the text
			// null.
			mViewHolder.tv_customer_broker.setText(customer.getAgentName()+"/"+customer.getAgent_mobile());
			mViewHolder.tv_customer_broker_leader_org.setText(customer.getDirect_manager_position()+"：");
			mViewHolder.tv_customer_broker_leader.setText(customer.getDirect_manager_name());
			mViewHolder.tv_customer_broker_org.setText(customer.getAgentOrg());
			mViewHolder.tv_arrive_time.setText(customer.getArriveTime());
			// A new listener is attached on each bind so it captures this row's customer. The
			// whole row, not the checkbox, takes the tap.
			mViewHolder.lay_item.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// When the analytics bridge returns 1 it has consumed the click, and nothing
					// changes.
					if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
					if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5139, new Class[]{View.class}, void.class).isSupported) {
						return;
					}
					// Checking only sets the flag. Unchecking also clears select-all, since the
					// list can no longer be fully selected.
					if (!customer.getIsCheck())
					{
						customer.setIsCheck(true);
					}
					else
					{
						customer.setIsCheck(false);
						mCheckBox_all.setChecked(false);
					}
					// The checked total is recounted from scratch over the whole list, so it does
					// not depend on a running tally.
					int ss = 0;
					for (Customer customer : mList)
					{
						if (customer.getIsCheck())
						{
							ss++;
						}
					}
					// The count goes in parentheses after the label, so three checked customers
					// show (3).
					btn_share.setText("去转发(" + ss + ")");
					// When every customer is checked, for example 10 of 10, select-all is ticked.
					if (ss == mList.size() || ss == mList.size()) {
						mCheckBox_all.setChecked(true);
					}
					// at most 15 items can be selected
					if(ss>15){
						// At 16 checked, the tapped customer is unchecked again and a toast is
						// shown instead of a refresh. The row's checkbox was never toggled
						// directly, so it still shows unchecked.
						customer.setIsCheck(false);
						ToastUtils.showShort(mContext, "最多可选择15条");
					}else{
						// Rebinding every visible row makes each checkbox match its customer's
						// flag.
						notifyDataSetChanged();
					}
				}
			});
			// The checkbox neither takes focus nor handles clicks, so taps fall through to the row
			// listener. Its checked state comes only from getIsCheck below.
			mViewHolder.cb_name_check.setFocusable(false);
			mViewHolder.cb_name_check.setClickable(false);
			if (customer.getIsCheck())
			{
				mViewHolder.cb_name_check.setChecked(true);
			}
			else
			{
				mViewHolder.cb_name_check.setChecked(false);
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's child views, stored as the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder
	{
		CheckBox cb_name_check;
		TextView tv_customer_tel;
		TextView tv_OptTime;
		LinearLayout lay_item;
		TextView lbl_broker;
		TextView tv_customer_broker;
		TextView tv_customer_broker_leader_org;
		TextView tv_customer_broker_leader;
		TextView lbl_org;
		TextView tv_customer_broker_org;
		TextView tv_customer_time_label;
		TextView tv_arrive_time;
	}
}
