/*
 * Parcelable creator that rebuilds a SmallUpScreenFragmentCallback from a parcel as an
 * EmptySmallUpScreenFragmentCallback. The Parcelable.Creator methods only delegate to
 * createCallback and newCallbackArray.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class EmptyCallbackCreator implements Parcelable.Creator {

    /**
     * {@inheritDoc}
     */
    public SmallUpScreenFragmentCallback createFromParcel(Parcel in) {
        return createCallback(in);
    }


    /**
     * {@inheritDoc}
     */
    public SmallUpScreenFragmentCallback[] newArray(int size) {
        return newCallbackArray(size);
    }

    public SmallUpScreenFragmentCallback createCallback(Parcel in) {
        return new EmptySmallUpScreenFragmentCallback(in);
    }


    public SmallUpScreenFragmentCallback[] newCallbackArray(int size) {
        // Elements start null, and a negative size throws NegativeArraySizeException.
        return new SmallUpScreenFragmentCallback[size];
    }
}
