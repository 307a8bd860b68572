/*
 * Parcelable.Creator for FeedItemDataNews.Image: createFromParcel reads one image through its
 * Parcel constructor, and newArray allocates arrays of that size.
 */
package com.baidu.searchbox.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a news item's image from a parcel.
 */
class FeedItemDataNewsParcelCreator implements Parcelable.Creator<FeedItemDataNews.Image> {

    @Override
    public FeedItemDataNews.Image createFromParcel(Parcel source) {
        return new FeedItemDataNews.Image(source);
    }

    @Override
    public FeedItemDataNews.Image[] newArray(int size) {
        return new FeedItemDataNews.Image[size];
    }
}
