/*
 * Builds a Gson whose int, long and double adapters (kind 0, 1 and 2) read every value as text and
 * parse it. Text that fails to parse becomes zero of the right boxed type, while JSON null stays
 * null.
 */
package com.torneza.newlink.httpservice.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A Gson that does not fail a whole response over one odd number field: an empty string or
 * non-numeric text where an int, long or double is expected reads as 0.
 */
public final class GsonSafeBuildUtil {
    private GsonSafeBuildUtil() {
    }

    public static Gson buildGson() {
        return new GsonBuilder()
                .registerTypeAdapter(int.class, new SafeNumber(0))
                .registerTypeAdapter(Integer.class, new SafeNumber(0))
                .registerTypeAdapter(long.class, new SafeNumber(1))
                .registerTypeAdapter(Long.class, new SafeNumber(1))
                .registerTypeAdapter(double.class, new SafeNumber(2))
                .registerTypeAdapter(Double.class, new SafeNumber(2))
                .create();
    }

    private static final class SafeNumber extends TypeAdapter<Number> {
        private final int kind;

        SafeNumber(int kind) {
            this.kind = kind;
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // A JSON number also comes back as its text here, so quoted and bare numbers go
            // through the same parse.
            String text = in.nextString();
            try {
                switch (kind) {
                    case 0:
                        // Parsed as a double and cast, so "12.7" reads as 12 and "3e2" reads as
                        // 300. A value past the int range saturates, for example "3000000000"
                        // becomes Integer.MAX_VALUE.
                        return (int) Double.parseDouble(text);
                    case 1:
                        try {
                            // Whole numbers are parsed exactly as longs; only text such as "3.5"
                            // falls back to the double path and reads as 3.
                            return Long.parseLong(text);
                        } catch (NumberFormatException notWhole) {
                            return (long) Double.parseDouble(text);
                        }
                    default:
                        return Double.parseDouble(text);
                }
            } catch (NumberFormatException e) {
                // The zero's boxed type matches the kind, so an Integer field gets an Integer. ""
                // and "abc" both land here.
                return kind == 0 ? (Number) 0 : kind == 1 ? (Number) 0L : (Number) 0d;
            }
        }
    }
}
