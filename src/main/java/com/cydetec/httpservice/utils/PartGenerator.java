package com.cydetec.httpservice.utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds multipart parts for uploads.
 */
public final class PartGenerator {
    private PartGenerator() {
    }

    /**
     * A form-data part named {@code name} holding the file's bytes under its file name.
     */
    public static MultipartBody.Part createPartFromFile(String name, File file) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }
}
