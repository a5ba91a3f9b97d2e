/*
 * Supplies project filter rows that show a name and a property-type image, optionally followed by
 * a pending-audit count in brackets. Two independent lists drive it: the project list, given at
 * construction or through setList, and an audit list given through setProjectAuditNumList; each
 * setter stores the reference and asks views to redraw. When no audit list is set, the count is
 * hidden. Otherwise each row searches the audit list for its project id, shows the matching count,
 * and greys the name when that count is 0.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.takelook.LookAuditNumBean;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.HouseTypeImageView;
import com.cydetec.anchang.view.selectproject.ProjectBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 文件描述：筛选列表的数据提供者
 */

public class ProjectSimpleAdapter extends MyBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<ProjectBean> mList;
    /**
     * Stays null until setProjectAuditNumList is called; while it is null, every count stays
     * hidden.
     */
    private List<LookAuditNumBean> projectAuditNumList;//存储审核数量

    private static final String PRE_PROJECT_AUDIT_NUM = "(";//楼盘前审核数量标志
    private static final String SUF_PROJECT_AUDIT_NUM = ")";//楼盘后审核数量标志

    public ProjectSimpleAdapter(Context context, List<ProjectBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Leaves mList null, so getCount reports 0 until setList supplies data.
     */
    public ProjectSimpleAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<ProjectBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 5236, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mList = list;
        notifyDataSetChanged();
    }

    //设置审核数量列表
    public void setProjectAuditNumList(List<LookAuditNumBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 5237, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.projectAuditNumList = list;
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5238, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return mList == null ? 0 : mList.size();
    }

    /**
     * getItem returns null and getItemId returns 0, so rows are not identified through these
     * methods.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    /**
     * 获取列表项视图
     *
     * @param i       位置
     * @param view    视图
     * @param viewGrp 视图组
     * @return 列表项视图
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGrp) {
        AnalyticsEventsBridge.onListAdapterGetView(this, viewGrp, i);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), view, viewGrp}, this, changeQuickRedirect, false, 5239, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Only inflation is tied to a new row; the child views are fetched through ViewHolder.get
        // on every bind.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.filter_item, viewGrp, false);
        }
        TextView textView = ViewHolder.get(view, R.id.tv_filter_item);
        HouseTypeImageView tvHouseType = ViewHolder.get(view, R.id.iv_filter_item);
        TextView tvProjectAuditNum = ViewHolder.get(view, R.id.tv_project_auditnum);//楼盘审核数量

        ProjectBean projectBean = mList.get(i);
        if (projectBean != null) {
            textView.setText(projectBean.project_name);
            tvHouseType.setHouseType(projectBean.property_code);
        }
        // Without an audit list, the count view is hidden and binding ends here.
        if (projectAuditNumList == null) {
            tvProjectAuditNum.setVisibility(View.GONE);
            return view;
        }
        // Reset first because the row may be recycled from one that showed a count or a grey name;
        // a row with no matching id keeps this hidden, default-colored state.
        tvProjectAuditNum.setVisibility(View.GONE);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_2));
        // The whole audit list is searched, since its order need not follow the rows. The first
        // matching id wins.
        for (int j = 0; j < projectAuditNumList.size(); j++) {
            LookAuditNumBean bean = projectAuditNumList.get(j);
            if (bean.project_id.equals(projectBean.id)) {
                // Only the brackets are wrapped in #333333 font tags, so the number itself keeps
                // the TextView's own color. For example, a count of 3 renders as "(3)".
                tvProjectAuditNum.setText(Html.fromHtml("<font color='#333333'>" + "(" + "</font>" + bean.wait_audit_count + "<font color='#333333'>" + ")" + "</font>"));
                tvProjectAuditNum.setVisibility(View.VISIBLE);
                // A project with nothing waiting still shows "(0)", but its name turns share_Gray.
                if (bean.wait_audit_count == 0) {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.share_Gray));
                } else {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_2));
                }

                break;
            }
        }

        return view;
    }
}
