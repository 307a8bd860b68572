/*
 * Parcelable creator that rebuilds MotionEvent objects by obtaining an instance and letting it
 * read its own fields from the parcel. The array method only allocates an empty array of the
 * requested size.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class MotionEventCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return readEvent(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newEventArray(size);
    }

    public MotionEvent readEvent(Parcel in) {
        MotionEvent event = MotionEvent.obtain();
        event.readFromParcel(in);
        return event;
    }

    public MotionEvent[] newEventArray(int size) {
        return new MotionEvent[size];
    }
}
