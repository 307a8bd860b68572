package com.baidu.android.ext.widget.preference;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back the saved state of a {@link PreferenceScreen}, with its dialog state. */
class PreferenceScreenStateCreator implements Parcelable.Creator<PreferenceScreen.SavedState> {

    @Override
    public PreferenceScreen.SavedState createFromParcel(Parcel in) {
        return new PreferenceScreen.SavedState(in);
    }

    @Override
    public PreferenceScreen.SavedState[] newArray(int size) {
        return new PreferenceScreen.SavedState[size];
    }
}
