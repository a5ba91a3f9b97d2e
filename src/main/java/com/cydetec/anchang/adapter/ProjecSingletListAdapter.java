/*
 * Lists projects with a checkbox each and keeps a single selection. The state lives in each
 * Project's check field as "1" or "0", not in the views. Checking a box clears every project and
 * then marks the tapped one; notifyDataSetChanged redraws the boxes from that state. getmList
 * collects the projects currently marked "1".
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.Project;
import com.cydetec.anchang.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * function:项目单选
 */

public class ProjecSingletListAdapter extends BaseAdapter {
    private Context context;
    private List<Project> mListProject;
    /**
     * Holds whichever project was bound most recently; it is overwritten on each getView call.
     */
    private Project mProject;

    public ProjecSingletListAdapter(Context context, List<Project> mListProject) {
        this.context = context;
        this.mListProject = mListProject;
    }

    /**
     * Replaces the reference rather than copying it, then redraws.
     */
    public void setNewList(List<Project> mListProject) {
        this.mListProject = mListProject;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListProject.size();
    }


    @Override
    public Project getItem(int position) {
        return mListProject.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder mMyViewHolder;
        // Inflates a row only when there is no recycled view, and stores the holder in the view's
        // tag so reused rows skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chose_project,
                    null);
            mMyViewHolder = new MyViewHolder();
            mMyViewHolder.tv_project = (TextView) ViewHolder.get(convertView, R.id.tv_list_item_chose_project);
            mMyViewHolder.tv_property = (TextView) ViewHolder.get(convertView,
                    R.id.tv_property);
            mMyViewHolder.box_select = (CheckBox) ViewHolder.get(convertView,
                    R.id.box_select);
            convertView.setTag(mMyViewHolder);
        } else {
            mMyViewHolder = (MyViewHolder) convertView.getTag();
        }
        mProject = mListProject.get(position);
        if (mProject != null) {
            // The listener is attached before setChecked below. Restoring a recycled box whose
            // state differs therefore fires it for this position with the saved value; when that
            // value is true, every other project is cleared.
            mMyViewHolder.box_select
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // 单选：先清除全部选中状态，再选中当前项
                            if (isChecked) {
                                for (int i = 0; i < mListProject.size(); i++) {
                                    mListProject.get(i).setCheck("0");
                                }

                                mListProject.get(position).setCheck("1");
                                notifyDataSetChanged();
                            } else {
                                mListProject.get(position).setCheck("0");
                                notifyDataSetChanged();
                            }
                        }
                    });
            mMyViewHolder.tv_project.setText(mProject.getProjectName());
            mMyViewHolder.tv_property.setText(mProject.getPropertyType());
            // 获取之前保存的状态
            if (mProject.getCheck().equals("1")) {
                mMyViewHolder.box_select.setChecked(true);
            } else {
                mMyViewHolder.box_select.setChecked(false);
            }
        }
        return convertView;
    }

    /**
     * Returns a new list of the projects marked "1", or an empty list when none is.
     */
    public List<Project> getmList() {
        List<Project> listProjectCheck = new ArrayList<>();
        for (Project mProjectCheck : mListProject) {
            if (mProjectCheck.getCheck().equals("1")) {
                listProjectCheck.add(mProjectCheck);
            }
        }

        return listProjectCheck;
    }

    class MyViewHolder {
        TextView tv_project;
        TextView tv_property;
        CheckBox box_select;
    }
}
