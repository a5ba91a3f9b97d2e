/*
 * Loading-state widget built from a fixed layout, whose content a caller can replace with a view
 * of its own.
 */
package com.cyrivia.support.pikachu.common.widget.loadingwidget.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrivia.support.component.KeWidget;
import com.cyrivia.support.pikachu.common.R;

/**
 * 加载页面
 */
public class LoadingView extends KeWidget {

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.pkc_common_loading_layout;
    }

    @Override
    public void onCreate(View view) {

    }

    /**
     * Drops every current child of this widget and adds the given view, stretched to match the
     * parent in both directions.
     */
    public void set(View view) {
        removeAllViews();
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
