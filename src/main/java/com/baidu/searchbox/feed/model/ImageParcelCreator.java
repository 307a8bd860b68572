/*
 * Parcelable.Creator for FeedItemDataNews.Image. The interface methods forward to typed helpers:
 * one allocates an Image array of the requested size, and the other builds an Image through its
 * Parcel constructor.
 */
package com.baidu.searchbox.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageParcelCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int i) {
        return newImageArray(i);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createImage(parcel);
    }

    public FeedItemDataNews.Image[] newImageArray(int i) {
        return new FeedItemDataNews.Image[i];
    }

    public FeedItemDataNews.Image createImage(Parcel parcel) {
        return new FeedItemDataNews.Image(parcel);
    }
}
