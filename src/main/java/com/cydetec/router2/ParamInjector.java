package com.cydetec.router2;

/** Copies a screen's intent extras into its fields; generated as &lt;Screen&gt;$$Router$$ParamInjector. */
public interface ParamInjector {
    void inject(Object instance);
}
