package com.cydetec.sdk.chatui.contacts.search.listitem;

/**
 * A result heading while choosing group members; it offers no "more".
 */
public class CreateGroupSearchResultLabelListItem extends LabelListItem {
    public CreateGroupSearchResultLabelListItem(String label) {
        // A null listener hides the "more" link.
        super(label, null);
    }
}
