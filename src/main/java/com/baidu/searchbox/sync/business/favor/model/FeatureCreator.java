/*
 * Untyped Parcelable.Creator behind Feature.CREATOR: createFromParcel reads source, tag and
 * duration in order through Feature's Parcel constructor, and newArray returns an empty Feature
 * array.
 */
package com.baidu.searchbox.sync.business.favor.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FeatureCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createFeature(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createFeatureArray(size);
    }

    public FavorModel.Feature createFeature(Parcel source) {
        return new FavorModel.Feature(source);
    }

    public FavorModel.Feature[] createFeatureArray(int size) {
        return new FavorModel.Feature[size];
    }
}
