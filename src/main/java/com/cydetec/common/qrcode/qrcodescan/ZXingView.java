/*
 * Decodes QR codes from camera preview frames with a ZXing MultiFormatReader. The constructor
 * configures the reader once to look only for QR codes and to read their text as UTF-8.
 * processData has the frame-decoding signature of ProcessDataTask's Delegate and returns the
 * decoded text, or null when nothing is found.
 */
package com.cydetec.common.qrcode.qrcodescan;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/** The QR code scanner: decodes preview frames with ZXing. */
public class ZXingView extends QRCodeView {
    private final MultiFormatReader mReader = new MultiFormatReader();

    public ZXingView(Context context) {
        this(context, null);
    }

    public ZXingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);
    }

    @Override
    public String processData(byte[] data, int width, int height, boolean isRetry) {
        try {
            // The whole frame is the luminance area (offset 0,0, full width and height), not
            // mirrored. Only the Y plane at the start of the array is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // The reset runs after every attempt, whether or not it found a code, so state kept by
            // decodeWithState doesn't carry over into the next frame.
            mReader.reset();
        }
    }
}
