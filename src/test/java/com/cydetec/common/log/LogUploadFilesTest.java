/*
 * Tests LogSdk's upload path with an in-memory UploadDependency that records the file it is given
 * and reports a chosen outcome at once. Each test initialises LogSdk with a file level of INFO,
 * writes through Logg, then triggers uploadLogFiles. The two one-element arrays carry the uploaded
 * file and the reported exception from the callbacks to the assertions. Afterwards
 * Logg.getAndSwitchLogFiles shows which log files are still on disk.
 */
package com.cydetec.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.cydetec.common.log.dependency.LogDependency;
import com.cydetec.common.log.upload.UploadCallback;
import com.cydetec.common.log.upload.UploadDependency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipFile;

/** Logged lines are zipped and handed to the upload dependency; the log files go only after a successful upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadFilesTest {
    /**
     * Slot 0 holds the file passed to uploadLog; it stays null if no upload is attempted.
     */
    private final File[] mUploaded = new File[1];
    private final Exception[] mResult = new Exception[1];

    private void init() {
        LogSdk.init(RuntimeEnvironment.getApplication(), new LogDependency() {
            @Override
            public boolean isDebug() {
                return true;
            }

            @Override
            public int getFileLogLevel() {
                // Lines below INFO, such as Logg.d, are kept out of the log file, which the first
                // test checks.
                return Log.INFO;
            }
        });
    }

    private void upload(final Exception outcome) {
        LogSdk.setUploadDependency(new UploadDependency() {
            @Override
            public void uploadLog(File file, UploadCallback callback) {
                mUploaded[0] = file;
                // The outcome is reported before uploadLog returns; null stands for a successful
                // upload, an exception for a failed one.
                callback.onUploadFinished(outcome);
            }
        });
        LogSdk.uploadLogFiles(new UploadCallback() {
            @Override
            public void onUploadFinished(Exception e) {
                mResult[0] = e;
            }
        });
    }

    /**
     * Concatenates every entry of the archive, decoded as UTF-8 in the zip's entry order, so
     * assertions can search all the logged text at once.
     */
    private static String zipText(File zip) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (ZipFile zf = new ZipFile(zip)) {
            for (java.util.Enumeration<? extends java.util.zip.ZipEntry> e = zf.entries(); e.hasMoreElements(); ) {
                try (InputStream in = zf.getInputStream(e.nextElement())) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        bos.write(buf, 0, n);
                    }
                    sb.append(bos.toString("UTF-8"));
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void loggedLinesAreZippedAndUploaded() throws Exception {
        init();
        Logg.i("Test", "visit %d confirmed", 42);
        Logg.d("Test", "below the file level");
        upload(null);
        assertNull(mResult[0]);
        assertNotNull(mUploaded[0]);
        String text = zipText(mUploaded[0]);
        assertTrue(text, text.contains("I/Test: visit 42 confirmed"));
        assertFalse(text, text.contains("below the file level"));
        // After a successful upload no log files remain to be switched.
        List<File> left = Logg.getAndSwitchLogFiles();
        assertEquals(0, left.size());
    }

    @Test
    public void failedUploadKeepsTheLogFiles() throws Exception {
        init();
        Logg.e("Test", "crash", new IllegalStateException("boom"));
        upload(new Exception("server down"));
        assertEquals("server down", mResult[0].getMessage());
        StringBuilder kept = new StringBuilder();
        // The kept files are plain text and are read directly, unlike the zipped upload.
        for (File f : Logg.getAndSwitchLogFiles()) {
            kept.append(new String(java.nio.file.Files.readAllBytes(f.toPath()), java.nio.charset.StandardCharsets.UTF_8));
        }
        // Both the message and the exception's text must have been written.
        assertTrue(kept.toString(), kept.toString().contains("E/Test: crash") && kept.toString().contains("boom"));
    }
}
