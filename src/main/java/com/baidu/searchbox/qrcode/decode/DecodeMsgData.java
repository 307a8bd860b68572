/*
 * Carries one decode request from a scanner handler to the DecodeHandler and defines the message
 * codes that both sides switch on. The two public constructors fix the source: a bitmap request
 * sets BITMAP_CHOOSE and leaves the frame fields empty, while a camera request sets CAMERA_PREVIEW
 * with frame bytes, crop rectangle and frame size. type and source are final, and the frame fields
 * stay mutable so they can be filled in after the message is created.
 */
package com.baidu.searchbox.qrcode.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.baidu.searchbox.qrcode.BarcodeType;

public final class DecodeMsgData {

    /**
     * DECODE and QUIT are handled by the DecodeHandler; the other codes are handled by the scanner
     * handler that receives the replies and schedules the work.
     */
    public static final int DECODE = 0;
    public static final int DECODE_FAILED = 0x01;
    public static final int DECODE_SUCCEEDED = 0x02;
    public static final int RESTART_PREVIEW = 0x03;
    public static final int START_PREVIEW = 0x04;
    public static final int RETRY_AUTO_FOCUS = 0x05;
    public static final int QUIT = -1;

    public final BarcodeType type;
    public final DecodeSource source;
    /**
     * Package-private so the DecodeHandler reads these fields directly; for camera requests, width
     * and height give the full frame size and rect gives the part that is decoded.
     */
    Rect rect;
    byte[] data;
    int width;
    int height;
    Bitmap bitmap;

    private DecodeMsgData(BarcodeType type, DecodeSource source,
                          byte[] data, Rect rect, int width, int height,
                          Bitmap bitmap) {
        super();
        this.type = type;
        this.source = source;
        this.rect = rect;
        this.data = data;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public DecodeMsgData(final BarcodeType type, final Bitmap bitmap) {
        this(type, DecodeSource.BITMAP_CHOOSE, null, null, 0, 0, bitmap);
    }

    public DecodeMsgData(final BarcodeType type, final byte[] data,
                         final Rect rect, final int width, final int height) {
        this(type, DecodeSource.CAMERA_PREVIEW, data, rect, width, height, null);
    }

    public int getHeight ( ) {
        return height;
    }

    public Rect getRect ( ) {
        return rect;
    }

    public int getWidth ( ) {
        return width;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DecodeMsgData [type=");
        builder.append(type);
        builder.append(", source=");
        builder.append(source);
        builder.append(", data=");
        builder.append(data);
        builder.append(", width=");
        builder.append(width);
        builder.append(", height=");
        builder.append(height);
        builder.append(", rect=");
        builder.append(rect);
        builder.append(", bitmap=");
        builder.append(bitmap);
        builder.append("]");
        return builder.toString();
    }
}
