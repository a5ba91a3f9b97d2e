package com.torneza.newlink.libbase.delegate;

import android.content.Intent;

/**
 * Receives the result of an activity started through {@link ActivityRequest}.
 */
public interface Callback {
    /**
     * Same arguments as Activity.onActivityResult; data may be null.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
