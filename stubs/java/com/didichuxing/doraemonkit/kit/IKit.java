/*
 * Stand-in for DoraemonKit's IKit (com.didichuxing.doraemonkit), which no registry serves: one tool in the debug
 * panel, run when tapped.
 */
package com.didichuxing.doraemonkit.kit;

import android.content.Context;

public interface IKit {
    void onClick(Context context);
}
