/*
 * Holds one parsed route entry and builds it from a text line of the form key,type,target,plugin.
 */
package com.cydetec.router2.table;

/**
 * 路由存储数据结构
 *
 */
public class RouteCell {

    /**
     * 普通跳转，可在Activity或者Fragment中调用
     */
    public static final int TYPE_NAVIGATE = 0;
    /**
     * 定义为Fragment跳转，针对于嵌套在指定Host中的Fragment跳转
     */
    public static final int TYPE_FRAGMENT = 1;
    /**
     * 远程跳转，可在ViewModel或者其他对象中调用
     */
    public static final int TYPE_CALL = 2;
    /**
     * 拦截器类型
     */
    public static final int TYPE_INTERCEPTOR = 3;

    /**
     * Stays -1 when the line has no type column; otherwise holds the parsed number.
     */
    public int type = -1;
    public String desc;
    public String plugin = "";
    public String target = "";
    public String key = "";

    public static RouteCell parseFromString(String data) {
        if (data == null || data.length() == 0) {
            // Empty or null input yields null rather than an empty cell.
            return null;
        }
        RouteCell cell = new RouteCell();
        final String[] columns = data.split(",");
        final int len = columns.length;
        if (len > 0) {
            cell.key = columns[0];
        }
        if (len > 1) {
            // A non-numeric type column throws NumberFormatException; "a/b,2,com.demo.Api#call"
            // gives type 2 with plugin left "", and columns past the fourth are ignored.
            cell.type = Integer.parseInt(columns[1]);
        }
        if (len > 2) {
            cell.target = columns[2];
        }
        if (len > 3) {
            cell.plugin = columns[3];
        }

        return cell;
    }
}
