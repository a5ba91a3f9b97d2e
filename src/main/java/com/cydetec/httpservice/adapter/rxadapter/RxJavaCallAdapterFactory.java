package com.cydetec.httpservice.adapter.rxadapter;

/**
 * The RxJava adapter factory under this library's second name; the work is in
 * com.torneza.newlink.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory, whose create() methods
 * and Callback this name inherits.
 */
public class RxJavaCallAdapterFactory extends com.torneza.newlink.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory {
    private RxJavaCallAdapterFactory() {
        super(null);
    }
}
