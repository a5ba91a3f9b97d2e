/*
 * Shows a fixed set of labelled counts for one Statistics entry, picked from the map by key. The
 * row count comes from setCount, not from the map, and positions 0 to 9 each map to one label and
 * one Statistics getter. The cancellation rows, 6 to 9, draw their number in red; the others use
 * the hint color.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.Statistics;
import com.cydetec.anchang.util.ViewHolder;

import java.util.Map;

public class ProjectCountAdapter extends MyBaseAdapter {
    private Context mContext;
    private Map<String, Statistics> map;

    /**
     * Color resource ids indexed by colorIndex: index 0 for normal rows, index 1 for cancellation
     * rows. ContextCompat.getColor turns the id into a color value.
     */
    int[] colors = {R.color.tv_hint, R.color.red};

    public ProjectCountAdapter(Context context, Map<String, Statistics> map) {
        this.mContext = context;
        this.map = map;
    }

    /**
     * Chooses which map entry every row reads; set it before the list draws.
     */
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Defaults to 0, so no rows show until setCount is called; only positions 0 to 9 have a label
     * and value.
     */
    private int count;

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Rows have no item or distinct id; everything is drawn from map and key inside getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_project_detail_count_item, parent, false);
        }
        TextView tv_project_count_item_name = ViewHolder.get(convertView,
                R.id.tv_project_count_item_name);
        TextView tv_project_count_item_num = ViewHolder.get(convertView,
                R.id.tv_project_count_item_num);
        // When the map holds nothing for key, every row still gets its label and color, with a
        // count of 0.
        Statistics statistics = map.get(key);

        String name = null, value = null;
        // Starts at 0, the normal color, and only the cancellation cases switch it to 1.
        int colorIndex = 0;
        {
            // For example, position 7 gives the label "退团购", takes its value from
            // getCancelGroupbuy and picks colorIndex 1, which resolves to R.color.red. A position
            // above 9 matches no case, so the label and value stay null.
            switch (position) {
                case 0:
                    name = "有效报备";
                    value = statistics == null ? "0" : statistics.getPendding();
                    break;
                case 1:
                    name = "带看";
                    value = statistics == null ? "0" : statistics.getVisited();
                    break;
                case 2:
                    name = "排卡";
                    value = statistics == null ? "0" : statistics.getPreorder();
                    break;
                case 3:
                    name = "团购";
                    value = statistics == null ? "0" : statistics.getGroupbuy();
                    break;
                case 4:
                    name = "认购";
                    value = statistics == null ? "0" : statistics.getSubscribed();
                    break;
                case 5:
                    name = "网签";
                    value = statistics == null ? "0" : statistics.getSigned();
                    break;
                case 6:
                    name = "退排卡";
                    value = statistics == null ? "0" : statistics.getCancelPreorder();
                    colorIndex = 1;
                    break;
                case 7:
                    name = "退团购";
                    value = statistics == null ? "0" : statistics.getCancelGroupbuy();
                    colorIndex = 1;
                    break;
                case 8:
                    name = "退认购";
                    value = statistics == null ? "0" : statistics.getCancelSubscribed();
                    colorIndex = 1;
                    break;
                case 9:
                    name = "退网签";
                    value = statistics == null ? "0" : statistics.getCancelSigned();
                    colorIndex = 1;
                    break;
            }
            tv_project_count_item_name.setText(name);
            tv_project_count_item_num.setTextColor(ContextCompat.getColor(mContext, colors[colorIndex]));
            tv_project_count_item_num.setText(value);
        }

        return convertView;
    }
}
