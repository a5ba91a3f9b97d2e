/*
 * Supplies a childless group row that serves as a spacer of fixed pixel height in the contacts
 * list. getView inflates the divider layout when no view is recycled, then overwrites the height
 * in its layout params for new and reused views alike. The child queries report zero children and
 * throw if called.
 */
package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ContactResizableDividerListItem implements IContactListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int mDividerHeightPixel;

    public ContactResizableDividerListItem(int dividerHeightPixel) {
        mDividerHeightPixel = dividerHeightPixel;
    }

    @Override
    public View getView(LayoutInflater inflater,
                        int groupPosition,
                        boolean isExpanded,
                        View convertView,
                        ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, new Integer(groupPosition), new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 10126, new Class[]{LayoutInflater.class, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatui_contacts_list_resizable_divider_item,
                    parent,
                    false);
        }
        // Inflating with a parent and attachToRoot false gives the view layout params built by
        // that parent, and this line writes into them. It runs on every bind, so a recycled
        // divider that was, say, 48 px tall becomes this item's height, say 8 px.
        convertView.getLayoutParams().height = mDividerHeightPixel;
        return convertView;
    }

    @Override
    public IContactListChildItem getChild(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10127, new Class[]{Integer.TYPE}, IContactListChildItem.class);
        if (result.isSupported) {
            return (IContactListChildItem) result.result;
        }
        // Callers must check getChildrenCount, which is 0, before asking for a child.
        throw new AssertionError("this item do not have child");
    }

    @Override
    public int getChildrenCount() {
        return 0;
    }

    @Override
    public List<IContactListChildItem> getChildren() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10128, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        throw new AssertionError("this item do not have child");
    }

    @Override
    public int getItemType() {
        // Returns group type 2; tag rows return 1 and group rows return 3.
        return 2;
    }

    @Override
    public String getGroupItemName() {
        // Spacer rows carry no name.
        return null;
    }
}
