/*
 * Untyped Parcelable.Creator behind FavorModel.CREATOR: createFromParcel rebuilds a model with the
 * Parcel constructor, and newArray returns an empty FavorModel array.
 */
package com.baidu.searchbox.sync.business.favor.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FavorModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createModel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createModelArray(size);
    }

    public FavorModel createModel(Parcel source) {
        return new FavorModel(source);
    }

    public FavorModel[] createModelArray(int size) {
        return new FavorModel[size];
    }
}
