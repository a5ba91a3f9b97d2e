/*
 * Static helpers that pull parts out of URL strings: the scheme, the text before the query, the
 * text between "://" and "?", single query values, and all query pairs as a map or Bundle. Scheme
 * and query lookups go through android.net.Uri, while getAction and getPath cut the raw string by
 * index. Empty input gives null from getScheme, getQueryParameter, urlResolve and resolveToBundle,
 * while getAction hands it back unchanged.
 */
package com.torneza.newlink.libbase.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class UrlSchemeUtil {
    private static final String PARAMS = "?";
    private static final String SUFFIX_SCHEME = "://";

    public static final String HTTPS = "https";
    public static final String HTTP = "http";


    public static String decodeUrl(String url) {
        if (url == null) return null;
        try {
            // Percent escapes are read as UTF-8 and '+' becomes a space, so "a%20b+c" decodes to
            // "a b c".
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getScheme();
    }

    public static String getAction(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int index = url.indexOf(PARAMS);
        if (index == -1) {
            return url;
        }
        return url.substring(0, index);
    }

    public static String getPath(String url) {
        int schemeIndex = url.indexOf(SUFFIX_SCHEME);
        int queryIndex = url.indexOf(PARAMS);
        if (schemeIndex != -1) {
            return url.substring(schemeIndex + SUFFIX_SCHEME.length(),
                    queryIndex == -1 ? url.length() : queryIndex);
        }
        return null;
    }


    public static String getQueryParameter(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        return Uri.parse(url).getQueryParameter(key);
    }


    public static Map<String, String> urlResolve(String url) {
        if (TextUtils.isEmpty(url)) return null;
        Uri uri = Uri.parse(url);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // A URL with no query returns null rather than an empty map, so callers must check for
        // null.
        if (queryParameterNames.size() <= 0) {
            return null;
        }
        Map<String, String> mPathParams = new Hashtable<>();
        // Repeated keys appear once in the name set and getQueryParameter returns the first value,
        // so "?t=1&t=2" maps t to "1".
        for (String key : queryParameterNames) {
            String value = uri.getQueryParameter(key);
            mPathParams.put(key, value);
        }
        return mPathParams;
    }


    public static Bundle resolveToBundle(String url) {
        if (TextUtils.isEmpty(url)) return null;
        Uri uri = Uri.parse(url);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames.size() <= 0) {
            return null;
        }
        // Same query walk as urlResolve, but each value is stored as a String in a Bundle.
        Bundle bundle = new Bundle();
        for (String key : queryParameterNames) {
            String value = uri.getQueryParameter(key);
            bundle.putString(key, value);
        }
        return bundle;
    }
}
