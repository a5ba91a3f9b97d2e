/*
 * The app's route table is a static UriPathTree filled by init from every META-INF/RouterInfo
 * resource the class loader finds. search consults that table before the plugin tables. A
 * RouteBuilder carries a uri, a request code and string extras. Both navigate and call look up the
 * route, then load the target class from the route's plugin first when one is named. Both build
 * their extras as the builder's extras overlaid with the uri's query parameters. If init has not
 * run, the app table is empty.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.router2.plugin.PluginRouteTableLoader;
import com.cydetec.router2.table.RouteCell;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.UriPathTree;
import com.cydetec.router2.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;

/**
 * Uri router. Router.init reads every route table META-INF/RouterInfo on the class path (one per module), one
 * "key,type,target,plugin" line per route (RouteCell), into a UriPathTree; plugin routes follow
 * through PluginRouteTableLoader. Router.create(uri).navigate(context) starts the Activity a
 * TYPE_NAVIGATE route names, with the uri's query parameters as string extras;
 * call() runs the static "class#method" of a TYPE_CALL route.
 */
public final class Router {
    private static final String TAG = "Router";
    private static final String ROUTE_INFO = "META-INF/RouterInfo";
    /**
     * Shared by every lookup; readTable is the only code that fills it, and nothing shown clears
     * it.
     */
    private static final RouteTable<RouteCell> sTable = new UriPathTree<>();

    private Router() {
    }

    public static void init(String hostPackage, String unused) {
        RouterEnv.instance().hostPackage = hostPackage;
        try {
            // getResources returns one URL for each jar or module that holds the file, so every
            // module's table is read.
            Enumeration<URL> tables = Router.class.getClassLoader().getResources(ROUTE_INFO);
            while (tables.hasMoreElements()) {
                readTable(tables.nextElement().openStream());
            }
        } catch (IOException e) {
            // An IOException stops reading any remaining tables, but the plugin tables are still
            // initialised afterwards.
            LogUtil.e(e, TAG, "read route table failed");
        }
        PluginRouteTableLoader.init();
    }

    private static void readTable(InputStream is) throws IOException {
        // try-with-resources closes the stream even when reading fails. The table is always
        // decoded as UTF-8.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed before parsing, and a null parse result skips the line.
                RouteCell cell = RouteCell.parseFromString(line.trim());
                if (cell != null) {
                    sTable.insert(cell.key, cell);
                }
            }
        }
    }

    /** The route of a uri, from the app's table first, then from the plugins'. Null when none. */
    public static RouteCell search(String uri) {
        RouteCell cell = sTable.search(uri);
        // The app table is searched first, so an app route shadows a plugin route with the same
        // uri.
        return cell != null ? cell : PluginRouteTableLoader.search(uri);
    }

    /** Fills the screen's fields from its intent through its generated ParamInjector, if it has one. */
    public static void injectParams(Object target) {
        try {
            // The injector class must be named after the screen's class plus
            // "$$Router$$ParamInjector" and have a public no-argument constructor. A screen
            // without one is logged at debug level and left unchanged.
            Class<?> cls = Class.forName(target.getClass().getName() + "$$Router$$ParamInjector");
            ((ParamInjector) cls.getConstructor().newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            LogUtil.d(TAG, "no param injector for", target.getClass().getName());
        } catch (Exception e) {
            LogUtil.e(e, TAG, "inject params failed");
        }
    }

    public static RouteBuilder create(String uri) {
        // A null uri is replaced with Uri.EMPTY, so later calls on mUri never see null.
        return new RouteBuilder(uri == null ? Uri.EMPTY : Uri.parse(uri));
    }

    public static RouteBuilder create(Uri uri) {
        return new RouteBuilder(uri == null ? Uri.EMPTY : uri);
    }

    /** One routing request. */
    public static final class RouteBuilder {
        private final Uri mUri;
        /**
         * -1 means no result is wanted. startActivityForResult is used only for a code of 0 or
         * more with an Activity context.
         */
        private int mRequestCode = -1;
        private final Bundle mExtras = new Bundle();

        RouteBuilder(Uri uri) {
            mUri = uri;
        }

        public RouteBuilder requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public RouteBuilder with(String key, String value) {
            mExtras.putString(key, value);
            return this;
        }

        private Class<?> loadClass(RouteCell cell, String className) throws ClassNotFoundException {
            if (!TextUtils.isEmpty(cell.plugin)) {
                Class<?> cls = PluginRouteTableLoader.loadClass(cell.plugin, className);
                if (cls != null) {
                    return cls;
                }
            }
            return Class.forName(className);
        }

        private Bundle extras() {
            Bundle bundle = new Bundle(mExtras);
            // Opaque uris such as "mailto:a" are skipped, because getQueryParameterNames throws
            // for them.
            if (mUri.isHierarchical()) {
                for (String name : mUri.getQueryParameterNames()) {
                    bundle.putString(name, mUri.getQueryParameter(name));
                }
            }
            return bundle;
        }

        /** Starts the routed screen; false when the uri has no navigable route. */
        public boolean navigate(Context context) {
            RouteCell cell = search(mUri.toString());
            // A route that exists but is of TYPE_CALL is rejected here too.
            if (cell == null || cell.type != RouteCell.TYPE_NAVIGATE) {
                LogUtil.w(TAG, "no route for", mUri);
                return false;
            }
            try {
                Intent intent = new Intent(context, loadClass(cell, cell.target));
                intent.setData(mUri);
                intent.putExtras(extras());
                // A request code given with a non-Activity context is ignored, and a plain start
                // is used instead.
                if (context instanceof Activity && mRequestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, mRequestCode);
                } else {
                    if (!(context instanceof Activity)) {
                        // Starting an activity from a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK; Android throws without it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                return true;
            } catch (ClassNotFoundException e) {
                LogUtil.e(e, TAG, "route target missing", cell.target);
                return false;
            }
        }

        /** Runs a TYPE_CALL route's static method, handing it the extras when it takes a Bundle. */
        public Object call() {
            RouteCell cell = search(mUri.toString());
            if (cell == null || cell.type != RouteCell.TYPE_CALL || !cell.target.contains("#")) {
                LogUtil.w(TAG, "no call route for", mUri);
                return null;
            }
            // The target has the form "class#method". For example, "com.a.B#run" gives the class
            // "com.a.B" and the method "run".
            String[] parts = cell.target.split("#");
            try {
                for (Method method : loadClass(cell, parts[0]).getDeclaredMethods()) {
                    // The first declared method with that name is used; overloads are not told
                    // apart. invoke(null) only works for static methods, and the error from any
                    // other method is logged.
                    if (method.getName().equals(parts[1])) {
                        method.setAccessible(true);
                        Class<?>[] types = method.getParameterTypes();
                        // Only a method with a single Bundle parameter receives the extras. Any
                        // other signature is invoked with no arguments.
                        return types.length == 1 && types[0] == Bundle.class
                                ? method.invoke(null, extras()) : method.invoke(null);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e, TAG, "route call failed", cell.target);
            }
            // Also returned when no method matches, when the call fails, or when the method
            // returns void.
            return null;
        }
    }
}
