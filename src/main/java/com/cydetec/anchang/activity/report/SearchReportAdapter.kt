/*
 * Binds each search result to one row type, registered in onBindVHLayoutId. bindView fills the
 * customer name, phone, status text in its own colour, a project and property-type label, an
 * optional agent line, and the registration time.
 */
package com.cydetec.anchang.activity.report

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.cydetec.anchang.R
import com.cyrivia.support.recycleview.AbsRecycleViewHolder
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter

import extension.visible

class SearchReportAdapter  (context: Context) : AbsRecyclerViewAdapter<SearchReportInfo>(context) {

    override fun onBindVHLayoutId(viewHolderList: MutableList<Class<out AbsRecycleViewHolder<SearchReportInfo>>>) {
        viewHolderList.add(ViewHolder::class.java)
    }

    class ViewHolder(itemView : View) : AbsRecycleViewHolder<SearchReportInfo>(itemView) {
        override fun requestLayoutId(): Int = R.layout.item_report_search

        override fun bindView(bean: SearchReportInfo, position: Int, context: Context) {
            itemView.findViewById<TextView>(R.id.tv_name)!!.text = bean.customer_name
            itemView.findViewById<TextView>(R.id.tv_mobile)!!.text = bean.customer_phone
            // getStatusColor must return a string that Color.parseColor accepts, such as
            // "#RRGGBB"; otherwise binding throws IllegalArgumentException.
            itemView.findViewById<TextView>(R.id.tv_status)!!.setTextColor(Color.parseColor(bean.getStatusColor()))
            itemView.findViewById<TextView>(R.id.tv_status)!!.text = bean.progress_status_text
            itemView.findViewById<TextView>(R.id.tv_project)!!.text = "${bean.project_name}-${bean.property_type}"
            // INVISIBLE keeps the row's height the same whether or not there is an agent. Because
            // rows are recycled, the else branch has to make the view visible again.
            if (bean.agent_name.isNullOrEmpty()){
                itemView.findViewById<TextView>(R.id.tv_agent_info)!!.visibility = View.INVISIBLE
            }else{
                itemView.findViewById<TextView>(R.id.tv_agent_info)!!.visible()
                itemView.findViewById<TextView>(R.id.tv_agent_info)!!.text = "${bean.agent_name}·${bean.agent_business_name} ${bean.agent_mobile}"
            }
            itemView.findViewById<TextView>(R.id.tv_submit_time)!!.text = bean.register_time
        }

    }

}
