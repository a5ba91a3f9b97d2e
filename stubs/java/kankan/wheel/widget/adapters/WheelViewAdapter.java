/*
 * Stand-in for the android-wheel WheelViewAdapter (kankan.wheel.widget), which no registry serves: gives a
 * WheelView its item count and the view of each item.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
