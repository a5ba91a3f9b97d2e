package com.cydetec.ljdataunion;

import android.content.Context;

import com.cydetec.ljdataunion.listener.DigitalUnionDependency;

/**
 * Entry of the device-fingerprint service. Its vendor SDK and server can't be had, so no
 * fingerprint is ever produced and saveDigitalUnionData is not called.
 */
public final class DigitalUnionManager {
    private static DigitalUnionDependency sDependency;

    private DigitalUnionManager() {
    }

    public static void initDigitalUnion(Context context, DigitalUnionDependency dependency) {
        sDependency = dependency;
    }
}
