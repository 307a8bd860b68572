/*
 * Creates SearchCategoryControl.SearchableType objects for the Parcelable framework: one from a
 * Parcel through the type's Parcel constructor, or an array of the given size filled with nulls.
 */
package com.baidu.searchbox.database;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchableTypeCreator implements Parcelable.Creator<SearchCategoryControl.SearchableType> {
    SearchableTypeCreator() {
    }

    @Override
    public SearchCategoryControl.SearchableType createFromParcel(Parcel source) {
        return new SearchCategoryControl.SearchableType(source);
    }

    @Override
    public SearchCategoryControl.SearchableType[] newArray(int size) {
        return new SearchCategoryControl.SearchableType[size];
    }
}
