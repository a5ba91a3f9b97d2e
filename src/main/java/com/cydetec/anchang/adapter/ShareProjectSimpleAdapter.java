/*
 * Lists projects by name and house-type icon, and marks those that also appear in a second list of
 * share records with a share count. For each row, getView compares the project's id with every
 * record's project id. On a match it shows the count, copies it into the project object, and sets
 * the row's clickability and text colours by whether the count is "0". Default colours and
 * clickability are captured once from the first freshly inflated row and restored on every later
 * call before matching, so a reused row carries nothing over from its earlier project.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.HouseTypeImageView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 可分包项目精简版adapter
 */

public class ShareProjectSimpleAdapter extends MyBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    private List<Project> mList;
    /**
     * Share records matched against mList by project id; the whole list is scanned for every row
     * that getView renders.
     */
    private List<Project> mNewList;

    /**
     * Defaults read from the first freshly inflated row; they stay null until then, and while null
     * the reset step in getView is skipped.
     */
    private ColorStateList mDefaultNameColors;
    private ColorStateList mDefaultCountColors;
    private boolean mDefaultClickable;

    public ShareProjectSimpleAdapter(Context context, List<Project> mList, List<Project> newList) {
        this.mContext = context;
        this.mList = mList;
        this.mNewList = newList;
    }


    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5242, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5243, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A recycled row is reused with its share state reset. Its views are looked up through
        // ViewHolder on every call.
        boolean fresh = convertView == null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.share_filter_item, parent, false);
        }
        TextView tvProjectName = (TextView) ViewHolder.get(convertView, R.id.tv_project_name);
        HouseTypeImageView ivProjectType = (HouseTypeImageView) ViewHolder.get(convertView, R.id.iv_project_type);
        TextView tvShareCount = (TextView) ViewHolder.get(convertView, R.id.tv_share_count);
        // Only a freshly inflated row is read, since a recycled one may already carry a previous
        // project's colours or clickability.
        if (fresh && mDefaultNameColors == null) {
            mDefaultNameColors = tvProjectName.getTextColors();
            mDefaultCountColors = tvShareCount.getTextColors();
            mDefaultClickable = convertView.isClickable();
        }
        if (mDefaultNameColors != null) {
            tvShareCount.setText("");
            tvProjectName.setTextColor(mDefaultNameColors);
            tvShareCount.setTextColor(mDefaultCountColors);
            convertView.setClickable(mDefaultClickable);
        }
        final Project project = mList.get(position);
        if (project != null) {
            tvProjectName.setText(project.getProjectName());
            ivProjectType.setHouseType(project.getPropertyCode());
            // Each matching record overwrites the previous one's effects, so with duplicate ids
            // the last matching record in mNewList decides what is shown.
            for (Project newProject : mNewList) {
                if (newProject.getProject_id().equals(project.getId())) {
                    // From Android N the one-argument fromHtml is deprecated, so the mode flag is
                    // passed there. Both branches show the count in parentheses: a share count of
                    // "3" appears as "(3)", with the number in the markup's colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tvShareCount.setText(Html.fromHtml("(<font color='#21C1B5'>" + newProject.getShare_count() + "</font>)", Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tvShareCount.setText(Html.fromHtml("(<font color='#21C1B5'>" + newProject.getShare_count() + "</font>)"));
                    }
                    // Writes the count back into the Project held in mList, so code holding that
                    // list sees it.
                    project.setShare_count(newProject.getShare_count());
                    //当共享报备数量为0是，可以点击
                    if (newProject.getShare_count().equals("0")) {
                        convertView.setClickable(true);
                        tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text));
                    } else {
                        // Example: count "2" leaves the row unclickable, with a black name and
                        // count. Count "0" makes it clickable with the name in gray_text, while
                        // the count keeps its restored default colour.
                        convertView.setClickable(false);
                        tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                        tvShareCount.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    }
                }
            }
        }

        return convertView;
    }
}
