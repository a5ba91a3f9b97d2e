/*
 * Holds process-wide HTTP logging settings in the static fields of Settings: a tag, a response-log
 * switch and a general logging switch. The synchronized setters write one field and return the
 * single HttpService instance so calls can be chained, e.g.
 * HttpService.loggable(false).setHttpTAG("NET"). The chained calls still resolve to the static
 * methods. The static getters read the same fields without locking. Defaults are tag "HTTP" with
 * both switches on. Each method defers to PatchProxy first.
 */
package com.torneza.newlink.httpservice.client;

import com.torneza.newlink.httpservice.utils.Util;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HttpService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so SingletonHolder's field is the only instance.
     */
    private HttpService() {
    }

    public synchronized static HttpService loggable(boolean debug) {
        // The boolean is passed to the proxy as a Byte, 1 for true and 0 for false.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 254, new Class[]{boolean.class}, HttpService.class);
        if (patchProxyResult.isSupported) {
            return (HttpService) patchProxyResult.result;
        }
        Settings.sLoggable = debug;
        return SingletonHolder.instance;
    }

    public synchronized static HttpService setHttpTAG(String tag) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 255, new Class[]{String.class}, HttpService.class);
        if (patchProxyResult.isSupported) {
            return (HttpService) patchProxyResult.result;
        }
        // The tag goes through Util.checkNotNull before it replaces the current one.
        Util.checkNotNull(tag, "tag == null");
        Settings.sHttpTag = tag;
        return SingletonHolder.instance;
    }

    public synchronized static HttpService enableResponseLog(boolean enable) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 256, new Class[]{boolean.class}, HttpService.class);
        if (patchProxyResult.isSupported) {
            return (HttpService) patchProxyResult.result;
        }
        Settings.sEnableResponseLog = enable;
        return SingletonHolder.instance;
    }

    /**
     * Not synchronized and the fields are not volatile, so a reader on another thread may briefly
     * see the value from before a setter ran.
     */
    public static String getHttpTAG() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 257, new Class[0], String.class);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : Settings.sHttpTag;
    }

    /**
     * The no-argument overload reads the switch; the boolean overload writes it.
     */
    public static boolean enableResponseLog() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 258, new Class[0], Boolean.TYPE);
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : Settings.sEnableResponseLog;
    }

    public static boolean loggable() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 259, new Class[0], Boolean.TYPE);
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : Settings.sLoggable;
    }

    /**
     * Holder idiom: the JVM creates the instance when this class is first initialized, which is
     * the first setter call.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static HttpService instance = new HttpService();
    }


    /**
     * Fields are written only by the synchronized setters and read by the static getters.
     */
    private static class Settings {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static String sHttpTag = "HTTP";
        private static boolean sEnableResponseLog = true;
        private static boolean sLoggable = true;
    }
}
