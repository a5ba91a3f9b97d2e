/*
 * ProgressRequestBody wraps an OkHttp body and reports written, total and done to a listener. The
 * body is written twice, first to a throwaway Buffer and then to the request Buffer. Each write
 * must deliver the full bytes and report progress counted afresh.
 */
package com.torneza.newlink.libbase.net.upload;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

/** An upload body that reports its progress: each write, as a logging interceptor's and then the real request's. */
public class UploadProgressTest {

    @Test
    public void eachWriteSendsTheWholeBodyToItsOwnSinkAndCountsFromZero() throws Exception {
        final List<String> progress = new ArrayList<>();
        ProgressRequestBody body = new ProgressRequestBody(RequestBody.create(MediaType.parse("image/jpeg"), "photo"),
                (written, total, done) -> progress.add(written + "/" + total + " " + done));

        body.writeTo(new Buffer());
        Buffer request = new Buffer();
        body.writeTo(request);

        assertEquals("photo", request.readUtf8());
        // "photo" is 5 bytes, so both writes report 5/5. A second 5/5 rather than 10/5 shows that
        // the count restarts at zero on each write.
        assertEquals("[5/5 true, 5/5 true]", progress.toString());
    }
}
