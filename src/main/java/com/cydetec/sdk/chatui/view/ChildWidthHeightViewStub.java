/*
 * Stands in, invisible and not drawing, for a layout that is inflated on demand. inflate builds
 * the layout resource with the parent's layout params but does not attach it, so the root's own
 * width and height apply. It then swaps the result in at the stub's index.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view stub whose inflated layout keeps its own width and height (a platform ViewStub gives it the stub's);
 * it takes the stub's place in the parent, and the stub's id where the layout's root has none of its own.
 */
public class ChildWidthHeightViewStub extends View {
    private int mLayoutResource;

    public ChildWidthHeightViewStub(Context context) {
        this(context, null);
    }

    public ChildWidthHeightViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GONE takes no space until the stub is replaced.
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    public void setLayoutResource(int layoutResource) {
        mLayoutResource = layoutResource;
    }

    public View inflate() {
        ViewGroup parent = (ViewGroup) getParent();
        // setLayoutResource must come first. inflate works once, since afterwards the stub has no
        // parent and a second call throws.
        if (parent == null || mLayoutResource == 0) {
            throw new IllegalStateException("ChildWidthHeightViewStub needs a parent and a layout resource");
        }
        View view = LayoutInflater.from(getContext()).inflate(mLayoutResource, parent, false);
        if (getId() != NO_ID && view.getId() == NO_ID) {
            view.setId(getId());
        }
        int index = parent.indexOfChild(this);
        // removeViewInLayout skips a layout request; the addView that follows requests one.
        parent.removeViewInLayout(this);
        parent.addView(view, index);
        return view;
    }
}
