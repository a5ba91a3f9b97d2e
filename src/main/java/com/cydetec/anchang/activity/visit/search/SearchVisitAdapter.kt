/*
 * Shows visit search results in a list, filling one item_visit_search row from each
 * SearchVisitInfo. The adapter registers a single holder class, and each holder reads the
 * adapter's isBothVisit flag whenever it binds, so one adapter-wide setting picks which person is
 * shown on every row.
 */
package com.cydetec.anchang.activity.visit.search

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.cydetec.anchang.R
import com.cyrivia.support.recycleview.AbsRecycleViewHolder
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter

class SearchVisitAdapter(context: Context) :
    AbsRecyclerViewAdapter<SearchVisitInfo>(context) {
    /**
     * Read on each bind, so rows already on screen keep their old label until they are bound
     * again.
     */
    var isBothVisit = false
    class ViewHolder(itemView: View) :
        AbsRecycleViewHolder<SearchVisitInfo>(itemView) {


        override fun bindView(bean: SearchVisitInfo, position: Int, context: Context) {
            val tvName: TextView = itemView.findViewById(R.id.tv_name)!!
            tvName.text = bean.customer_name
            val tvMobile: TextView = itemView.findViewById(R.id.tv_mobile)!!
            tvMobile.text = bean.customer_phone
            // parseColor throws on a null, empty or malformed status_color; the catch turns any
            // such value into the fixed fallback color.
            var color = try{
                Color.parseColor(bean.status_color)
            }catch (e:Exception){
                Color.parseColor("#21C1B5")
            }
            itemView.findViewById<TextView>(R.id.tv_status)!!.setTextColor(color)
            itemView.findViewById<TextView>(R.id.tv_status)!!.text = bean.audit_text
            // Joins the two fields with a dash, e.g. "A" and "B" give "A-B".
            itemView.findViewById<TextView>(R.id.tv_project)!!.text = bean.project_name+"-"+bean.property_type
            // The cast works because this holder class is registered only by SearchVisitAdapter.
            if((adapter as SearchVisitAdapter).isBothVisit){
                itemView.findViewById<TextView>(R.id.tv_agent_label)!!.text = "置业顾问姓名"
                itemView.findViewById<TextView>(R.id.tv_agent_info)!!.text = bean.consultant_name
            }else{
                itemView.findViewById<TextView>(R.id.tv_agent_label)!!.text = "经纪人姓名"
                // Builds name·business phone, e.g. "Li", "Co", "123" give "Li·Co 123".
                itemView.findViewById<TextView>(R.id.tv_agent_info)!!.text = bean.agent_name+"·"+bean.agent_business_name + " "+bean.agent_phone
            }
            itemView.findViewById<TextView>(R.id.tv_visit_time_label)!!.text = bean.visit_date_title
            itemView.findViewById<TextView>(R.id.tv_visit_time)!!.text = bean.visit_date


        }

        override fun requestLayoutId() = R.layout.item_visit_search

    }

    /**
     * Only one holder class is added, so every row uses the same layout.
     */
    override fun onBindVHLayoutId(viewHolderList: MutableList<Class<out AbsRecycleViewHolder<SearchVisitInfo>>>) {
        viewHolderList.add(ViewHolder::class.java)
    }
}
