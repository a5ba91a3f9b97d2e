/*
 * Shows a full-width drop-down list of projects and reports the user's choice to a
 * ProjectSelectListener. The constructor runs initView, which inflates the list, creates the
 * shared ProjectSimpleAdapter and wires row clicks and dismissal to the listener. setData and
 * setAuditNum then feed projects and audit counts into that same adapter, so they depend on
 * initView having created it. Each method first asks PatchProxy and returns early when it reports
 * the call as supported.
 */
package com.cydetec.anchang.view.selectproject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.takelook.LookAuditNumBean;
import com.cydetec.anchang.adapter.ProjectSimpleAdapter;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ProjectSelectPopup extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private ProjectSimpleAdapter mSimpleAdapter;
    private ProjectSelectListener mListener;
    private List<ProjectBean> mList;

    public ProjectSelectPopup(Context context) {
        initView(context);
    }

    private void initView(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6081, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mContext = context;
        View pop_fragment = LayoutInflater.from(mContext).inflate(R.layout.pop_customer_state, null);
        setContentView(pop_fragment);
        setFocusable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ListView list_pop = (ListView) pop_fragment.findViewById(R.id.list_pop);

        mSimpleAdapter = new ProjectSimpleAdapter(mContext);
        list_pop.setAdapter(mSimpleAdapter);

        list_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A return value of 1 from the analytics bridge stops handling, so no selection is
                // reported and the popup stays open.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 6085, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // Only the row index is passed, so the listener must map it back to the list it
                // supplied through setData.
                if (mListener != null)
                    mListener.selectProject(position);

                // Dismissing also fires the OnDismissListener below, so a selection is followed by
                // a cancel() call on the same listener.
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6086, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runs on every dismissal, including the one after a row tap, so a cancel() call
                // alone does not mean nothing was chosen.
                if (mListener != null)
                    mListener.cancel();
            }
        });

        setBackgroundDrawable(null);
    }

    public void setProjectSelectListener(ProjectSelectListener listener) {
        this.mListener = listener;
    }

    public void setData(List<ProjectBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 6082, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The audit list is passed as null, and setAuditNum still forwards that null to the
        // adapter.
        setData(list, null);
    }

    public void setData(List<ProjectBean> list, List<LookAuditNumBean> projectAuditNumList) {
        if (PatchProxy.proxy(new Object[]{list, projectAuditNumList}, this, changeQuickRedirect, false, 6083, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list leaves the adapter's current projects in place, but the audit
        // numbers are replaced either way.
        if (CollectionUtil.isNotEmpty(list)) {
            mList = list;
            mSimpleAdapter.setList(list);
        }
        setAuditNum(projectAuditNumList);
    }

    public void setAuditNum(List<LookAuditNumBean> projectAuditNumList) {
        if (PatchProxy.proxy(new Object[]{projectAuditNumList}, this, changeQuickRedirect, false, 6084, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        mSimpleAdapter.setProjectAuditNumList(projectAuditNumList);
    }
}
