package com.cydetec.i;

/**
 * Plugin side of the plugin framework's event relay: forwards a plugin's EventBus subscriptions and
 * events to the host so other plugins get them. This app loads no plugins and has no host relay,
 * so there is nobody to forward to and these calls do nothing.
 */
public final class Factory {
    private Factory() {
    }

    public static void register(String pluginName, String[] typeNames) {
    }

    public static void unregister(String pluginName, String[] typeNames) {
    }

    public static void post(String pluginName, Object event) {
    }
}
