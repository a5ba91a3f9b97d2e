/*
 * Tells Gson to skip every field that carries an Ignore annotation whose ignoreParse() is true;
 * whole classes are never skipped.
 */
package com.cydetec.common.android.lib_webview.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Annotation;

public class IgnoreStrategy implements ExclusionStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IgnoreStrategy() {
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
       // Robust patch hook: if a loaded patch handles this method, its Boolean is returned and the
       // annotation scan below is not run.
       PatchProxyResult result = PatchProxy.proxy(new Object[]{f}, this, changeQuickRedirect, false, 6148, new Class[]{FieldAttributes.class}, Boolean.TYPE);
       if (result.isSupported){
           return ((Boolean) result.result).booleanValue();
       }
        Annotation[] annotations = f.getAnnotations().toArray(new Annotation[0]);
        int count = annotations.length;

        for (int i = 0; i < count; ++i) {
            Annotation annotation = annotations[i];
            // An exact type match, so annotations of every other type are passed over, and an
            // Ignore whose ignoreParse() is false keeps the field.
            if (annotation.annotationType() == Ignore.class) {
                Ignore ig = (Ignore) annotation;
                if (ig.ignoreParse()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
