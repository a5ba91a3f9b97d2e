/*
 * Builds a horizontal row of equal-width tabs from a list of TopTab entries and keeps track of
 * which one is selected. setTopTabData replaces any existing tabs and calls initTabViews.
 * initTabViews inflates one view per entry, tags it with its index, adds it through addTabView and
 * then selects index 0. A click reads that tag and either moves the selection through
 * setCurrentTab and updateTabState, or reports a repeat tap on the current tab. updateTabState
 * recolours the names and shows only the selected underline, and it finds views by child position,
 * so child order must match list order.
 */
package com.cydetec.anchang.view.TabView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部Tab选项
 *
 */

public class TopTabLayout extends LinearLayout {
    /**
     * Used only to inflate the tab item layout.
     */
    private Context mContext;
    /**
     * Tab data in display order: entry i matches child view i and the tag i set on that view.
     */
    private List<TopTab> mTopTabs = new ArrayList<>();
    private OnTabChangeListener mOnTabChangeListener;
    private List<View> mTopTabViews = new ArrayList<>();
    /**
     * Index of the selected tab; it starts at 0 and changes only through setCurrentTab.
     */
    private int currentTab;
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * The one- and two-argument constructors delegate here, so init runs on every construction
     * path.
     */
    public TopTabLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs,defStyleAttr);
        this.mContext = context;
        init();
    }
    
    public TopTabLayout(Context context) {
        this(context,null);
    }

    public TopTabLayout(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    private void init() {
        // When PatchProxy reports the call as supported, the body is skipped; the methods below
        // that open with PatchProxy.proxy follow the same pattern.
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,5946,new Class[0],Void.TYPE).isSupported){
            return;
        }
        setOrientation(HORIZONTAL);
    }

    public void setTopTabData(List<TopTab> topTabs) {
        if(PatchProxy.proxy(new Object[]{topTabs},this,changeQuickRedirect,false,5947,new Class[]{List.class},Void.TYPE).isSupported){
            return;
        }
        // A null or empty list is ignored and leaves the current tabs in place.
        if(topTabs == null ||topTabs.size()==0){
            return;
        }
        // Old views are removed before rebuilding, so child positions restart at 0 and line up
        // with the new list.
        mTopTabViews.clear();
        removeAllViews();
        mTopTabs = topTabs;
        initTabViews();
    }

    public void initTabViews() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,5948,new Class[0],Void.TYPE).isSupported){
            return;
        }
        for (int i = 0; i < mTopTabs.size(); i++) {
            // Inflated without a parent, so the layout params come from addTabView rather than
            // from the layout's root.
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_top_tab, null);
            // The tag holds the index that the click handler reads back to learn which tab was
            // tapped.
            view.setTag(i);
            addTabView(i, view);
            mTopTabViews.add(view);
        }
        // Selecting tab 0 here updates the colours and underline without notifying the listener.
        setCurrentTab(0);
    }

    private void addTabView(int i, View view) {
        if(PatchProxy.proxy(new Object[]{new Integer(i),view},this,changeQuickRedirect,false,5949,new Class[]{int.class,View.class},Void.TYPE).isSupported){
            return;
        }
        ((TextView)view.findViewById(R.id.top_tab_item_name)).setText(mTopTabs.get(i).getTabName());
        view.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics hook ends the click handling early.
                if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,5952,new Class[]{View.class},Void.TYPE).isSupported){
                    return;
                }
                int tag = (int)v.getTag();
                // With tab 0 selected, tapping tab 2 moves the selection and calls onTabSelect(2);
                // tapping tab 2 again only calls onTabSelected(2).
                if (currentTab != tag) {
                    setCurrentTab(tag);
                    if (mOnTabChangeListener != null) {
                        mOnTabChangeListener.onTabSelect(tag);
                    }
                }else {
                    if (mOnTabChangeListener != null) {
                        mOnTabChangeListener.onTabSelected(tag);
                    }
                }
            }
        });
        // Width 0 with weight 1 splits the row equally, so three tabs each take a third.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        // Inserting at index i keeps child order equal to list order.
        addView(view,i,lp);
    }

    public void setCurrentTab(int i) {
        if(PatchProxy.proxy(new Object[]{new Integer(i)},this,changeQuickRedirect,false,5950,new Class[]{int.class},Void.TYPE).isSupported){
            return;
        }
        // Only the click handler notifies the listener; calling this directly just redraws.
        currentTab = i;
        updateTabState(i);
    }

    private void updateTabState(int currentTab) {
        if(PatchProxy.proxy(new Object[]{new Integer(currentTab)},this,changeQuickRedirect,false,5951,new Class[]{int.class},Void.TYPE).isSupported){
            return;
        }
        // Each tab view is fetched by child position, which relies on the children being exactly
        // the tab views in list order.
        for (int tabIndex = 0; tabIndex < mTopTabs.size(); tabIndex++) {
            View tabView = getChildAt(tabIndex);
            boolean isSelected = (tabIndex == currentTab);
            TopTab topTab = mTopTabs.get(tabIndex);
            TextView tabName = tabView.findViewById(R.id.top_tab_item_name);
            // Both colours are resource ids stored on each TopTab and resolved through
            // getResources.
            tabName.setTextColor(isSelected ? getResources().getColor(topTab.getTabNameSelectColor()) : getResources().getColor(topTab.getTabNameUnSelectColor()));
            TextView tabView_line = tabView.findViewById(R.id.top_tab_item_line);
            // Before the first layout pass the name has width 0, so the underline falls back to
            // 126 pixels; after layout it matches the text width.
            if(tabName.getWidth() != 0){
                tabView_line.setWidth(tabName.getWidth());
            }else {
                tabView_line.setWidth(126);
            }
            // INVISIBLE rather than GONE keeps the underline's space, so tabs do not shift when
            // the selection moves.
            tabView_line.setVisibility(isSelected?VISIBLE:INVISIBLE);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        mOnTabChangeListener = onTabChangeListener;
    }

    /**
     * onTabSelect reports a move to a different tab, and onTabSelected reports a tap on the tab
     * that is already selected.
     */
    public interface OnTabChangeListener {
        public void onTabSelect(int position);
        public void onTabSelected(int position);
    }
}
