/*
 * Wraps the process-wide default EventBus and mirrors each register, unregister and post to
 * Factory under the plugin name given to init. Until init runs, sPluginName is null and only the
 * local bus is used. register subscribes locally before telling Factory, and unregister tells
 * Factory before removing the local subscription. Both forward the subscriber's type names from
 * EventBusUtil.
 */
package com.cydetec.i.eventbus;

import com.cydetec.i.Factory;

import org.greenrobot.eventbus.EventBus;

/**
 * 1.注册事件总线
 * 2.反注册事件总线
 * 3.发布事件总线
 */
public class PluginEventBus {

    public final static String EVENTBUS_SERVICE_PRIFIX = "eventbus_service";
    //事件总线服务的名字
    public static String sEventBusServiceName = null;
    //当前插件名字
    private static String sPluginName = null;

    /**
     * 初始化化。
     *          当前插件名字、
     *          事件总线服务的名字
     * @param pluginName 当前插件名字
     */
    public static void init(String pluginName) {
        sPluginName = pluginName;
        // For example, init("chat") gives "eventbus_service_chat".
        sEventBusServiceName = EVENTBUS_SERVICE_PRIFIX + "_" + sPluginName;
    }

    public static String getPluginName() {
        return sPluginName;
    }

    public static String getsEventBusServiceName() {
        return sEventBusServiceName;
    }

    /**
     * 注册一个对象，并通知外部对象订阅
     * @param subscribe 上层注册的订阅者
     */
    public static void register(Object subscribe) {
        if (subscribe!=null) {
            EventBus.getDefault().register(subscribe);
            if (sPluginName != null) {
                //根据注册者，得到需要订阅的类型名
                String[] typeNames = EventBusUtil.getTypeNames(subscribe);
                // A null result from EventBusUtil means Factory is not told, though the local
                // registration above still stands.
                if (typeNames != null) {//通知外部对象订阅
                    Factory.register(sPluginName, typeNames);
                }
            }
        }
    }

    /**
     * 反注册一个对象，并通知外部对象反订阅
     * @param subscribe 上层注册的订阅者
     */
    public static void unregister(Object subscribe) {
        if (subscribe!=null) {
            //通知外部对象反订阅
            if (sPluginName != null) {
                String[] typeNames = EventBusUtil.getTypeNames(subscribe);
                if (typeNames != null) {
                    Factory.unregister(sPluginName, typeNames);
                }
            }
            EventBus.getDefault().unregister(subscribe);
        }
    }

    public static void post(Object event) {
        // The event always reaches the local bus. Factory receives it only after init and only
        // when it is non-null.
        EventBus.getDefault().post(event);
        if (sPluginName != null && event != null) {
            Factory.post(sPluginName, event);
        }
    }
}
