/*
 * Converts pixel data for barcode decoding. It turns ARGB ints into grey bytes, or into YUV
 * buffers built pixel by pixel through argb2yuv. It also copies a rectangle of a YUV420SP frame's
 * luminance plane out as grey bytes or as opaque grey ARGB ints. The two crop methods write into
 * arrays the caller sizes, time themselves, and log the cost only when DEBUG is on.
 */
package com.baidu.searchbox.qrcode.utils;

import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import com.baidu.searchbox.qrcode.ui.BarcodeView;

public final class PixelUtils {

    public static final String TAG = "PixelUtils";

    public static final boolean DEBUG = BarcodeView.GLOBAL_DEBUG & true;

    private PixelUtils() {
        super();
    }

    /**
     * Converts one pixel ARGB int to YUV, using 16.16 fixed-point coefficients.
     */
    public static void argb2yuv(int argb, byte[] yuvs) {
        int r = Color.red(argb);
        int g = Color.green(argb);
        int b = Color.blue(argb);

        // The Y weights sum to 65536, so the shift by 16 divides by one unit: white (255,255,255)
        // gives 255*65536>>16 = 255. Values above 127 are stored as negative bytes with the same
        // bits.
        yuvs[0] = (byte) ((19595 * r + 38470 * g + 7471 * b) >> 16);
        // The U and V weights each sum to 0, so any grey input gives 0 plus the 128 offset. For
        // example, (100,100,100) gives U = V = 128.
        yuvs[1] = (byte) (((-11059 * r + -21709 * g + 32768 * b) >> 16) + 128);
        yuvs[2] = (byte) (((32768 * r + -27439 * g + -5329 * b) >> 16) + 128);
    }

    public static byte[] convertArgbsToGreys(int[] argbs, int w, int h) {
        byte[] greys = new byte[w * h];
        int i = 0;
        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
                int pixel = argbs[y * w + x];

                int rPart = 0x00ff0000 & pixel;
                int gPart = 0x0000ff00 & pixel;
                int bPart = 0x000000ff & pixel;

                // The weights sum to 1.0, and the alpha byte is ignored. Pure red 255 gives 76.5,
                // which the int cast truncates to 76.
                double rWeighted = 0.3 * (rPart >> 16);
                double gWeighted = 0.59 * (gPart >> 8);
                double bWeighted = 0.11 * (bPart);

                int gray = (int) (gWeighted + rWeighted + bWeighted);
                greys[i++] = (byte) gray;
            }
        }

        return greys;
    }

    public static byte[] convertArgbsToYuvs(int[] argbs, int w, int h, int yuvType) {
        // Sized for 4:2:0 output: a w*h Y plane plus w*h/2 chroma bytes, or w*h*2 bytes for packed
        // output. Any yuvType other than 1 or 2 returns this buffer all zero.
        byte[] yuvs = new byte[yuvType == 2 ? w * h * 2 : w * h * 3 / 2];

        if (yuvType == 1) {
            // Y plane followed by interleaved V/U samples
            int vuStart = w * h;
            byte[] yuv = new byte[3];
            for (int y = 0; y < h; ++y) {
                for (int x = 0; x < w; ++x) {
                    int yIndex = (y * w + x);
                    int pixel = argbs[yIndex];

                    argb2yuv(pixel, yuv);

                    yuvs[yIndex] = yuv[0];
                    if ((y & 0x01) == 0 && (x & 0x01) == 0) {
                        // Chroma is sampled only at even x and y, and each sample takes two bytes,
                        // V then U. Each chroma row holds w bytes. For example, with w=4, pixel
                        // (2,2) gives 1*4+1*2 = 6, so bytes 6 and 7 after the Y plane.
                        int vuIndex = y / 2 * w + x / 2 * 2;
                        yuvs[vuStart + vuIndex] = yuv[2];
                        yuvs[vuStart + vuIndex + 1] = yuv[1];
                    }
                }
            }
        } else if (yuvType == 2) {
            // Packed Y0 U Y1 V per pair of pixels
            byte[] yuv1 = new byte[3];
            byte[] yuv2 = new byte[3];
            for (int y = 0; y < h; ++y) {
                // Each step reads pixels x and x+1, so w must be even for every row's last pair to
                // stay inside that row.
                for (int x = 0; x < w; x += 2) {
                    int yIndex1 = (y * w + x);
                    int yIndex2 = yIndex1 + 1;

                    int pixel1 = argbs[yIndex1];
                    int pixel2 = argbs[yIndex2];

                    argb2yuv(pixel1, yuv1);
                    argb2yuv(pixel2, yuv2);

                    // Each pixel pair takes four bytes. For example, with w=4, pixel (2,1) has
                    // yIndex1=6, so its bytes are 12 to 15. Only the first pixel's U and V are
                    // kept; the second pixel contributes just its Y.
                    int uindex = yIndex1 / 2 * 4;
                    yuvs[uindex] = yuv1[0];
                    yuvs[uindex + 1] = yuv1[1];
                    yuvs[uindex + 2] = yuv2[0];
                    yuvs[uindex + 3] = yuv1[2];
                }
            }
        }

        return yuvs;
    }

    public static void cropPixels(byte[] YUV420SP, int w, int h, Rect rect, byte[] outPixelOALpha8) {
        long start = System.currentTimeMillis();

        int outPixel;
        // Rows of the Y plane are w bytes long, so this is the rect's top-left index. For example,
        // with w=640, top 10 and left 20, it is 6420. Output rows are packed with stride
        // outputWidth.
        int inputOffset = rect.top * w + rect.left;
        int outputWidth = rect.width();
        int outputHeight = rect.height();
        for (int outputOffset = 0, rowStart = inputOffset, y = 0; y < outputHeight; outputOffset += outputWidth, rowStart += w, ++y) {

            for (int x = 0; x < outputWidth; x++) {
                // Multiplying by 0x00010101 copies the grey into the R, G and B bytes. The byte
                // cast then keeps only the low byte, so Y 0x80 ends up as 0x80.
                outPixel = (YUV420SP[rowStart + x] & 0x000000FF) * 0x00010101 | 0xff000000;
                outPixelOALpha8[outputOffset + x] = (byte) outPixel;
            }
        }

        long end = System.currentTimeMillis();
        if (DEBUG) {
            Log.e(TAG, "cropPixels4():gray YUV420SP cost " + (end - start) + " ms.");
        }
    }

    public static void cropPixels(byte[] YUV420SP, int w, int h, Rect rect, int[] outPixelsARGB8888) {
        long start = System.currentTimeMillis();

        int outPixel;
        int inputOffset = rect.top * w + rect.left;
        int outputWidth = rect.width();
        int outputHeight = rect.height();
        for (int outputOffset = 0, rowStart = inputOffset, y = 0; y < outputHeight; outputOffset += outputWidth, rowStart += w, ++y) {

            for (int x = 0; x < outputWidth; x++) {
                // Y 0x80 becomes 0xFF808080, an opaque grey with equal R, G and B.
                outPixel = (YUV420SP[rowStart + x] & 0x000000FF) * 0x00010101;
                outPixel = 0xff000000 | outPixel;
                outPixelsARGB8888[outputOffset + x] = outPixel;
            }
        }

        long end = System.currentTimeMillis();
        if (DEBUG) {
            Log.e(TAG, String.format("cropPixels4():gray YUV420SP cost " + (end - start) + " ms."));
        }
    }

}
