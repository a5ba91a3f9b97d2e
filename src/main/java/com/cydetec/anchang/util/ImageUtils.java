package com.cydetec.anchang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers: Base64 of a picture for upload (getImageSize then gives that picture's byte count), thumbnails
 * turned upright by their EXIF angle, and saving a bitmap to the pictures folder.
 */
public class ImageUtils {
    /**
     * Set by every getBase64StringByFilePath call and shared by all callers. getImageSize gives
     * the latest call's value, so read it right after encoding.
     */
    private static long sLastImageSize;

    /** The extension of a file path without the dot ("" when there is none). */
    public static String getExtName(String path) {
        // The last dot anywhere in the path counts: "a/b.jpg" gives "jpg"; null or no dot gives
        // "".
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    /** The file's bytes as Base64 (no line breaks); "" when it cannot be read. */
    public static String getBase64StringByFilePath(String path) {
        File file = new File(path);
        // The array is sized from the file length taken before reading.
        byte[] data = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int off = 0;
            int n;
            // read may return fewer bytes than asked, so reading goes on until the array is full
            // or the stream ends.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            // The recorded size is the array length, the file length taken above.
            sLastImageSize = data.length;
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtils.e("ImageUtils", e.getMessage());
            // A failed read resets the size to 0, so getImageSize never reports a previous
            // picture.
            sLastImageSize = 0;
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The byte count of the picture last read by getBase64StringByFilePath. */
    public static String getImageSize() {
        return String.valueOf(sLastImageSize);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and takes no quality setting, so the 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycled only after compress has copied the pixels; the bitmap cannot be drawn
        // afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /** The rotation (0, 90, 180, 270) that the picture's EXIF orientation asks for. */
    public static int readPictureDegree(String path) {
        try {
            // A picture without the tag counts as normal and so gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored orientations also give 0; only plain rotations are undone.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF cannot be read is treated as upright.
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // Angle 0 or a null bitmap returns the same object. Otherwise a new bitmap comes back and
        // the original is not recycled.
        if (angle == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // true filters the pixels, so angles that are not multiples of 90 come out smooth.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A picture decoded at a reduced size: about 200 pixels wide when small, else about 480. */
    public static Bitmap createImageThumbnail(String path, Context context, boolean small) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are held for a large picture.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int target = small ? 200 : 480;
        int sample = 1;
        // Halves while the width stays at or above the target: 4000 wide, target 480, gives sample
        // 8, about 500 wide. Height is not checked. An undecodable file leaves outWidth at -1, so
        // the sample stays 1 and the decode returns null.
        while (options.outWidth / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Saves the bitmap as a JPEG in the pictures folder, lets the gallery know, and tells the user. */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            // mkdirs is not checked; a folder that cannot be made ends in the failure toast.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // The media scan makes the new file show in gallery apps.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            Toast.makeText(context, "图片已保存", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
