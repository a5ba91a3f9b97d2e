package com.cyrivia.support.layoutInject.interfaces;

import android.view.View;

/**
 * Names its layout resource, or returns 0 and supplies a ready view instead.
 */
public interface IBindInjectLayout2 {
    int requestLayoutId();

    View requestInjectView();
}
