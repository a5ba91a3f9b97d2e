/*
 * Produces an upper-cased request signature from a parameter map and a secret key. It drops some
 * entries, sorts the rest by key, joins them as key-value text, appends the key and passes the
 * string to LJQTools.md5.
 */
package com.ke.httpserver.s3file;

import android.text.TextUtils;

import com.ke.httpserver.LJQTools;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * S3网络请求鉴权工具类
 */

public class LJS3AuthUtils {

    private static final String PARAM_SIGN = "sign";

    /**
     * S3接口对参数排序生成S3接口签名
     *
     * @param sk     标记指定应用身份的Secret Key
     * @param params 接口的参数（不包括sign）
     * @return 生成的S3接口签名
     */
    public static String s3_sign(String sk, Map<String, String> params) {
        TreeMap<String, String> sortedMap = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Leaves out any sign entry, matched regardless of case, and any null or empty value,
            // so neither enters the signed text.
            if (PARAM_SIGN.equalsIgnoreCase(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>> set = sortedMap.entrySet();
        for (Map.Entry<String, String> entry : set) {
            builder.append(entry.getKey()).append(entry.getValue());
        }
        // Example: {b=2, a=1, sign=x, c=} with sk K gives a1b2K before hashing; TreeMap sorts keys
        // case-sensitively, so uppercase keys come first.
        builder.append(sk);

        return LJQTools.md5(builder.toString()).toUpperCase();
    }

}
