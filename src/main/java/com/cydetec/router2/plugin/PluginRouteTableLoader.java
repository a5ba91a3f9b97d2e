/*
 * Builds the plugin routing table and resolves route targets to classes and methods inside
 * plugins. init fills routeTable and interceptorTable from a generated helper class looked up by
 * name, then registers installed plugins whose APK directory contains "app_p_a" through
 * registerPlugin. registerPlugin reads route lines from META-INF entries of the plugin archive.
 * search answers lookups against routeTable, while loadClass and loadMethod resolve a plugin and
 * target through the plugin class loader and memoize results in two concurrent maps they share.
 * init and registerPlugin do nothing when RouterEnv reports no plugin framework.
 */
package com.cydetec.router2.plugin;

import android.text.TextUtils;

import com.ke.lanvanix.LanvaNix;
import com.ke.lanvanix.model.PluginInfo;
import com.ke.loader2.MP;
import com.cydetec.router2.RouterEnv;
import com.cydetec.router2.interceptor.RouteInterceptorTableHelper;
import com.cydetec.router2.table.RouteCell;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;
import com.cydetec.router2.table.UriPathTree;
import com.cydetec.router2.util.CustomerErrorUtil;
import com.cydetec.router2.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 插件路由表加载器
 *
 */
public class PluginRouteTableLoader {

    private final static String TAG = "PluginRouteTableLoader";
    private final static String PLUGIN_ROUTE_TABLE = "com.cydetec.router2.PluginRouteTableHelper";
    private final static String PLUGIN_ROUTE_INFO = "RouterInfo";

    /**
     * Keyed by each RouteCell's key; init and registerPlugin insert into it and search reads it.
     */
    static RouteTable<RouteCell> routeTable = new UriPathTree<>();
    /**
     * Filled by the generated helper during init.
     */
    public static Map<String, RouteCell> interceptorTable = new HashMap<>();

    /**
     * Class loaders per plugin name, stored only after a class has loaded through them, so a
     * loader that fails to find a class is fetched again on the next call.
     */
    private static Map<String, ClassLoader> classLoaderMap = new ConcurrentHashMap<>();
    /**
     * Memo shared by loadClass and loadMethod: class names map to Class objects and "Class#method"
     * strings map to Method objects, and the instanceof checks on read tell the two kinds apart.
     */
    private static Map<String, Object> targetMap = new ConcurrentHashMap<>();

    public static void init() {
        if (!RouterEnv.instance().hasPluginFramework) {
            LogUtil.i(TAG, "there is no plugin framework, skip plugin router table init.");
            return;
        }
        LogUtil.trace(TAG, ">>>> load inner plugin router table begin >>>...");
        final long begin = System.nanoTime();

        try {
            // The helper needs a public no-arg constructor and must implement both
            // RouteTableHelper and RouteInterceptorTableHelper; a missing class or a failed cast
            // is caught below.
            final Class<?> routeTableClass = Class.forName(PLUGIN_ROUTE_TABLE);
            final Object routeMapping = routeTableClass.getConstructor().newInstance();
            ((RouteTableHelper) routeMapping).fillMapping(routeTable);
            ((RouteInterceptorTableHelper) routeMapping).fillMapping(interceptorTable);
        } catch (Exception e) {
            LogUtil.e(e, TAG, "load inner plugin route table exception ");
            CustomerErrorUtil.simpleUpload("LoadInnerPluginRouteFailed",
                    TAG, "load inner plugin route table exception", e);
        }

        // Runs even when the inner table failed to load, so external plugins are still registered.
        initLocalPushPlugin();
        LogUtil.cost(TAG, "load inner plugin route table end", begin);
    }

    /**
     * 注册外置插件的路由表
     */
    private static void initLocalPushPlugin() {
        final List<PluginInfo> plugins = MP.getPlugins(false);
        for (PluginInfo plugin : plugins) {
            final String pluginName = plugin.getName();
            // Only plugins whose APK directory path contains "app_p_a" are registered here; all
            // others are skipped.
            if (plugin.getApkDir().indexOf("app_p_a") != -1) {
                LogUtil.i(TAG, "register outside plugin", pluginName);
                registerPlugin(pluginName, plugin.getApkFile());
            }
        }
    }

