/*
 * Retrofit converter factory that turns request and response bodies into typed objects through a
 * single Gson. create() gets its Gson from GsonSafeBuildUtil.buildGson(), while create(Gson) takes
 * the caller's instance. For any type Retrofit asks about, both converter methods look up Gson's
 * TypeAdapter and wrap it with the Gson in a response or request converter. Outside the patch path
 * the factory therefore never returns null, and every body goes through Gson. Each method checks
 * PatchProxy first.
 */
package com.torneza.newlink.httpservice.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.torneza.newlink.httpservice.utils.GsonSafeBuildUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every converter this factory creates.
     */
    private final Gson gson;

    public static GsonConverterFactory create() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 260, new Class[0], GsonConverterFactory.class);
        if (patchProxyResult.isSupported) {
            return (GsonConverterFactory) patchProxyResult.result;
        }
        return create(GsonSafeBuildUtil.buildGson());
    }

    public static GsonConverterFactory create(Gson gson) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{gson}, null, changeQuickRedirect, true, 261, new Class[]{Gson.class}, GsonConverterFactory.class);
        return patchProxyResult.isSupported ? (GsonConverterFactory) patchProxyResult.result : new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(Gson gson) {
        // Rejects null at construction, so the converters can use gson without checking it.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, false, 262, new Class[]{Type.class, Annotation[].class, Retrofit.class}, Converter.class);
        if (patchProxyResult.isSupported) {
            return (Converter) patchProxyResult.result;
        }
        // Annotations are ignored; the adapter depends on the declared type alone, so Gson looks
        // it up per TypeToken.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, false, 263, new Class[]{Type.class, Annotation[].class, Annotation[].class, Retrofit.class}, Converter.class);
        if (patchProxyResult.isSupported) {
            return (Converter) patchProxyResult.result;
        }
        // Same lookup as for responses, ignoring parameter and method annotations, paired with the
        // request-side converter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
