/*
 * Parcelable creator used as HomeScrollViewSavedState.CREATOR. Each framework callback delegates
 * to a public helper that calls the matching constructor, so a loader-aware read passes the class
 * loader on to the nested superState, while a plain read uses a null loader. newArray returns a
 * new array of nulls of the requested size for the framework to fill.
 */
package com.baidu.searchbox.home.feed.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.ClassLoaderCreator<HomeScrollView.HomeScrollViewSavedState> {
    @Override
    public HomeScrollView.HomeScrollViewSavedState createFromParcel(Parcel in, ClassLoader loader) {
        return createStateWithLoader(in, loader);
    }

    @Override
    public HomeScrollView.HomeScrollViewSavedState createFromParcel(Parcel source) {
        return createState(source);
    }

    @Override
    public HomeScrollView.HomeScrollViewSavedState[] newArray(int size) {
        return newStateArray(size);
    }

    public HomeScrollView.HomeScrollViewSavedState createStateWithLoader(Parcel in, ClassLoader loader) {
        return new HomeScrollView.HomeScrollViewSavedState(in, loader);
    }

    public HomeScrollView.HomeScrollViewSavedState createState(Parcel in) {
        return new HomeScrollView.HomeScrollViewSavedState(in);
    }

    public HomeScrollView.HomeScrollViewSavedState[] newStateArray(int size) {
        return new HomeScrollView.HomeScrollViewSavedState[size];
    }
}