    /**
     * 从插件包中读取路由信息并注册
     *
     * @param pluginName 插件名称
     * @param plugin     插件jar包
     */
    public static void registerPlugin(String pluginName, File plugin) {
        if (!RouterEnv.instance().hasPluginFramework) {
            LogUtil.trace(TAG, "there is no plugin framework, skip register", pluginName);
            return;
        }
        // A null or missing file is only logged and leaves the table unchanged.
        if (plugin == null || !plugin.exists()) {
            LogUtil.trace(TAG, "file not exist ->", plugin == null ? null : plugin.getPath());
            return;
        }

        LogUtil.trace(TAG, "plugin", pluginName, "register start ->", plugin.getPath());
        final long begin = System.nanoTime();
        int count = 0;
        // try-with-resources closes the archive; an exception while reading stops the scan, keeps
        // the routes already inserted and is logged and reported below, with count showing how
        // many got in.
        try (ZipFile zipFile = new ZipFile(plugin)) {
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry entry = entries.nextElement();
                String fileName = entry.getName();
                // Every entry whose name starts with "META-INF" and ends with "RouterInfo" is
                // read, so several such files in one archive all contribute routes.
                if (fileName.startsWith("META-INF") && fileName.endsWith(PLUGIN_ROUTE_INFO)) {
                    final InputStream is = zipFile.getInputStream(entry);
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                    String lineText;
                    while ((lineText = reader.readLine()) != null) {
                        final RouteCell route = RouteCell.parseFromString(lineText);
                        // A cell without its own plugin column falls back to the name of the
                        // plugin being registered.
                        if (TextUtils.isEmpty(route.plugin)) {
                            route.plugin = pluginName;
                        }
                        LogUtil.d(TAG, pluginName, " insert data ->", lineText);
                        // routeTable is a UriPathTree, whose insert overwrites the target of an
                        // identical path already stored.
                        routeTable.insert(route.key, route);
                        count++;
                    }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(e, TAG, "unzip plugin jar failed");
            CustomerErrorUtil.simpleUpload("RouterRegisterPluginFailed",
                    TAG, "unzip plugin jar failed", e);
        }
        LogUtil.costTrace(TAG, "plugin " + pluginName + " register end, count " + count, begin);
    }

    /**
     * 路由表查询
     *
     * @param path 路由key
     * @return 路由项
     */
    public static RouteCell search(String path) {
        return routeTable.search(path);
    }

    /**
     * 加载类
     *
     * @param plugin    插件名称
     * @param className 类名
     * @return 找到的类
     */
    public static Class loadClass(String plugin, String className) {
        // The cache is keyed by class name alone; the plugin argument is not part of the key.
        final Object targetObject = targetMap.get(className);
        if (targetObject instanceof Class) {
            return (Class) targetObject;
        }
        // Reuses a loader cached by an earlier successful load; otherwise LanvaNix is asked for
        // the plugin's loader.
        ClassLoader classLoader = classLoaderMap.get(plugin);
        if (classLoader == null) {
            classLoader = LanvaNix.fetchClassLoader(plugin);
            LogUtil.trace(TAG, "fetch plugin", plugin, "classloader end.");
        }
        if (classLoader == null) {
            LogUtil.trace(TAG, "load", plugin, "classloader failed.");
            return null;
        }
        Class clz = null;
        try {
            clz = classLoader.loadClass(className);
            // Loader and class are cached only after loadClass succeeds; on ClassNotFoundException
            // nothing is cached and null is returned after reporting.
            classLoaderMap.put(plugin, classLoader);
            targetMap.put(className, clz);
            LogUtil.i(TAG, "load class end", className);
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, "not find class", className, "in plugin", plugin, "e->", e.toString());
            CustomerErrorUtil.simpleUpload("loadPluginClassFailure",
                    TAG, "not find class " + className + " in plugin " + plugin, e);
        }
        return clz;
    }

    /**
     * 加载方法
     *
     * @param pluginName 插件名称
     * @param target     目标，格式为 类名#方法名
     * @return 找到的方法，找不到时返回 null
     */
    static Method loadMethod(String pluginName, String target) {
        // The method cache key is the whole target string, e.g. "com.demo.Home#open".
        final Object method = targetMap.get(target);
        if (method instanceof Method) {
            return (Method) method;
        }
        // Part 0 is the class name handed to loadClass and part 1 the method name:
        // "com.demo.Home#open" yields "com.demo.Home" and "open".
        String[] classAndMethodName = target.split("#");
        final Class cls = loadClass(pluginName, classAndMethodName[0]);
        if (cls == null) {
            return null;
        }
        final Method[] declaredMethods = cls.getDeclaredMethods();
        // Matches by name only, so with overloads the first one getDeclaredMethods returns is used
        // and cached; inherited methods are not searched.
        for (Method declaredMethod : declaredMethods) {
            if (declaredMethod.getName().equals(classAndMethodName[1])) {
                targetMap.put(target, declaredMethod);
                LogUtil.i(TAG, "load method", classAndMethodName[1], " in class", classAndMethodName[0]);
                return declaredMethod;
            }
        }
        LogUtil.trace(TAG, "not load method in plugin", pluginName, " target->", target);
        return null;
    }
}
