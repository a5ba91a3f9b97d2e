/*
 * Shows ImageItems in a grid and keeps the pick state on each item's isSelected, not in the
 * adapter, so selectedCount recounts the whole list every time it is needed. max starts at 9 and
 * setMax changes it. With max 9 and nine pictures picked, tapping an unpicked one sends message 0
 * and changes nothing, while tapping a picked one unpicks it and the callback hears 8.
 */
package com.cydetec.anchang.photo;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cydetec.anchang.R;

import java.util.List;

/**
 * The picture grid of ImageGridActivity. Tapping a picture picks it or puts it back; a pick past max is refused
 * and message 0 goes to the handler (the limit hint). TextCallback hears the number picked after each change.
 */
public class ImageGridAdapter extends BaseAdapter {

    /** Told the number of pictures picked. */
    public interface TextCallback {
        void onListen(int count);
    }

    private final Activity activity;
    private final List<ImageItem> items;
    private final Handler handler;
    /**
     * Optional; when null, no count is reported.
     */
    private TextCallback textCallback;
    private int max = 9;

    public ImageGridAdapter(Activity activity, List<ImageItem> items, Handler handler) {
        this.activity = activity;
        this.items = items;
        this.handler = handler;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    /**
     * Scans every item on each call, so the cost grows with the list size.
     */
    private int selectedCount() {
        int count = 0;
        for (ImageItem item : items) {
            if (item.isSelected) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when there is no recycled one.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_image_grid, null);
        }
        final ImageItem item = items.get(position);
        Glide.with(activity).load(item.thumbnailPath).into((ImageView) convertView.findViewById(R.id.iv_grid_image));
        final View selected = convertView.findViewById(R.id.iv_grid_selected);
        // Set from the item on every bind, because a recycled cell may still show the previous
        // item's mark.
        selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        // A new listener on each bind replaces the old one, so a recycled cell acts on its current
        // item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a new pick is checked against max, and it is refused once the count equals
                // max; putting a picture back is always allowed.
                if (!item.isSelected && selectedCount() >= max) {
                    handler.sendEmptyMessage(0);
                    return;
                }
                item.isSelected = !item.isSelected;
                // Updates this cell's mark directly instead of redrawing the grid.
                selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
                if (textCallback != null) {
                    textCallback.onListen(selectedCount());
                }
            }
        });
        return convertView;
    }
}
