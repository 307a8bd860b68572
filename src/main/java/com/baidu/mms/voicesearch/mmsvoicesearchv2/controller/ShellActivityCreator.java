/*
 * Parcelable creator for VoiceSearchShellActivity as a SmallUpScreenFragmentCallback. Unparceling
 * builds a new activity through its Parcel constructor, which reads nothing, and the Creator
 * methods delegate to createActivity and newActivityArray.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class ShellActivityCreator implements Parcelable.Creator {

    /**
     * {@inheritDoc}
     */
    public SmallUpScreenFragmentCallback createFromParcel(Parcel in) {
        return createActivity(in);
    }


    /**
     * {@inheritDoc}
     */
    public SmallUpScreenFragmentCallback[] newArray(int size) {
        return newActivityArray(size);
    }

    public SmallUpScreenFragmentCallback createActivity(Parcel in) {
        return new VoiceSearchShellActivity(in);
    }


    public SmallUpScreenFragmentCallback[] newActivityArray(int size) {
        return new SmallUpScreenFragmentCallback[size];
    }
}
