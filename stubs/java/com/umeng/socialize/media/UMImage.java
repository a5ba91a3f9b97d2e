/*
 * Stand-in for Umeng U-Share's UMImage (com.umeng.socialize), which no registry serves: a share thumbnail, by URL
 * or drawable id.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private final int resourceId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resourceId = 0;
    }

    public UMImage(Context context, int resourceId) {
        this.url = null;
        this.resourceId = resourceId;
    }
}
