package com.ke.lanvanix;

/** Plugin framework entry. This app installs no plugins, so no plugin class loader exists. */
public final class LanvaNix {
    private LanvaNix() {
    }

    /**
     * Always null; callers must cope with having no class loader for any plugin.
     */
    public static ClassLoader fetchClassLoader(String plugin) {
        return null;
    }
}
