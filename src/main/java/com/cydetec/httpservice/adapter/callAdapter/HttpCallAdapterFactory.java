package com.cydetec.httpservice.adapter.callAdapter;

/**
 * The HttpCall adapter factory under this library's second name; the work is in
 * com.torneza.newlink.httpservice.adapter.callAdapter.HttpCallAdapterFactory, whose create()
 * methods and Callback this name inherits.
 */
public class HttpCallAdapterFactory extends com.torneza.newlink.httpservice.adapter.callAdapter.HttpCallAdapterFactory {
    private HttpCallAdapterFactory() {
        super(null);
    }
}
