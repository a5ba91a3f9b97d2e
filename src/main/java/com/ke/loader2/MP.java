package com.ke.loader2;

import com.ke.lanvanix.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;

/** Installed-plugin registry of the plugin loader. This app installs no plugins. */
public final class MP {
    private MP() {
    }

    /**
     * Always a new empty list, whatever clone says, so callers may change it.
     */
    public static List<PluginInfo> getPlugins(boolean clone) {
        return new ArrayList<>();
    }
}
