/*
 * Parcelable creator that rebuilds a SmallUpScreenFragmentController from a Parcel and makes
 * arrays typed as the callback interface; the two overridden methods only delegate to the public
 * helpers.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class ControllerCreator implements Parcelable.Creator<SmallUpScreenFragmentCallback> {

    @Override
    public SmallUpScreenFragmentCallback createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    public SmallUpScreenFragmentCallback fromParcel(Parcel source) {
        // Reading the fields is left to the controller's Parcel constructor.
        return new SmallUpScreenFragmentController(source);
    }

    @Override
    public SmallUpScreenFragmentCallback[] newArray(int size) {
        return newControllerArray(size);
    }

    public SmallUpScreenFragmentCallback[] newControllerArray(int size) {
        return new SmallUpScreenFragmentCallback[size];
    }
}
