/*
 * Opens driving directions between two points, either in an installed map app or in a web page.
 * goToNavigation checks installed packages with isAvilible and prefers com.autonavi.minimap, then
 * com.baidu.BaiduMap, and otherwise falls back to a web page. Each open method builds a URI string
 * with its matching get…Uri helper or inline, wraps it in an Intent and passes it to
 * Context.startActivity. map_bd2hx and map_hx2bd are a pair of coordinate shifts, and map_bd2hx is
 * applied before coordinates reach the com.autonavi.minimap app or the maps.google.com URL. Every
 * method first offers its arguments to PatchProxy.proxy with the shared changeQuickRedirect field
 * and returns early when that call reports isSupported.
 */
package com.cydetec.sdk.chatui.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转主流地图app进行导航
 */
public class MapUtils {
    /**
     * Shared by every method in the class: each passes it to PatchProxy.proxy, and whatever it
     * holds decides whether that call is redirected before the method's own code runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag for the Logg.e calls in the catch blocks; it holds the simple class name,
     * "MapUtils".
     */
    private static String TAG = MapUtils.class.getSimpleName();

    private static void showToast(Context context) {
        // When PatchProxy.proxy reports isSupported, the redirected call has already done the work
        // and this body is skipped; the same guard opens every method below.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 12702, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The message text comes from the string resource chatui_has_no_map, looked up through the
        // caller's context, so context must not be null here.
        ToastUtil.toast(context, context.getString(R.string.chatui_has_no_map));
    }

