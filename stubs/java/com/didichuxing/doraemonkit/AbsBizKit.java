/*
 * Stand-in for DoraemonKit's AbsBizKit (com.didichuxing.doraemonkit), which no registry serves: an app-defined
 * tool of the debug panel, with its name.
 */
package com.didichuxing.doraemonkit;

import com.didichuxing.doraemonkit.kit.IKit;

public abstract class AbsBizKit implements IKit {
    public abstract String getNameStr();
}
