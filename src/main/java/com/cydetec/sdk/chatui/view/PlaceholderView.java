package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty place in a layout that another view takes later: replace() puts the view set with setReplacedView where
 * this one stands, with its layout parameters (and its id when the view has none).
 */
public class PlaceholderView extends View {
    private View mReplacedView;

    public PlaceholderView(Context context) {
        super(context);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReplacedView(View view) {
        mReplacedView = view;
    }

    /** @return the view now in the layout: the replacing one, or this when none was set or it has no parent */
    public View replace() {
        ViewGroup parent = (ViewGroup) getParent();
        if (mReplacedView == null || parent == null) return this;
        int index = parent.indexOfChild(this);
        // Read before removal and given to the new view, so it is sized as the placeholder was.
        ViewGroup.LayoutParams params = getLayoutParams();
        parent.removeViewAt(index);
        // The placeholder's id carries over only when the new view has none.
        if (mReplacedView.getId() == View.NO_ID) mReplacedView.setId(getId());
        // A view can have only one parent; addView throws while it still has another.
        if (mReplacedView.getParent() instanceof ViewGroup) ((ViewGroup) mReplacedView.getParent()).removeView(mReplacedView);
        // The same index keeps the sibling order. The placeholder is now detached, so a second
        // call returns it unchanged.
        parent.addView(mReplacedView, index, params);
        return mReplacedView;
    }
}
