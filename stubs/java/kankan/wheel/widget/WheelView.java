/*
 * Stand-in for the android-wheel WheelView (kankan.wheel.widget), which no registry serves. Written from the
 * callers: a vertical wheel showing a few items from its adapter around the current one, which sits in the
 * middle; dragging up or down moves the current item (wrapping round when cyclic) and tells the listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {
    /**
     * Fixed at five rows in this stub, unlike the library's WheelView, which lets the caller set
     * how many items show.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float lastY;
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        // Resets the current item to 0 without telling the changing listeners, unlike the
        // library's WheelView, which keeps the current item when the adapter is replaced.
        currentItem = 0;
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    /** Lays out the items around the current one, with empty rows past either end. */
    private void rebuild() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % count) + count) % count;
            }
            View item = index >= 0 && index < count ? adapter.getItem(index, null, this) : null;
            if (item == null) {
                item = new android.widget.Space(getContext());
                item.setMinimumHeight(rowHeight());
            }
            item.setAlpha(offset == 0 ? 1f : 0.5f);
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int rowHeight() {
        View middle = getChildCount() > 0 ? getChildAt(getChildCount() / 2) : null;
        int h = middle != null ? middle.getHeight() : 0;
        return h > 0 ? h : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            // Each row height of finger travel moves one item at once. In this stub nothing
            // scrolls on after the finger lifts, and the rows do not settle on an item, unlike the
            // library's WheelView, which flings and then snaps to the nearest item.
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                int step = rowHeight();
                while (Math.abs(dragged) >= step) {
                    setCurrentItem(currentItem + (dragged > 0 ? 1 : -1));
                    dragged -= dragged > 0 ? step : -step;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
