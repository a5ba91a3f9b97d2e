/*
 * Binds one group conversation as a child row of the contacts list, reusing the user-row layout
 * with its organisation name and call button hidden. getView inflates or recycles the row, loads
 * the ConvBean's avatar and shows its name. A tap on the row and a tap on the chat button both
 * lead to the callback's goToGroupChat with the same ConvBean.
 */
package com.cydetec.sdk.chatui.contacts.ui.childlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GroupChildItem implements IContactListChildItem,
        View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ConvBean mConvBean;
    private ContactsOperationCallback mCallback;

    public GroupChildItem(ConvBean mConvBean,
                                ContactsOperationCallback callback) {
        this.mConvBean = mConvBean;
        mCallback = callback;
    }

    @Override
    public View getView(LayoutInflater inflater,
                        int groupPosition,
                        int childPosition,
                        boolean isLastChild,
                        View convertView,
                        ViewGroup parent) {
        // When a patch is active for this method, its result replaces the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, new Integer(groupPosition), new Integer(childPosition), new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 10122, new Class[]{LayoutInflater.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder viewHolder;
        boolean isMemoryCacheFirst = false;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatui_contacts_list_tag_child_item,
                    parent,
                    false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // The cast holds only if convertView was built by this class; a row from
            // ContactUserChildItem carries a different ViewHolder type.
            viewHolder = (ViewHolder) convertView.getTag();
            // Reused rows ask loadAvatar to try its memory cache first.
            isMemoryCacheFirst = true;
        }

        ConvUiHelper.loadAvatar(convertView.getContext(),
                mConvBean.avatarUrl,
                viewHolder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size,
                isMemoryCacheFirst);
        viewHolder.userNameTextView.setText(mConvBean.name);
        // Only the chat button gets a listener; the call button stays hidden, so it needs none.
        viewHolder.goToChatButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent,
                                View v,
                                int groupPosition,
                                int childPosition,
                                long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, v, new Integer(groupPosition), new Integer(childPosition), new Long(id)}, this, changeQuickRedirect, false, 10123, new Class[]{ExpandableListView.class, View.class, Integer.TYPE, Integer.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Opens the same group chat as the chat button does in onClick.
        mCallback.goToGroupChat(mConvBean);
        return true;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10124, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The conversation's part of the text comes from ConvBean.toString.
        return "GroupChildItem{" +
                "mConvBean=" + mConvBean +
                '}';
    }

    @Override
    public void onClick(View view) {
        // A return of 1 from the analytics bridge stops the tap before the patch check or the
        // callback.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10125, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = view.getId();
        // Only the chat button's id is acted on; clicks from any other view are ignored.
        if (id == R.id.chatui_ib_contacts_send_msg) {
            mCallback.goToGroupChat(mConvBean);
        }
    }

    @Override
    public int getItemType() {
        // Type 2 keeps these rows apart from user child rows, which return 1, even though both use
        // the same layout.
        return 2;
    }

    /**
     * Hides the organisation name and call button once, when the layout is inflated. getView never
     * shows them again, so a row keeps that state across reuse as long as only this class binds
     * it.
     */
    private static class ViewHolder {
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final ImageButton goToChatButton;

        private ViewHolder(View rootView) {
            avatarImageView = (ImageView) ViewHelper.findView(rootView,
                    R.id.chatui_iv_contacts_avatar);
            userNameTextView = (TextView) ViewHelper.findView(rootView,
                    R.id.chatui_tv_contacts_user_name);
            goToChatButton = (ImageButton) ViewHelper.findView(rootView,
                    R.id.chatui_ib_contacts_send_msg);

            //hide
            ViewHelper.findView(rootView,
                    R.id.chatui_tv_contacts_org_name).setVisibility(View.GONE);
            ViewHelper.findView(rootView,
                    R.id.chatui_ib_contacts_call_phone).setVisibility(View.GONE);
        }
    }
}
