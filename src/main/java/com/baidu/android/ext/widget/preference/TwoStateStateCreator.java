/*
 * Rebuilds a TwoStatePreference.SavedState from a parcel through its Parcel constructor, and makes
 * typed arrays of it, as Parcelable.Creator requires.
 */
package com.baidu.android.ext.widget.preference;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back the saved state of a {@link TwoStatePreference}. */
class TwoStateStateCreator implements Parcelable.Creator<TwoStatePreference.SavedState> {

    @Override
    public TwoStatePreference.SavedState createFromParcel(Parcel in) {
        return new TwoStatePreference.SavedState(in);
    }

    @Override
    public TwoStatePreference.SavedState[] newArray(int size) {
        return new TwoStatePreference.SavedState[size];
    }
}
