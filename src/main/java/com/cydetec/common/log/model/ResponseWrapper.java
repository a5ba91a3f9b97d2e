package com.cydetec.common.log.model;

import com.cydetec.common.log.service.Response;

import java.io.File;

/** The server's answer to one uploaded log file, with that file. */
public class ResponseWrapper {
    private final Response mResponse;
    private final File mFile;

    /**
     * Pairs each answer with its file, so results of separate uploads can be matched to their
     * files.
     */
    public ResponseWrapper(Response response, File file) {
        mResponse = response;
        mFile = file;
    }

    public Response getResponse() {
        return mResponse;
    }

    public File getFile() {
        return mFile;
    }
}
