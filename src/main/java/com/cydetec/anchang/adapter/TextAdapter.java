package com.cydetec.anchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel adapter over an array of labels. The item at currentItem starts at maxTextSize, the others at
 * minTextSize; the callers re-size the views it made ({@link #getTestViews()}) as the wheel turns.
 */
public class TextAdapter extends AbstractWheelTextAdapter {
    private final String[] items;
    private final int currentItem;
    private final int maxTextSize;
    private final int minTextSize;
    private final ArrayList<View> textViews = new ArrayList<>();

    public TextAdapter(Context context, String[] items, int currentItem, int maxTextSize, int minTextSize) {
        super(context);
        this.items = items;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // index must lie in 0 to getItemsCount() - 1.
        return items[index];
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(index == currentItem ? maxTextSize : minTextSize);
            // Each view is kept once, so the list grows with the number of views the wheel
            // creates, not with the number of binds.
            if (!textViews.contains(view)) {
                textViews.add(view);
            }
        }
        return view;
    }

    /** The item views made so far. */
    public ArrayList<View> getTestViews() {
        return textViews;
    }
}
