/*
 * Base FragmentActivity adding a per-class TAG and a generic findView whose unchecked cast lets
 * callers assign the result to any view type.
 */
package com.cydetec.common.ui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cydetec.common.ui.utils.ViewHelper;

public class BaseActivity extends FragmentActivity {
    protected String TAG = getClass().getSimpleName();

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) ViewHelper.findView(this, id);
    }
}
