/*
 * Adapter that shows each stock phrase as one row of trimmed text. Rows are recycled: a new row is
 * inflated only when the list offers none, and its ViewHolder is kept in the view's tag so later
 * binds skip the view lookups.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**消息 常用语 列表 Adapter
 */
public class CommonLanguageDetailAdapter extends BaseListAdapter<CommonLanguageItem> {
    /**
     * Passed to each PatchProxy.proxy call in this class. When the proxy reports isSupported, its
     * result is returned instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonLanguageDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The analytics hook runs before the proxy check, so it sees every bind, including ones
        // the proxy answers.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 10634, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ViewHolder holder = null;
        // A null convertView means there is no recycled row. The new row gets a holder in its tag,
        // and the else branch relies on that tag being present.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatui_chat_item_commonlanguage_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonLanguageItem item = getItem(position);
        // Leading and trailing whitespace of the phrase is removed before display.
        holder.mItemListView.setText(StringUtil.trim(item.phrase));
        return convertView;
    }

    /**
     * Caches the single text view so each rebind of a recycled row costs one setText.
     */
    public static class ViewHolder {
        TextView mItemListView;

        public ViewHolder(View itemView) {
            mItemListView = (TextView) itemView.findViewById(R.id.tv_commonlanguage_list_item_content);
        }
    }
}
