/*
 * A SmallUpScreenFragmentCallback that holds no state and does nothing. Parcelling writes nothing
 * and the Parcel constructor reads nothing, so it can go through the fragment's saved state like a
 * real callback.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.app.Fragment;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Callback used while the fragment has no host callback: every event is ignored.
 */
class EmptySmallUpScreenFragmentCallback implements SmallUpScreenFragmentCallback {

    /**
     * Parcelable needs this public static CREATOR to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new EmptyCallbackCreator();

    EmptySmallUpScreenFragmentCallback() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing.
     */
    EmptySmallUpScreenFragmentCallback(Parcel in) {
    }

    @Override
    public void onShowAnimationStart() {
    }

    @Override
    public void onShowAnimationEnd() {
    }

    @Override
    public void onFinished(Fragment fragment) {
    }

    @Override
    public void onCanceled() {
    }

    @Override
    public void onMicShortPress() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
