/*
 * Holds touch-sample data that can be written to a Parcel and read back, with spare instances kept
 * in a static pool. obtain() takes the head of the pool's linked list under sPoolSync and
 * allocates a new object only when the list is empty. Sample data sits in flat arrays:
 * sampleCoords holds four floats for each pointer in each history entry, and the four getters read
 * the first of these; sampleTimes holds one time per history entry. writeToParcel and
 * readFromParcel must keep the same field order, because the parcel carries no field tags.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.os.Parcel;
import android.os.Parcelable;

public final class MotionEvent implements Parcelable {
    private int pointerCount;
    /**
     * Starts with room for five pointers; readFromParcel replaces it only when a parcel carries
     * more.
     */
    private int[] pointerIds = new int[5];
    private int historySize;
    private long downTime;
    private long eventTime;
    private float xOffset;
    private float yOffset;
    private float xPrecision;
    private float yPrecision;
    private int deviceId;
    private int edgeFlags;
    private RuntimeException stackTrace;
    private int action;
    private int flags;
    /**
     * Four floats per pointer per history entry, laid out flat; the first four are what getX,
     * getY, getPressure and getSize return. 160 floats hold 40 such samples.
     */
    private float[] sampleCoords = new float[160];
    private long[] sampleTimes = new long[8];
    /**
     * Link to the next spare instance while this one sits in sPool.
     */
    private MotionEvent next;
    private boolean recycled;
    private static Object sPoolSync = new Object();
    private static int sPoolSize = 0;
    private static MotionEvent sPool = null;

    public static final Parcelable.Creator<MotionEvent> CREATOR
            = new MotionEventCreator();

    private MotionEvent() {}

    // Takes an instance from the pool when one is available.
    static MotionEvent obtain() {
        synchronized (sPoolSync) {
            if (sPool == null) {
                return new MotionEvent();
            } else {
                // Pops the list head and makes its successor the new head.
                MotionEvent ev = sPool;
                sPool = ev.next;
                sPoolSize--;

                // Resets per-use markers so a reused instance does not carry state from its
                // previous use.
                ev.stackTrace = null;
                ev.recycled = false;
                return ev;
            }
        }
    }

    public final float getX() {
        return sampleCoords[0];
    }

    public final float getY() {
        return sampleCoords[1];
    }

    public final float getPressure() {
        return sampleCoords[2];
    }

    public final float getSize() {
        return sampleCoords[3];
    }

    @Override
    public String toString() {
        return "MotionEvent{" + Integer.toHexString(System.identityHashCode(this))
                + " action=" + action + " x=" + getX()
                + " y=" + getY() + " pressure=" + getPressure()
                + " size=" + getSize() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(downTime);
        out.writeLong(eventTime);
        out.writeInt(action);
        // The flags parameter shadows the field, so this.flags is needed to write the event's own
        // flags rather than the parcel flags.
        out.writeInt(this.flags);
        out.writeFloat(xOffset);
        out.writeFloat(yOffset);

        int pointerCount = this.pointerCount;
        out.writeInt(pointerCount);
        int historySize = this.historySize;
        out.writeInt(historySize);

        // Ids, coordinates and times are written only when both counts are positive. For example,
        // 2 pointers and 3 history entries give count 6, so 2 ids, 24 floats and 3 times follow.
        int count = pointerCount * historySize;
        if (count > 0) {
            int[] pointerIds = this.pointerIds;
            for (int p = 0; p < pointerCount; p++) {
                out.writeInt(pointerIds[p]);
            }

            float[] xyItems = this.sampleCoords;
            count *= 4;
            for (int i = 0; i < count; i++) {
                out.writeFloat(xyItems[i]);
            }

            long[] timeItems = this.sampleTimes;
            for (int i = 0; i < historySize; i++) {
                out.writeLong(timeItems[i]);
            }
        }

        // These fields come after the variable-length block, so a reader has to consume that block
        // before reading them.
        out.writeFloat(xPrecision);
        out.writeFloat(yPrecision);
        out.writeInt(deviceId);
        out.writeInt(edgeFlags);
    }

    /**
     * Reads fields in the order writeToParcel writes them, reusing the existing arrays and
     * allocating a larger one only when the current one is too small.
     */
    final void readFromParcel(Parcel in) {
        downTime = in.readLong();
        eventTime = in.readLong();
        action = in.readInt();
        flags = in.readInt();
        xOffset = in.readFloat();
        yOffset = in.readFloat();

        pointerCount = in.readInt();
        historySize = in.readInt();
        int count = pointerCount * historySize;
        // When either count is zero, nothing is read here and the arrays keep their earlier
        // contents.
        if (count > 0) {

            if (pointerIds.length < pointerCount) {
                pointerIds = new int[pointerCount];
            }
            int[] pointerIds = this.pointerIds;
            for (int p = 0; p < pointerCount; p++) {
                pointerIds[p] = in.readInt();
            }

            // For example, 50 samples need 200 floats, more than the initial 160, so a new array
            // is made.
            if (sampleCoords.length < count * 4) {
                sampleCoords = new float[count * 4];
            }
            float[] xyItems = sampleCoords;
            for (int i = 0, len = count * 4; i < len; i++) {
                xyItems[i] = in.readFloat();
            }

            if (sampleTimes == null || sampleTimes.length < historySize) {
                sampleTimes = new long[historySize];
            }
            long[] timeItems = sampleTimes;
            for (int i = 0; i < historySize; i++) {
                timeItems[i] = in.readLong();
            }
        }

        xPrecision = in.readFloat();
        yPrecision = in.readFloat();
        deviceId = in.readInt();
        edgeFlags = in.readInt();
    }
}