    /**
     * 跳转导航
     *
     * @param context Context
     * @param srcLat  开始的纬度
     * @param srcLng  开始的经度
     * @param srcName 开始的名字
     * @param endLat  终点的纬度
     * @param endLng  终点的经度
     * @param endName 终点的名字
     */
    public static void goToNavigation(Context context, double srcLat, double srcLng, String srcName, double endLat, double endLng, String endName) {
        // Picks the first target in a fixed order: com.autonavi.minimap, then com.baidu.BaiduMap,
        // then the web page, so with both apps installed only the first is used. The same raw
        // coordinates go to every branch, and only openGDMap converts them with map_bd2hx.
        if (PatchProxy.proxy(new Object[]{context, new Double(srcLat), new Double(srcLng), srcName, new Double(endLat), new Double(endLng), endName}, null, changeQuickRedirect, true, 12690, new Class[]{Context.class, Double.TYPE, Double.TYPE, String.class, Double.TYPE, Double.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The host app's app_name string identifies the caller to the app branches
        // (sourceApplication or src); the web branch does not use it.
        String applicationName = context
                .getString(R.string.app_name);
        // Each isAvilible call reads the full installed-package list, so when the first app is
        // missing the list is read a second time.
        if (isAvilible(context, "com.autonavi.minimap")) {
            openGDMap(context, srcLat, srcLng, srcName, endLat, endLng, endName,
                    applicationName);
        } else if (isAvilible(context, "com.baidu.BaiduMap")) {
            openBaiduMap(context, srcLat, srcLng, srcName, endLat, endLng,
                    endName, applicationName);
        } else {
            // This branch has no try/catch, so if no activity can open the http URI, the exception
            // from startActivity reaches the caller.
            openGDWebMap(context, srcLat, srcLng, srcName, endLat, endLng,
                    endName);

        }
    }

    /**
     * 高德外部调用
     *
     * @param sourceApplication 第三方调用应用名称
     * @param sourceLat         开始的纬度
     * @param sourceLng         开始的经度
     * @param sourceName        开始的名字
     * @param endLat            终点的纬度
     * @param endLng            终点的经度
     * @param endName           终点的名字
     * @return uri
     */
    public static String getGdMapUri(String sourceApplication,
                                     String sourceLat, String sourceLng, String sourceName, String endLat,
                                     String endLng, String endName) {
        // PatchProxy returns a result holder; when isSupported is true, its result field replaces
        // the formatted string entirely.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceApplication, sourceLat, sourceLng, sourceName, endLat, endLng, endName}, null, changeQuickRedirect, true, 12691, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Positional %n$s markers place each argument in order, and values go in exactly as given,
        // with no URL encoding. Example: ("Chat", "39.9", "116.4", "A", "40.0", "116.5", "B")
        // yields
        // ...sourceApplication=Chat&slat=39.9&slon=116.4&sname=A&dlat=40.0&dlon=116.5&dname=B&dev=0&m=0&t=2.
        String uriString = String
                .format("androidamap://route?"
                                + "sourceApplication=%1$s&slat=%2$s&slon=%3$s&sname=%4$s"
                                + "&dlat=%5$s&dlon=%6$s&dname=%7$s&dev=0&m=0&t=2",
                        sourceApplication, sourceLat, sourceLng, sourceName,
                        endLat, endLng, endName);
        return uriString;
    }

    /**
     * 调起高德地图导航功能，出错时只记录日志
     */
    public static void openGDMap(Context mContext, double sourceLat,
                                 double sourceLng, String sourceName, double endLat, double endLng,
                                 String endName, String applicationName) {
        if (PatchProxy.proxy(new Object[]{mContext, new Double(sourceLat), new Double(sourceLng), sourceName, new Double(endLat), new Double(endLng), endName, applicationName}, null, changeQuickRedirect, true, 12692, new Class[]{Context.class, Double.TYPE, Double.TYPE, String.class, Double.TYPE, Double.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both points pass through map_bd2hx before formatting; index 0 of each result is latitude
        // and index 1 longitude, matching slat/slon and dlat/dlon.
        double[] sourceMap = map_bd2hx(sourceLat, sourceLng);
        double[] endMap = map_bd2hx(endLat, endLng);
        try {
            // String.valueOf prints the double in full, so 39.9 becomes "39.9", but magnitudes
            // below 0.001 switch to E notation (0.0001 becomes "1.0E-4"), which then goes into the
            // URI as is.
            String uriString = getGdMapUri(applicationName, String.valueOf(sourceMap[0]),
                    String.valueOf(sourceMap[1]), sourceName, String.valueOf(endMap[0]),
                    String.valueOf(endMap[1]), endName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Setting the package limits resolution to com.autonavi.minimap, so no other handler
            // of the androidamap scheme can open it; if that app is absent, startActivity throws
            // and the catch below handles it.
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uriString));
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no matching activity, ends here: it is logged, the user gets no
            // feedback, and the method returns normally.
            Logg.e(TAG, "openGDMap error", e);
        }
    }

    /**
     * 在高德的h5页面进行导航
     *
     * @param mContext   Context
     * @param sourceLat  开始的纬度
     * @param sourceLng  开始的经度
     * @param sourceName 开始的名字
     * @param endLat     终点的纬度
     * @param endLng     终点的经度
     * @param endName    终点的名字
     */
    public static void openGDWebMap(Context mContext, double sourceLat,
                                    double sourceLng, String sourceName, double endLat, double endLng,
                                    String endName) {
        if (PatchProxy.proxy(new Object[]{mContext, new Double(sourceLat), new Double(sourceLng), sourceName, new Double(endLat), new Double(endLng), endName}, null, changeQuickRedirect, true, 12693, new Class[]{Context.class, Double.TYPE, Double.TYPE, String.class, Double.TYPE, Double.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The from and to values are longitude, then latitude, then name, the reverse of the
        // parameter order; coordinates are not converted, and names are concatenated without
        // encoding before Uri.parse.
        Uri uri = Uri.parse("http://uri.amap.com/navigation?from="
                + sourceLng + "," + sourceLat + "," + sourceName + "to="
                + endLng + "," + endLat + "," + endName
                + "&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0");
        // No package is set, so the system picks whichever app handles http URIs; with none,
        // startActivity throws to the caller, since there is no try/catch here.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    /**
     * 百度地图app的intent uri，用 Intent.parseUri(uri, 0) 解析后启动
     *
     * @param originLat  起点纬度
     * @param originLng  起点经度
     * @param originName 起点名称
     * @param destLat    终点纬度
     * @param destLng    终点经度
     * @param destName   终点名称
     * @param region     区域
     * @param src        识别来源，app名称
     * @return Uri
     */
    public static String getBaiduMapUri(String originLat, String originLng,
                                        String originName, String destLat, String destLng,
                                        String destName, String region, String src) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originLat, originLng, originName, destLat, destLng, destName, region, src}, null, changeQuickRedirect, true, 12694, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The part after # is the intent-URI suffix read by Intent.parseUri:
        // package=com.baidu.BaiduMap pins the target app and scheme=bdapp becomes the data scheme
        // in place of intent. With region "" and src "Chat", the query ends
        // ...mode=driving&region=&src=Chat before that suffix.
        String uriString = String
                .format("intent://map/direction?"
                                + "origin=latlng:%1$s,%2$s|name:%3$s&destination=latlng:%4$s,%5$s|name:%6$s&"
                                + "mode=driving&region=%7$s&src=%8$s"
                                + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                        originLat, originLng, originName, destLat, destLng,
                        destName, region, src);
        return uriString;
    }

    /**
     * 百度地图app导航
     */
    public static void openBaiduMap(Context mContext, double sourceLat,
                                    double sourceLng, String sourceName, double endLat, double endLng,
                                    String endName, String applicationName) {
        if (PatchProxy.proxy(new Object[]{mContext, new Double(sourceLat), new Double(sourceLng), sourceName, new Double(endLat), new Double(endLng), endName, applicationName}, null, changeQuickRedirect, true, 12695, new Class[]{Context.class, Double.TYPE, Double.TYPE, String.class, Double.TYPE, Double.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Coordinates go in unconverted, unlike in openGDMap, and region is always the empty
            // string. A malformed string makes parseUri throw URISyntaxException, which is caught
            // and only logged, as is a failed launch.
            Intent intent = Intent.parseUri(getBaiduMapUri(String.valueOf(sourceLat), String.valueOf(sourceLng),
                    sourceName, String.valueOf(endLat), String.valueOf(endLng), endName, "",
                    applicationName), 0);
            mContext.startActivity(intent); // 启动调用
        } catch (Exception e) {
            Logg.e(TAG, "openBaiduMap error", e);
        }


    }


    /**
     * 百度地图web
     *
     * @param originLat  起点纬度
     * @param originLng  起点经度
     * @param originName 起点名称
     * @param destLat    终点纬度
     * @param destLng    终点经度
     * @param destName   终点名称
     * @param region     区域
     * @param src        识别来源，app名称
     * @return Uri
     */
    public static String getWebBaiduMapUri(String originLat, String originLng,
                                           String originName, String destLat, String destLng,
                                           String destName, String region, String src) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originLat, originLng, originName, destLat, destLng, destName, region, src}, null, changeQuickRedirect, true, 12696, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same fields and order as getBaiduMapUri, but as an http page with output=html and no
        // intent suffix, so it opens in whatever handles http rather than in a specific app.
        String uriString = String
                .format("http://api.map.baidu.com/direction?"
                                + "origin=latlng:%1$s,%2$s|name:%3$s&destination=latlng:%4$s,%5$s|name:%6$s&"
                                + "mode=driving&region=%7$s&output=html&src=%8$s",
                        originLat, originLng, originName, destLat, destLng,
                        destName, region, src);
        return uriString;
    }

    /**
     * 百度地图web
     */
    public static void openBaiduWebMap(Context mContext, double sourceLat,
                                       double sourceLng, String sourceName, double endLat, double endLng,
                                       String endName, String region, String applicationName) {
        if (PatchProxy.proxy(new Object[]{mContext, new Double(sourceLat), new Double(sourceLng), sourceName, new Double(endLat), new Double(endLng), endName, region, applicationName}, null, changeQuickRedirect, true, 12697, new Class[]{Context.class, Double.TYPE, Double.TYPE, String.class, Double.TYPE, Double.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }


        // Coordinates pass through String.valueOf unconverted and region is whatever the caller
        // gives; as in openGDWebMap, a missing handler makes startActivity throw to the caller.
        Uri uri = Uri.parse(getWebBaiduMapUri(String.valueOf(sourceLat), String.valueOf(sourceLng),
                sourceName, String.valueOf(endLat), String.valueOf(endLng), endName, region,
                applicationName));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);

    }


    /**
     * 调起google地图导航功能
     */
    public static void openGoogleMap(Context mContext, double sourceLat,
                                     double sourceLng, String sourceName, double endLat, double endLng,
                                     String endName) {
        if (PatchProxy.proxy(new Object[]{mContext, new Double(sourceLat), new Double(sourceLng), sourceName, new Double(endLat), new Double(endLng), endName}, null, changeQuickRedirect, true, 12698, new Class[]{Context.class, Double.TYPE, Double.TYPE, String.class, Double.TYPE, Double.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Coordinates are converted with map_bd2hx as in openGDMap, and the saddr and daddr pairs
        // below are written latitude first, from index 0.
        double[] sourceMap = MapUtils.map_bd2hx(sourceLat, sourceLng);
        double[] endMap = MapUtils.map_bd2hx(endLat, endLng);
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr="
                            + sourceMap[0] + "," + sourceMap[1]
                            + "&daddr=" + endMap[0] + "," + endMap[1]));
            // With com.google.android.apps.maps installed, setClassName sends the intent straight
            // to its MapsActivity; otherwise the plain http intent goes to any handler. If neither
            // can be started, the catch logs the error.
            if (isAvilible(mContext, "com.google.android.apps.maps")) {
                intent.addFlags(0);
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
            }
            mContext.startActivity(intent);

        } catch (Exception e) {
            Logg.e(TAG, "openGoogleMap error", e);
        }

    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param context     Context
     * @param packageName 应用包名
     * @return 是否已安装
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Reads the whole installed-package list and checks membership, so every call repeats the
        // scan and its cost grows with the number of installed apps.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 12699, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        final List<String> packageNames = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Reached only with a non-null list; with null, packageNames stays empty and the
            // contains check below yields false.
            for (int i = 0; i < packageInfos.size(); i++) {
                final String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * 火星坐标转换为百度坐标
     *
     * @param gg_lat 纬度
     * @param gg_lon 经度
     */
    public static double[] map_hx2bd(double gg_lat, double gg_lon) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(gg_lat), new Double(gg_lon)}, null, changeQuickRedirect, true, 12700, new Class[]{Double.TYPE, Double.TYPE}, double[].class);
        if (result.isSupported) {
            return (double[]) result.result;
        }
        double x_pi = Math.PI * 3000.0 / 180.0;
        // x is longitude and y latitude, and the point is taken in polar form: z is its distance
        // from (0,0) and theta its angle, each nudged by a small term that depends on the other
        // coordinate.
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        // After converting back, fixed offsets are added: 0.0065 to longitude and 0.006 to
        // latitude. Worked case: input (0, 0) gives z = 0 and theta = 0.000003, so the result is
        // {0.006, 0.0065}.
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        // The array is latitude first, the reverse of the x/y order used in the calculation.
        double[] points = {bd_lat, bd_lon};
        return points;

    }

    /**
     * 百度坐标转换为火星坐标
     *
     * @param bd_lat 纬度
     * @param bd_lon 经度
     */
    public static double[] map_bd2hx(double bd_lat, double bd_lon) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(bd_lat), new Double(bd_lon)}, null, changeQuickRedirect, true, 12701, new Class[]{Double.TYPE, Double.TYPE}, double[].class);
        if (result.isSupported) {
            return (double[]) result.result;
        }
        double x_pi = Math.PI * 3000.0 / 180.0;
        // Removes the same offsets map_hx2bd adds, then subtracts the nudges it adds, so it
        // approximately undoes map_hx2bd. Worked case: (0.006, 0.0065) gives x = y = 0 and z = 0,
        // so the result is {0, 0}, recovering the origin from the map_hx2bd example.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        // Index 0 is latitude and index 1 longitude; openGDMap and openGoogleMap read it in that
        // order.
        double[] points = {gg_lat, gg_lon};
        return points;
    }
}
