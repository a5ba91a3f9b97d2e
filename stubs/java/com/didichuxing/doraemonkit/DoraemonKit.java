/*
 * Stand-in for DoraemonKit (com.didichuxing.doraemonkit), which no registry serves. The debug panel is not
 * rebuilt: install keeps the tools it is given and shows nothing.
 */
package com.didichuxing.doraemonkit;

import android.app.Application;

import com.didichuxing.doraemonkit.kit.IKit;

import java.util.ArrayList;
import java.util.List;

public class DoraemonKit {
    private static final List<IKit> KITS = new ArrayList<>();

    private DoraemonKit() {
    }

    public static void install(Application application, List<IKit> kits) {
        KITS.clear();
        if (kits != null) {
            KITS.addAll(kits);
        }
    }
}
