/*
 * Rebuilds DrawablePageIndicator.SavedState from a Parcel when saved view state is restored,
 * leaving all field reading to the SavedState constructor that takes the parcel.
 */
package com.baidu.searchbox.ui.viewpager;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back the saved page of a {@link DrawablePageIndicator}. */
class SavedStateCreator implements Parcelable.Creator<DrawablePageIndicator.SavedState> {

    @Override
    public DrawablePageIndicator.SavedState createFromParcel(Parcel in) {
        return new DrawablePageIndicator.SavedState(in);
    }

    @Override
    public DrawablePageIndicator.SavedState[] newArray(int size) {
        return new DrawablePageIndicator.SavedState[size];
    }
}
