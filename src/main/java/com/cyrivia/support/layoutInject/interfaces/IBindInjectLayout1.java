package com.cyrivia.support.layoutInject.interfaces;

/**
 * A view, screen or holder that names its layout resource.
 */
public interface IBindInjectLayout1 {
    int requestLayoutId();
}
