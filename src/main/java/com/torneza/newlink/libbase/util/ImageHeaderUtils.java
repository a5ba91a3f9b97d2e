package com.torneza.newlink.libbase.util;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.torneza.newlink.libcore.envir.AppInfo;

/**
 * Image URLs for Glide carrying the login token and User-Agent, as the API's own requests do, so
 * that protected pictures load.
 */
public class ImageHeaderUtils {

    public static GlideUrl getGlideUrl(String url) {
        // Gives null instead of building a GlideUrl, which rejects an empty url.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The header values are taken now, so a token change needs a new GlideUrl.
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("User-Agent", AppInfo.getInstance().getUserAgent())
                .addHeader("Cydetec-Access-Token", StoreConfig.getToken())
                .build());
    }
}
