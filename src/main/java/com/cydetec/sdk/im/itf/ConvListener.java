package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.*;
import com.cydetec.sdk.im.db.table.Msg;
import java.util.List;

/**
 * Hears the conversation list change in the local store.
 */
public interface ConvListener {
    /**
     * Says nothing about what changed, so listeners re-read the list.
     */
    void onConvUpdated();
}
