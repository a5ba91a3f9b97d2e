/*
 * Static helpers that read resources through the library-wide context from LibConfig, inflate
 * layouts, find views, set margins, convert between px, dp and sp, round bitmap corners and write
 * bitmaps to PNG files. Every method first passes its arguments to PatchProxy.proxy together with
 * changeQuickRedirect. When the returned result is marked supported, that result is returned
 * instead, or for void methods the body is skipped. All resource getters go through
 * getResources(), and inflation goes through getInflater(), so they depend on the context
 * LibConfig returns. The unit conversions use a context the caller passes in.
 */
package com.torneza.newlink.libcore.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.newlink.libcore.config.LibConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * UI相关的帮助类,包含一些资源(Resources)读取和View相关的调用
 *
 */

public class UIUtils {
    /**
     * Shared by every method here as the redirect handed to PatchProxy.proxy, so what it holds
     * decides for the whole class whether each method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Context getContext() {
        // The proxy receives the boxed arguments, a null instance, the redirect, a per-method
        // number, and the declared parameter and return types. Only when isSupported is set is its
        // result used.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1061, new Class[0], Context.class);
        if (patchProxyResult.isSupported) {
            return (Context) patchProxyResult.result;
        }
        // The unpatched path returns the context kept by LibConfig, which getInflater(null) falls
        // back to.
        return LibConfig.getContext();
    }

    public static View inflate(int id, ViewGroup root) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(id), root}, null, changeQuickRedirect, true, 1062, new Class[]{Integer.TYPE, ViewGroup.class}, View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        // With a non-null root, LayoutInflater attaches the new view to root and returns root
        // rather than the inflated child.
        return getInflater().inflate(id, root);
    }

    public static View inflate(int id, ViewGroup root, boolean attachToRoot) {
        // The boolean reaches the proxy boxed as a Byte of 1 or 0, while its declared type stays
        // Boolean.TYPE.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(id), root, new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1063, new Class[]{Integer.TYPE, ViewGroup.class, Boolean.TYPE}, View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        // With attachToRoot false, root only supplies layout params and the inflated view itself
        // is returned.
        return getInflater().inflate(id, root, attachToRoot);
    }

    public static Resources getResources() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1064, new Class[0], Resources.class);
        if (patchProxyResult.isSupported) {
            return (Resources) patchProxyResult.result;
        }
        // Reads LibConfig directly rather than through getContext(), so a replacement result for
        // getContext() does not change which resources the getters below use.
        return LibConfig.getContext().getResources();
    }

    public static String getString(int resId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 1065, new Class[]{Integer.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... args) throws Resources.NotFoundException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(resId), args}, null, changeQuickRedirect, true, 1066, new Class[]{Integer.TYPE, Object[].class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // The args fill the format specifiers of the string resource as String.format does, e.g.
        // "%1$d items" with 3 gives "3 items".
        return getResources().getString(resId, args);
    }

    public static LayoutInflater getInflater() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1067, new Class[0], LayoutInflater.class);
        if (patchProxyResult.isSupported) {
            return (LayoutInflater) patchProxyResult.result;
        }
        // A null context means "use getContext()", which the overload below handles.
        return getInflater(null);
    }

    public static LayoutInflater getInflater(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1068, new Class[]{Context.class}, LayoutInflater.class);
        if (patchProxyResult.isSupported) {
            return (LayoutInflater) patchProxyResult.result;
        } else if (context != null) {
            return LayoutInflater.from(context);
        } else {
            return LayoutInflater.from(getContext());
        }
    }

    public static String[] getStringArray(int resId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 1069, new Class[]{Integer.TYPE}, String[].class);
        if (patchProxyResult.isSupported) {
            return (String[]) patchProxyResult.result;
        }
        return getResources().getStringArray(resId);
    }

    public static int getDimens(int resId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 1070, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            // The proxy result is a boxed Integer and is unboxed here, as in the other
            // int-returning methods.
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Converts to pixels for the current density and rounds, with any nonzero size kept at
        // least 1 px; e.g. 10dp at density 2.75 is 27.5, which gives 28.
        return getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 1071, new Class[]{Integer.TYPE}, Drawable.class);
        if (patchProxyResult.isSupported) {
            return (Drawable) patchProxyResult.result;
        }
        return getResources().getDrawable(resId);
    }

    public static int getColor(int resId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 1072, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return getResources().getColor(resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 1073, new Class[]{Integer.TYPE}, ColorStateList.class);
        if (patchProxyResult.isSupported) {
            return (ColorStateList) patchProxyResult.result;
        }
        return getResources().getColorStateList(resId);
    }

    public static AssetFileDescriptor openRawResourceFd(int resId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 1074, new Class[]{Integer.TYPE}, AssetFileDescriptor.class);
        if (patchProxyResult.isSupported) {
            return (AssetFileDescriptor) patchProxyResult.result;
        }
        // The caller owns the returned descriptor and is responsible for closing it.
        return getResources().openRawResourceFd(resId);
    }

    public static AssetManager getAssets() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1075, new Class[0], AssetManager.class);
        if (patchProxyResult.isSupported) {
            return (AssetManager) patchProxyResult.result;
        }
        return getResources().getAssets();
    }

    public static DisplayMetrics getDisplayMetrics() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1076, new Class[0], DisplayMetrics.class);
        if (patchProxyResult.isSupported) {
            return (DisplayMetrics) patchProxyResult.result;
        }
        return getResources().getDisplayMetrics();
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, float pixels) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bitmap, new Float(pixels)}, null, changeQuickRedirect, true, 1077, new Class[]{Bitmap.class, Float.TYPE}, Bitmap.class);
        if (patchProxyResult.isSupported) {
            return (Bitmap) patchProxyResult.result;
        }
        // The output is a new ARGB_8888 bitmap of the same size, so the area outside the rounded
        // shape can stay transparent. The input bitmap is left untouched, and a null bitmap fails
        // here.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent, so only the shape drawn next has any alpha.
        canvas.drawARGB(0, 0, 0, 0);
        // The color only marks the shape. The later SRC_IN step uses the alpha already on the
        // canvas, not this color.
        paint.setColor(-12434878);
        // pixels is both the x and y radius; e.g. a 100x100 bitmap with 50 becomes a circle.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps bitmap pixels only where the rounded shape was drawn. It must come after
        // drawRoundRect, because the shape is the destination it masks against.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static void saveBitmap2File(Bitmap bitmap, String fileName) {
        // When the proxy handles the call, nothing is deleted or written.
        if (!PatchProxy.proxy(new Object[]{bitmap, fileName}, null, changeQuickRedirect, true, 1078, new Class[]{Bitmap.class, String.class}, Void.TYPE).isSupported) {
            File file = new File(fileName);
            // An existing file at the path is removed before the new one is written.
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Writes PNG data into the stream, which is then flushed and closed.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static <T extends View> T findViewById(View v, int id) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v, new Integer(id)}, null, changeQuickRedirect, true, 1079, new Class[]{View.class, Integer.TYPE}, View.class);
        if (patchProxyResult.isSupported) {
            // The cast to T is unchecked, so a wrong type shows up as a ClassCastException where
            // the caller assigns the result.
            return (T) patchProxyResult.result;
        }
        // v must be non-null. The result is null when neither v nor any descendant has the id.
        return v.findViewById(id);
    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Margins change only when the view's params are MarginLayoutParams. Null or other params
        // leave the view as is without an exception.
        if (!PatchProxy.proxy(new Object[]{v, new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, null, changeQuickRedirect, true, 1080, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported && (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            // Asks for a new layout pass so the changed margins take effect.
            v.requestLayout();
        }
    }

    public static int px2dip(Context context, float pxValue) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 1081, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Adding 0.5 before the int cast rounds halves up for positive values; e.g. 100 px at
        // density 3.0 gives 33.33 + 0.5 = 33.83, which becomes 33. Negative results truncate
        // toward zero.
        return (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Float(dipValue)}, null, changeQuickRedirect, true, 1082, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) ((context.getResources().getDisplayMetrics().density * dipValue) + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 1083, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // scaledDensity includes the user's font scale; e.g. 48 px at scaledDensity 3.0 gives 16 +
        // 0.5, which becomes 16.
        return (int) ((pxValue / context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, 1084, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // e.g. 14sp at scaledDensity 3.3 gives 46.2 + 0.5 = 46.7, which becomes 46.
        return (int) ((context.getResources().getDisplayMetrics().scaledDensity * spValue) + 0.5f);
    }
}
