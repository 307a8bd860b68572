/*
 * Does the decode work that other handlers post as DECODE messages, on the Looper of the thread
 * that constructs it. Each message carries a DecodeMsgData whose source picks the path: camera
 * preview bytes are cropped to the preview rectangle into a reused buffer, while chosen bitmaps go
 * straight to BarcodeReader. The outcome goes back through message.replyTo as DECODE_SUCCEEDED
 * with the Result or as DECODE_FAILED, with arg1 echoed. A QUIT message ends all handling and
 * quits the Looper. The saveBitmap helpers write pixel arrays out as images.
 */
package com.baidu.searchbox.qrcode.decode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.utils.BitmapUtils;
import com.baidu.searchbox.qrcode.utils.PixelUtils;
import com.google.zxing.searchbox.Result;

public final class DecodeHandler extends Handler {

    public static final boolean DEBUG = BarcodeReader.DEBUG;

    public static final String TAG = BarcodeReader.TAG;

    private final BarcodeReader barcodeReader;

    /**
     * Cleared only by QUIT; once false, every later message is ignored, including ones already
     * queued.
     */
    private boolean running = true;

    /**
     * Crop buffer with one grey byte per pixel, reused and reallocated only when the preview
     * rectangle's area changes.
     */
    private byte[] pixelBuffer;

    public DecodeHandler() {
        barcodeReader = new BarcodeReader();
        if (DEBUG) {
            Log.d(TAG, "new DecodeHandler()");
        }
    }

    private Result decodeBitmap(final Bitmap bitmap, final BarcodeType type) {
        Result rawResult = barcodeReader.decode(bitmap, type);
        return rawResult;
    }

    /**
     * actualResizeWidth and resizeHeight give the size of the full frame in resizePixels, and only
     * the part inside previewRect is decoded, so a 600x400 rectangle gives a 240,000-byte buffer
     * that is decoded as a 600x400 image.
     */
    private Result decodeCameraPreview(final byte[] resizePixels, final int actualResizeWidth,
                                       final int resizeHeight, final Rect previewRect,
                                       final BarcodeType type) {
        Result rawResult = null;
        int width = previewRect.width();
        int height = previewRect.height();

        if (pixelBuffer == null || pixelBuffer.length != width * height) {
            pixelBuffer = new byte[width * height];
        }

        // Any exception from cropping or decoding is swallowed and reported as a null result.
        try {
            PixelUtils.cropPixels(resizePixels, actualResizeWidth, resizeHeight, previewRect,
                    pixelBuffer);

            rawResult = barcodeReader.decode(pixelBuffer, width, height, type);
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "ArrayIndexOutOfBoundsException", e);
            }
        }
        return rawResult;
    }

    /**
     * Draws previewRect as a red outline and the outcome as text ("true: " plus the decoded text,
     * or "false") at half the image height, then saves the image. Returns what
     * BitmapUtils.saveBitmap reports, or false when the bitmap cannot be allocated; pixels must
     * hold width*height ARGB values.
     */
    protected static boolean saveBitmap(final int width, final int height, final Rect previewRect,
                                        final int[] pixels, Result rawResult) {
        boolean result = false;
        try {
            long start = System.currentTimeMillis();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();

            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);

            canvas.drawRect(previewRect, paint);

            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setTextSize(50);
            if (rawResult != null) {
                canvas.drawText("true: " + rawResult.getText(), 10, height / 2, paint);
            } else {
                canvas.drawText("false", 10, height / 2, paint);
            }

            result = BitmapUtils.saveBitmap(bitmap);
            long end = System.currentTimeMillis();
            if (DEBUG) {
                Log.e(TAG, "saveBitmap(width=" + width + ", height=" + height + ") cost "
                                + (end - start) + " ms.");
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Like the overload above but without the overlay, so the pixels are saved as they are.
     */
    protected static boolean saveBitmap(final int width, final int height, final int[] pixels) {
        boolean result = false;
        try {
            long start = System.currentTimeMillis();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            result = BitmapUtils.saveBitmap(bitmap);
            long end = System.currentTimeMillis();
            if (DEBUG) {
                Log.e(TAG, "saveBitmap(width=" + width + ", height=" + height + ") cost "
                                + (end - start) + " ms.");
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }

        switch (message.what) {

        case DecodeMsgData.DECODE:
            DecodeMsgData data = (DecodeMsgData)message.obj;
            if (DEBUG) {
                Log.d(TAG, "DecodeHandler: Got decode message -> data=" + data);
            }
            if (data != null) {
                Result result = null;
                // Sources other than CAMERA_PREVIEW and BITMAP_CHOOSE leave result null and are
                // answered with DECODE_FAILED.
                switch (data.source) {

                case CAMERA_PREVIEW:
                    result = decodeCameraPreview(data.data, data.width, data.height, data.rect, data.type);
                    break;

                case BITMAP_CHOOSE:
                    result = decodeBitmap(data.bitmap, data.type);
                    break;

                default:
                    break;
                }

                // With no replyTo, the outcome is dropped and nothing is reported.
                Messenger replyTo = message.replyTo;

                if (replyTo != null) {
                    Message reply;
                    if (result != null) {
                        result.setDecodeSource(data.source);
                        reply = obtainMessage(DecodeMsgData.DECODE_SUCCEEDED);
                        reply.obj = result;
                    } else {
                        reply = obtainMessage(DecodeMsgData.DECODE_FAILED);
                    }
                    try {
                        // arg1 is copied from the request, which the sender sets to the
                        // DecodeSource value, so the receiver can recover the source even on
                        // failure.
                        reply.arg1 = message.arg1;
                        replyTo.send(reply);
                    } catch (RemoteException e) {
                        if (DEBUG) {
                            Log.e(TAG, "RemoteException", e);
                        }
                    }
                }
            }
            break;

        case DecodeMsgData.QUIT:
            if (DEBUG) {
                Log.d(TAG, "DecodeHandler: Got quit message");
            }
            running = false;
            // Quits the Looper of the current thread, the one running this handler, which ends its
            // message loop.
            Looper.myLooper().quit();
            break;

        default:
            break;
        }
    }
}
