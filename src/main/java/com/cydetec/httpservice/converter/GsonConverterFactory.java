package com.cydetec.httpservice.converter;

import com.google.gson.Gson;

/**
 * The Gson converter factory under this library's second name; it hands out
 * com.torneza.newlink.httpservice.converter.GsonConverterFactory, which does the work.
 */
public final class GsonConverterFactory {
    private GsonConverterFactory() {
    }

    public static com.torneza.newlink.httpservice.converter.GsonConverterFactory create(Gson gson) {
        return com.torneza.newlink.httpservice.converter.GsonConverterFactory.create(gson);
    }
}
