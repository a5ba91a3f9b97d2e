package com.cydetec.sdk.chatui.contacts.ui.childlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * contact list item for tag At tag page
 */
public interface IContactListChildItem {

    /**
     * @param layoutInflater ExpandableListAdapter 传递的inflater对象
     * @param groupPosition  此childItem所归属Group的位置，从0开始
     * @param childPosition  此childItem相对于其所归属Group的位置，从0开始
     * @param isLastChild    此childItem是否位于所归属Group的最后一个
     * @param convertView    复用的convertView对象
     * @param parent         此childItem所在的View，调用inflate时使用
     * @return 此childItem的实际View
     */
    View getView(LayoutInflater layoutInflater,
                 int groupPosition,
                 int childPosition,
                 boolean isLastChild,
                 View convertView,
                 ViewGroup parent);

    /**
     * 响应View点击事件
     *
     * @param parent        单击child View所在的ExpandableListView
     * @param v             单击child View
     * @param groupPosition 此childItem所归属group的位置，从0开始
     * @param childPosition 此childItem相对于其所归属group的位置，从0开始
     * @param id            此childItem的ID值
     * @return 如果点击事件已被处理，则返回true
     * @see ExpandableListView.OnChildClickListener#onChildClick(ExpandableListView,
     * View,
     * int,
     * int,
     * long)
     */
    boolean onChildClick(ExpandableListView parent,
                         View v,
                         int groupPosition,
                         int childPosition,
                         long id);

    /**
     * 获取此ChildItem列表项的类型
     *
     * @return 必须返回一个非负整数
     */
    int getItemType();
}
