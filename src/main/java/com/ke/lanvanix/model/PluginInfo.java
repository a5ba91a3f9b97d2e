package com.ke.lanvanix.model;

import java.io.File;

/** An installed plugin: its name, the directory it was installed to and its apk. */
public class PluginInfo {
    private final String mName;
    private final File mApkFile;

    public PluginInfo(String name, File apkFile) {
        mName = name;
        mApkFile = apkFile;
    }

    public String getName() {
        return mName;
    }

    public File getApkFile() {
        return mApkFile;
    }

    /**
     * The apk file's parent directory, or null when its path has no parent.
     */
    public String getApkDir() {
        return mApkFile.getParent();
    }
}
