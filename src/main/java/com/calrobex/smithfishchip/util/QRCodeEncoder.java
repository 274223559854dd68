/*
 * Renders text as a barcode bitmap. ZXing's MultiFormatWriter produces a BitMatrix of set and
 * unset modules, which is copied pixel by pixel into an ARGB bitmap, set modules black and the
 * rest white.
 */
package com.calrobex.smithfishchip.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws barcodes, such as the QR codes shown at the counter, as black on white bitmaps.
 */
public class QRCodeEncoder {

    /**
     * @return a width x height bitmap of contents encoded in format.
     */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // The matrix can be larger than width by height, so w and h below come from the matrix,
        // not from the arguments. A WriterException passes straight to the caller.
        BitMatrix result = new MultiFormatWriter().encode(contents, format, width, height);
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row at index y * w + x, matching the stride w given to
                // setPixels. For w = 300, the pixel at x 5, y 2 lands at index 605.
                pixels[y * w + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
