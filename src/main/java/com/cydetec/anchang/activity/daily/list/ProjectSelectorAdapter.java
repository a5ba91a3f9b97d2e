/*
 * Adapter for the project popup that binds each row's name and house-type icon. It colors one
 * selected project differently from the rest.
 */
package com.cydetec.anchang.activity.daily.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneza.newlink.libbase.recyclerview.BaseRecyclerViewAdapter;
import com.cydetec.anchang.R;
import com.cydetec.anchang.view.HouseTypeImageView;
import com.cydetec.anchang.view.selectproject.ProjectBean;

public class ProjectSelectorAdapter extends BaseRecyclerViewAdapter<ProjectBean, ProjectSelectorAdapter.ViewHolder> {

    /**
     * Matched by reference in convert, so only the same instance held in the data list is
     * highlighted, not an equal copy.
     */
    private ProjectBean selectedBean;

    public void setSelectedBean(ProjectBean selectedBean) {
        this.selectedBean = selectedBean;
        // Rebinds every row so that the previously selected row loses its highlight color.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemView(R.layout.item_project_selector, parent));
    }

    @Override
    public void convert(ViewHolder holder, int position, ProjectBean bean) {
        holder.tvProjectName.setText(bean.project_name);
        holder.ivHouseType.setHouseType(bean.property_code);

        // Both branches set the color because recycled holders keep the color from their previous
        // binding.
        if (bean == selectedBean) {
            holder.tvProjectName.setTextColor(0xFF22B1A6);
        } else {
            holder.tvProjectName.setTextColor(0xFF222222);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvProjectName;

        private HouseTypeImageView ivHouseType;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProjectName = itemView.findViewById(R.id.tv_project_name);
            ivHouseType = itemView.findViewById(R.id.iv_housetype);
        }
    }
}
