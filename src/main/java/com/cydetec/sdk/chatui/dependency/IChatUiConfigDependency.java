package com.cydetec.sdk.chatui.dependency;

/** The app's configuration switches for the chat UI, by name. */
public interface IChatUiConfigDependency {

    /**
     * The proxy answers every page switch through this call, by name.
     */
    boolean getConfigBooleanValue(String configName, boolean defaultValue);
}
