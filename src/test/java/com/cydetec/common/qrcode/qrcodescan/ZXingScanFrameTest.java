/*
 * ZXingView is checked on a Robolectric device that reports a camera. One test writes a QR code
 * into the luminance plane of a preview-sized buffer and expects processData to return the encoded
 * text, then expects null from an all-zero buffer. The other test queues a delayed runnable on the
 * handler from HandlerFactory.getMaxPriorityHandler, builds a new scanner, and checks that the
 * runnable is still queued.
 */
package com.cydetec.common.qrcode.qrcodescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.cydetec.common.qrcode.HandlerFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A preview frame holding a QR code decodes to its text; a blank frame gives nothing; scanners share one work thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZXingScanFrameTest {
    @Test
    public void decodesQrCodeFromPreviewFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ZXingView view = new ZXingView(app);

        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode("visit:12345", BarcodeFormat.QR_CODE, size, size);
        // A YUV 4:2:0 frame length: 240*240 = 57600 luma bytes plus half that again for chroma,
        // 86400 in all. Only the luma plane is written and the chroma bytes stay zero.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // BitMatrix.get takes column then row, while the frame is row-major. A dark module
                // becomes luminance 0 and a light one becomes 255.
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        assertEquals("visit:12345", view.processData(frame, size, size, false));
        // A zero-filled frame is uniformly black, so it holds no code to find.
        assertNull(view.processData(new byte[size * size * 3 / 2], size, size, false));
    }

    @Test
    public void anotherScannerLeavesTheWorkQueuedOnTheSharedThread() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Handler handler = HandlerFactory.getMaxPriorityHandler();
        Runnable queued = () -> { };
        // The two-second delay keeps the runnable pending while the second scanner is constructed.
        handler.postDelayed(queued, 2000);

        new ZXingView(app);

        // Constructing another ZXingView must not remove work that someone else queued on this
        // same handler.
        assertTrue(handler.hasCallbacks(queued));
    }
}
