/*
 * Renders a list of string-keyed maps as rows, one row per map, each with up to six text views.
 * getView inflates item_key_value2 only when no row view is passed in, caches its views in a
 * ViewHolder kept as the view's tag, and then sets each view's visibility by whether its key is
 * present in the map. The keys "key", "key1", "value" and "org_name" also show their value's
 * toString(), while "zhanwei" and "line" only change visibility. getItem returns the map itself,
 * and getItemId returns the position.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;

public class TakeLookInfoInAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    Context mContext;
    List<Map<String, Object>> mOrderData;
    List<List<Map<String, Object>>> mOrderData_list;
    LayoutInflater mlayoutlnflator;//导入布局管理器
    int mStatue;

    public TakeLookInfoInAdapter(Context mContext, List<Map<String, Object>> mOrderData) {
        this.mContext = mContext;
        this.mlayoutlnflator = LayoutInflater.from(mContext);
        // The caller's list is kept as given, so getCount and getView read whatever it holds at
        // call time.
        this.mOrderData = mOrderData;
    }


    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5248, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return mOrderData.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5249, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return mOrderData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5250, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        ViewHolder mhViewholer;

        // Inflation and findViewById happen only for a new row; a recycled row gets its holder
        // back from the tag set below.
        if (convertView == null) {

            mhViewholer = new ViewHolder();
            convertView = mlayoutlnflator.inflate(R.layout.item_key_value2, null);
            mhViewholer.tvKey = (TextView) convertView.findViewById(R.id.tv_key);
            mhViewholer.tvKey1 = (TextView) convertView.findViewById(R.id.tv_key1);
            mhViewholer.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
            mhViewholer.tvOraName = (TextView) convertView.findViewById(R.id.tv_org_name);
            mhViewholer.tvZhanwei = (TextView) convertView.findViewById(R.id.tv_zhanwei);
            mhViewholer.tvLine = (TextView) convertView.findViewById(R.id.tv_line);
            // Stored as the tag so that a recycled row can skip inflation and lookup in the else
            // branch.
            convertView.setTag(mhViewholer);
        } else {
            mhViewholer = (ViewHolder) convertView.getTag();
        }
        mhViewholer.tvKey.setVisibility(View.VISIBLE);

        // Both branches set visibility on every call, so a recycled row never keeps a view shown
        // from an earlier map. Example: {"key": "Area", "value": "120"} shows tvKey "Area" and
        // tvValue "120", and hides tvKey1, tvOraName, tvZhanwei and tvLine.
        if (mOrderData.get(position).containsKey("key")) {
            mhViewholer.tvKey.setVisibility(View.VISIBLE);
            mhViewholer.tvKey.setText(mOrderData.get(position).get("key").toString());
        } else {
            mhViewholer.tvKey.setVisibility(View.GONE);
        }
        if (mOrderData.get(position).containsKey("key1")) {
            mhViewholer.tvKey1.setVisibility(View.VISIBLE);
            mhViewholer.tvKey1.setText(mOrderData.get(position).get("key1").toString());
        } else {
            mhViewholer.tvKey1.setVisibility(View.GONE);
        }
        if (mOrderData.get(position).containsKey("value")) {
            mhViewholer.tvValue.setVisibility(View.VISIBLE);
            mhViewholer.tvValue.setText(mOrderData.get(position).get("value").toString());
        } else {
            mhViewholer.tvValue.setVisibility(View.GONE);
        }

        if (mOrderData.get(position).containsKey("org_name")) {
            mhViewholer.tvOraName.setVisibility(View.VISIBLE);
            mhViewholer.tvOraName.setText(mOrderData.get(position).get("org_name").toString());
        } else {
            mhViewholer.tvOraName.setVisibility(View.GONE);
        }
        // Only the presence of "zhanwei" matters, not its value. When present the view is
        // INVISIBLE and still takes layout space; when absent it is GONE and takes none.
        if (mOrderData.get(position).containsKey("zhanwei")) {
            mhViewholer.tvZhanwei.setVisibility(View.INVISIBLE);
        } else {
            mhViewholer.tvZhanwei.setVisibility(View.GONE);
        }

        // Only visibility is set here; the view's text comes from the layout.
        if (mOrderData.get(position).containsKey("line")) {
            mhViewholer.tvLine.setVisibility(View.VISIBLE);

        } else {
            mhViewholer.tvLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the six views looked up once per inflated row; it is stored as that row's tag.
     */
    class ViewHolder {
        TextView tvKey;
        TextView tvKey1;
        TextView tvValue;
        TextView tvOraName;
        TextView tvZhanwei;
        TextView tvLine;
    }

}
