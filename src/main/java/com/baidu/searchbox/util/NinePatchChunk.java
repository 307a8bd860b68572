package com.baidu.searchbox.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The nine-patch chunk of a compiled nine-patch image (the platform's Res_png_9patch layout):
 * its stretch divisions, region colours and content padding.
 */
public class NinePatchChunk {

    /** The content padding (left, top, right, bottom in pixels). */
    public final Rect mPadding = new Rect();
    /** The horizontal stretch divisions. */
    public int[] mDivX;
    /** The vertical stretch divisions. */
    public int[] mDivY;
    /** The colours of the regions. */
    public int[] mColor;

    /** Reads a chunk; null if the data is no serialized nine-patch chunk. */
    public static NinePatchChunk deserialize(byte[] data) {
        if (data == null || data.length < 32) {
            return null;
        }
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        if (buf.get() == 0) {
            return null;
        }
        int numXDivs = buf.get() & 0xFF;
        int numYDivs = buf.get() & 0xFF;
        int numColors = buf.get() & 0xFF;
        if (data.length < 32 + 4 * (numXDivs + numYDivs + numColors)) {
            return null;
        }
        NinePatchChunk chunk = new NinePatchChunk();
        buf.getInt(); // offset of the x divisions
        buf.getInt(); // offset of the y divisions
        chunk.mPadding.left = buf.getInt();
        chunk.mPadding.right = buf.getInt();
        chunk.mPadding.top = buf.getInt();
        chunk.mPadding.bottom = buf.getInt();
        buf.getInt(); // offset of the colours
        chunk.mDivX = readInts(buf, numXDivs);
        chunk.mDivY = readInts(buf, numYDivs);
        chunk.mColor = readInts(buf, numColors);
        return chunk;
    }

    private static int[] readInts(ByteBuffer buf, int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = buf.getInt();
        }
        return values;
    }
}
