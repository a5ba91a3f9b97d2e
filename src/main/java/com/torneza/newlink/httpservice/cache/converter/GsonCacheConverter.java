package com.torneza.newlink.httpservice.cache.converter;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Writes cache entries as UTF-8 JSON and reads them back.
 */
public class GsonCacheConverter {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Gson gson;

    public GsonCacheConverter() {
        this(new Gson());
    }

    public GsonCacheConverter(Gson gson) {
        this.gson = gson;
    }

    public <T> T read(InputStream source, Type type) {
        Reader reader = new InputStreamReader(source, UTF_8);
        return gson.fromJson(reader, type);
    }

    public boolean write(OutputStream sink, Object data) {
        try {
            Writer writer = new OutputStreamWriter(sink, UTF_8);
            gson.toJson(data, writer);
            writer.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
