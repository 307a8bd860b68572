/*
 * Rebuilds a SearchBoxStateInfo from a parcel through its Parcel constructor, which must read the
 * fields in the order they were written.
 */
package com.baidu.searchbox.ui;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back a {@link SearchBoxStateInfo} passed between screens. */
class SearchBoxStateInfoCreator implements Parcelable.Creator<SearchBoxStateInfo> {

    @Override
    public SearchBoxStateInfo createFromParcel(Parcel in) {
        return new SearchBoxStateInfo(in);
    }

    @Override
    public SearchBoxStateInfo[] newArray(int size) {
        return new SearchBoxStateInfo[size];
    }
}
