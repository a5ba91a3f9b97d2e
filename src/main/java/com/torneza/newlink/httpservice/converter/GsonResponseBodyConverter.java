/*
 * Parses a JSON response body into T, using a lenient JsonReader from the given Gson and the
 * type's TypeAdapter. convert() closes the body however parsing ends. getBody() runs the same
 * parse on an InputStreamReader and leaves closing it to the caller. Both methods consult
 * PatchProxy first.
 */
package com.torneza.newlink.httpservice.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final TypeAdapter<T> adapter;
    private Gson gson;

    /**
     * Package-private, so instances come from GsonConverterFactory.
     */
    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 265, new Class[]{ResponseBody.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        // Lenient mode lets Gson accept non-strict JSON such as unquoted names or single-quoted
        // strings instead of throwing.
        jsonReader.setLenient(true);
        try {
            return adapter.read(jsonReader);
        } finally {
            // Runs on success and on a failing read alike. The body is released and any exception
            // from close is swallowed, so the parse error, if any, is what propagates.
            Util.closeQuietly(value);
        }

    }

    /**
     * Takes a reader the caller owns; no finally block, so the reader stays open after parsing.
     */
    private T getBody(InputStreamReader value) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 266, new Class[]{InputStreamReader.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        JsonReader jsonReader = gson.newJsonReader(value);
        jsonReader.setLenient(true);
        return adapter.read(jsonReader);
    }


}
