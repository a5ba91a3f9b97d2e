package com.cyrivia.support.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager for the library's lists.
 */
public class LinearLayoutManagerEx extends LinearLayoutManager {

    /**
     * Keeps LinearLayoutManager's default, which is vertical and not reversed.
     */
    public LinearLayoutManagerEx(Context context) {
        super(context);
    }
}
