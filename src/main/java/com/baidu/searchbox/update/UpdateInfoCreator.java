/*
 * Acts as the Parcelable creator for UpdateInfo: createFromParcel fills a new UpdateInfo straight
 * from its package-visible fields, and newArray gives the typed array Parcel needs for unpacking
 * lists.
 */
package com.baidu.searchbox.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an UpdateInfo from a Parcel, reading the fields in the order writeToParcel wrote them.
 */
class UpdateInfoCreator implements Parcelable.Creator<UpdateInfo> {

    @Override
    public UpdateInfo createFromParcel(Parcel source) {
        UpdateInfo info = new UpdateInfo();
        info.updateVersionCode = source.readInt();
        info.mUrl = source.readString();
        info.vstr = source.readString();
        info.html = source.readString();
        info.rn = source.readString();
        info.jsData = source.readString();
        info.preDownloadCondition = source.readString();
        // Both flags travel as one boolean array, whose length must equal the two written; index 0
        // is forceUpgrade and index 1 is sigCheckMatched.
        boolean[] flags = new boolean[2];
        source.readBooleanArray(flags);
        info.forceUpgrade = flags[0];
        info.sigCheckMatched = flags[1];
        return info;
    }

    @Override
    public UpdateInfo[] newArray(int size) {
        return new UpdateInfo[size];
    }
}
