/*
 * Binds a list of take-look records into a BaseAdapter, one row per map in the order data. The
 * constructor pulls each map's "listinfo" list into mTakeLookInList, keeping the same index as
 * mOrderData, and records a timestamp in seconds. getView fills the name and time texts, builds a
 * photo grid from "attachment_list", rebuilds the audit-log entries from "audit_log_list" and
 * attaches a nested TakeLookInfoInAdapter for that row's listinfo. It then calls initVrView, which
 * reads the entity at the same position in mLookInfoList to show tags, two payment blocks and a
 * picture link. Rows are recycled through a ViewHolder kept as each row view's tag.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.takelookpic.TakeLookPicActivity;
import com.cydetec.anchang.entity.TakeLookInfoEntity;
import com.cydetec.anchang.entity.VisitListEntity;
import com.cydetec.anchang.util.TagUtils;
import com.cydetec.anchang.view.MyGridView;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class TakeLookInfoOutAdapter extends BaseAdapter{
    /**
     * Robust hot-fix hook: when a patch is loaded here, each PatchProxy.proxy call below can
     * report isSupported, and the method then returns the patched result instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Per-row child lists taken from each order map's "listinfo" entry; index i matches mOrderData
     * index i, so getView uses the same position for both.
     */
    List<List<Map<String,Object>>> mTakeLookInList=new ArrayList();
    Context mContext;
    LayoutInflater mlayoutlnflator;
    List<Map<String,Object>> mOrderData;
    TakeLookInfoInAdapter mTakeLookInfoInAdapter;
    List<TakeLookInfoInAdapter> list_TakeLookInfoInAdapter;
    int mStatue;
    /**
     * Epoch seconds taken once at construction by dividing milliseconds by 1000 (e.g. 12,345 ms
     * becomes 12), then handed to every photo adapter built in getView.
     */
    long time;
    /**
     * Entities read by initVrView by row position; this list can be shorter than mOrderData or
     * empty, and initVrView checks for both.
     */
    private List<TakeLookInfoEntity> mLookInfoList;

    public TakeLookInfoOutAdapter(Context context, List<Map<String,Object>> orderData, List<TakeLookInfoEntity> lookInfoList){
        mContext=context;
        mlayoutlnflator=LayoutInflater.from(context);
        mOrderData=orderData;

        // Runs eagerly, so orderData must be non-null; each map's "listinfo" value is cast to
        // ArrayList, and a missing key adds null at that index.
        for (int i=0;i<mOrderData.size();i++){
            mTakeLookInList.add((ArrayList) mOrderData.get(i).get("listinfo"));
        }

        list_TakeLookInfoInAdapter=new ArrayList<>();
        time=System.currentTimeMillis()/1000;

        mLookInfoList = lookInfoList;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5251, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // One row per order map; the child list and the entity list are looked up with this same
        // index.
        return mOrderData.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5252, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return mOrderData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reports the bind to the analytics bridge before the patch check, so it runs even when a
        // patch supplies the view.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ViewHolder holder;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5253, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Child views are inflated and looked up only for a fresh row; a recycled row reuses the
        // holder stored in its tag, and the values set below overwrite whatever that row showed
        // last.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mlayoutlnflator.inflate(R.layout.item_takelook_info,null);
            holder.tvTakeLookName= (TextView) convertView.findViewById(R.id.tv_takelook_no);
            holder.tvTakeLookTime= (TextView) convertView.findViewById(R.id.tv_takelook_time);
            holder.lvTakeLookIn= (MyListView) convertView.findViewById(R.id.list_takelook_info);
            holder.layout_takelook_photo = (LinearLayout) convertView.findViewById(R.id.layout_takelook_photo);
            holder.gvShot = (MyGridView) convertView.findViewById(R.id.gv_shot_look);
            holder.layout_takelook_rejected=convertView.findViewById(R.id.layout_takelook_rejected);
            holder.ll_takelook_rejected=convertView.findViewById(R.id.ll_takelook_rejected);
            holder.llTagLayout = convertView.findViewById(R.id.ll_tag_layout);
            holder.intentionLayout = convertView.findViewById(R.id.rl_intention_layout);
            holder.intentionTitleText = convertView.findViewById(R.id.tv_intention_status);
            holder.intentionTimeText = convertView.findViewById(R.id.tv_intention_time);
            holder.intentionMoneyText = convertView.findViewById(R.id.tv_intention_money_text);
            holder.intentionUnitText = convertView.findViewById(R.id.tv_intention_money_unit);
            holder.downpaymentLayout = convertView.findViewById(R.id.rl_downpayment_layout);
            holder.downpaymentTitleText = convertView.findViewById(R.id.tv_downpayment_status);
            holder.downpaymentTimeText = convertView.findViewById(R.id.tv_downpayment_time);
            holder.downpaymentMoneyText = convertView.findViewById(R.id.tv_downpayment_money_text);
            holder.downpaymentUnitText = convertView.findViewById(R.id.tv_downpayment_money_unit);
            holder.seePicTextView = convertView.findViewById(R.id.tv_see_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both keys must be present: each value is converted with toString, so a null entry
        // throws.
        holder.tvTakeLookName.setText(mOrderData.get(position).get("takelookinfo").toString());
        holder.tvTakeLookTime.setText(mOrderData.get(position).get("takelooktime").toString());
        try {
            // The attachment value is parsed from its string form as a JSON array; a value that is
            // not an array raises JSONException, which is printed, and the remaining photo steps
            // for this row are skipped.
            JSONArray attachment_list = new JSONArray(mOrderData.get(position).get("attachment_list").toString());
            JSON.parseArray( mOrderData.get(position).get("attachment_list").toString());
            // An empty array hides the photo section; otherwise each element is read as a string,
            // e.g. ["a.jpg","b.jpg"] gives a two-item grid, shown by a new TakeLookPhotoAdapter
            // that shares the construction timestamp.
            if (attachment_list.length()!=0){
                holder.layout_takelook_photo.setVisibility(View.VISIBLE);
                List<String> dataList = new ArrayList<>();
                for (int i = 0; i < attachment_list.length(); i++) {
                    dataList.add(attachment_list.getString(i));
                }
                TakeLookPhotoAdapter photoAdapter = new TakeLookPhotoAdapter(mContext, dataList, time);
                holder.gvShot.setAdapter(photoAdapter);
            }else {
                holder.layout_takelook_photo.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The audit section is shown only for a non-empty array; a parse failure is printed
            // and the row goes on to the nested list.
            JSONArray audit_log_list = new JSONArray(mOrderData.get(position).get("audit_log_list").toString());
            if (audit_log_list.length()!=0) {
                holder.layout_takelook_rejected.setVisibility(View.VISIBLE);
                // The holder's container is reused across recycled rows, so old audit entries are
                // cleared before new ones are added; without this, entries from earlier rows would
                // pile up.
                if(holder.ll_takelook_rejected.getChildCount()>0){
                    holder.ll_takelook_rejected.removeAllViews();
                }
                for (int i = 0; i < audit_log_list.length(); i++) {
                    // Each element is re-serialized and mapped by fastjson into an audit-log bean
                    // whose time and reason list fill one inflated item view.
                    VisitListEntity.DataBean.ResultsBean.AuditLogListBean auditLogListBean= JSON.parseObject(audit_log_list.getString(i),VisitListEntity.DataBean.ResultsBean.AuditLogListBean.class);
                    String time=auditLogListBean.getTime();
                    View v=View.inflate(mContext,R.layout.layout_audit_lot_list_item,null);
                    TextView tv_audit_log_time=v.findViewById(R.id.tv_audit_log_time);
                    TextView tv_audit_log_reason=v.findViewById(R.id.tv_audit_log_reason);
                    tv_audit_log_time.setText(time);
                    List<String> reason_list=auditLogListBean.getReason();
                    StringBuilder reasonStr=new StringBuilder("");
                    // Joins reasons with newlines and no trailing one, e.g. ["r1","r2"] becomes
                    // "r1\nr2" and a single reason stays as it is.
                    for (int j=0;j<reason_list.size();j++){
                        reasonStr.append(reason_list.get(j));
                        if (j<reason_list.size()-1){
                            reasonStr.append("\n");
                        }
                    }
                    tv_audit_log_reason.setText(reasonStr.toString());
                    holder.ll_takelook_rejected.addView(v);
                }


            }else {
                holder.layout_takelook_rejected.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new child adapter is built on every bind, and the field keeps only the latest one; the
        // nested list shows this row's entries from mTakeLookInList.
        mTakeLookInfoInAdapter=new TakeLookInfoInAdapter(mContext,mTakeLookInList.get(position));
        holder.lvTakeLookIn.setAdapter(mTakeLookInfoInAdapter);

        // Runs last, after the map-based sections, to apply the entity-based tags, payments and
        // picture link.
        initVrView(holder, position);
        return convertView;
    }

    private void initVrView(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 5254, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is changed when CollectionUtil reports the entity list empty or when the
        // position is past its end; otherwise the entity's tags are added to the tag layout before
        // the payment blocks are set.
        if (!CollectionUtil.isEmpty(mLookInfoList) && position < mLookInfoList.size()) {
            final TakeLookInfoEntity info = mLookInfoList.get(position);
            //设置任务标签
            TagUtils.addTags(mContext, holder.llTagLayout, info.tag);

            //意向金
            if (info.is_vr == 1 && info.purpose_gold != null) {
                // The intention block shows only when is_vr is 1 and purpose_gold is present; its
                // status and time lines each hide if their value is empty, and the amount hides if
                // it is not positive.
                VisitListEntity.Money purposeGold = info.purpose_gold;
                holder.intentionLayout.setVisibility(View.VISIBLE);
                initTitleText(holder.intentionTitleText, "支付状态: ", purposeGold.status);
                initTitleText(holder.intentionTimeText, "支付时间: ", purposeGold.order_time);
                initMoneyText(holder.intentionMoneyText, holder.intentionUnitText, purposeGold.money);
            } else {
                holder.intentionLayout.setVisibility(View.GONE);
            }
            //定金
            if (info.is_vr == 1 && info.deposit != null) {
                // The deposit block follows the same rule as the intention block, using the
                // deposit object.
                VisitListEntity.Money deposit = info.deposit;
                holder.downpaymentLayout.setVisibility(View.VISIBLE);
                initTitleText(holder.downpaymentTitleText, "支付状态: ", deposit.status);
                initTitleText(holder.downpaymentTimeText, "支付时间: ", deposit.order_time);
                initMoneyText(holder.downpaymentMoneyText, holder.downpaymentUnitText, deposit.money);
            } else {
                holder.downpaymentLayout.setVisibility(View.GONE);
            }
            //带看图片
            holder.seePicTextView.setVisibility(info.is_vr == 1 && CollectionUtil.isNotEmpty(info.attachment_list)? View.VISIBLE : View.GONE);
            // The listener is set whether or not the link is visible; the link shows only for
            // is_vr 1 with a non-empty attachment list, and a click opens TakeLookPicActivity with
            // the entity id and an empty string.
            holder.seePicTextView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    // A return of 1 from the analytics bridge ends the click before the patch
                    // check and the navigation.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5257, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    TakeLookPicActivity.startTakeLookPicActivity(mContext, info.id, "");
                }
            });
        }
    }

    /**
     * Shows the amount and its unit only for a positive value, e.g. 500 shows "500" beside the
     * unit, while 0 or a negative value hides both views; the unit view's text is not changed
     * here.
     */
    private void initMoneyText(TextView moneyText, TextView unitText, int money) {
        if (PatchProxy.proxy(new Object[]{moneyText, unitText, new Integer(money)}, this, changeQuickRedirect, false, 5255, new Class[]{TextView.class, TextView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (money > 0) {
            moneyText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.VISIBLE);
            moneyText.setText(String.valueOf(money));
        } else {
            moneyText.setVisibility(View.GONE);
            unitText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a two-color label: an empty or null value hides the view; otherwise title and value
     * are joined and the color spans split at title.length(), e.g. the six-character status label
     * with value "abc" gives span 0-6 in the first color and 6-9 in the second.
     */
    private void initTitleText(TextView text, String title, String value) {
        if (PatchProxy.proxy(new Object[]{text, title, value}, this, changeQuickRedirect, false, 5256, new Class[]{TextView.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(title + value);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), title.length(), (title + value).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setText(spannableString);
        }
    }

    /**
     * Child-view references, found once per inflated row and kept as that row view's tag.
     */
    class ViewHolder{
        TextView tvTakeLookName;
        TextView tvTakeLookTime;
        MyListView lvTakeLookIn;
        LinearLayout layout_takelook_photo;
        MyGridView gvShot;
        LinearLayout layout_takelook_rejected;
        LinearLayout ll_takelook_rejected;
        /**
         * 本次带看的tag
         */
        LinearLayout llTagLayout;
        /**
         * 意向金layout
         */
        RelativeLayout intentionLayout;
        /**
         * 意向金支付状态
         */
        TextView intentionTitleText;
        /**
         * 意向金支付时间
         */
        TextView intentionTimeText;
        /**
         * 意向金金额
         */
        TextView intentionMoneyText;
        /**
         * 意向金金额单位
         */
        TextView intentionUnitText;
        /**
         * 定金layout
         */
        RelativeLayout downpaymentLayout;
        /**
         * 定金支付状态
         */
        TextView downpaymentTitleText;
        /**
         * 定金支付时间
         */
        TextView downpaymentTimeText;
        /**
         * 定金金额
         */
        TextView downpaymentMoneyText;
        /**
         * 定金金额单位
         */
        TextView downpaymentUnitText;
        /**
         * 查看带看图片
         */
        TextView seePicTextView;
    }

}
