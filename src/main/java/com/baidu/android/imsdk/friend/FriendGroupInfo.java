/*
 * Holds a friend group's id, its editable display name and a cached pinyin form of that name, and
 * carries them between components as a Parcelable. Identity rests on the id alone: equals and
 * hashCode ignore the name. Renaming clears the cached pinyin, so getPy builds it again from the
 * new name on its next call.
 */
package com.baidu.android.imsdk.friend;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.android.imsdk.utils.NoProGuard;
import com.baidu.android.imsdk.utils.PinYinUtils;

public class FriendGroupInfo implements Parcelable, NoProGuard, PinYinUtils.PinYinObject {
    private long mFriendGroupId = -1; // 分组的id
    private String mFriendGroupName = ""; // 分组名字，可以修改
    private String mFriendGroupNamePy = ""; // 分组名字拼音

    public FriendGroupInfo(long groupId, String groupName) {

        mFriendGroupId = groupId;
        mFriendGroupName = groupName;
    }

    /**
     * 设置好友分组id
     * 
     */
    public void setFriendGroupId(long friendGroupId) {

        mFriendGroupId = friendGroupId;
    }

    /**
     * 获取好友分组id
     * 
     */
    public long getFriendGroupId() {

        return mFriendGroupId;
    }

    /**
     * 设置好友分组名字
     * 
     * friendGroupName 好友分组名字
     */
    public void setFriendGroupName(String friendGroupName) {

        mFriendGroupName = friendGroupName;
        // Clearing the cache is what keeps getPy in step with the name; without it, getPy would
        // keep returning the pinyin of the old name.
        mFriendGroupNamePy = "";
    }

    /**
     * 获取好友分组名字
     * @return 分组名字
     */
    public String getFriendGroupName() {

        return mFriendGroupName;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The fields are written as id, name, pinyin, and the Parcel constructor reads them back
        // in that same order, so the two lists must change together.
        out.writeLong(mFriendGroupId);
        out.writeString(mFriendGroupName);
        out.writeString(mFriendGroupNamePy);
    }

    /**
     * Package-private, so outside code rebuilds instances only through CREATOR.
     */
    FriendGroupInfo(Parcel source) {

        mFriendGroupId = source.readLong();
        mFriendGroupName = source.readString();
        mFriendGroupNamePy = source.readString();
    }

    @Override
    public int describeContents() {

        return 0;
    }

    public static final Parcelable.Creator<FriendGroupInfo> CREATOR = new Parcelable.Creator<FriendGroupInfo>() {
        public FriendGroupInfo createFromParcel(Parcel in) {
            return new FriendGroupInfo(in);
        }

        public FriendGroupInfo[] newArray(int size) {
            return new FriendGroupInfo[size];
        }
    };

    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XOR of its high and low halves. For example, id 5
        // gives 31 * 1 + 5 = 36. Only the id is used, which matches equals.
        result = prime * result + (int) (mFriendGroupId ^ (mFriendGroupId >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        // Two instances with the same id are equal even when their names differ, and a null or
        // non-FriendGroupInfo argument gives false.
        if (obj instanceof FriendGroupInfo) {
            FriendGroupInfo g = (FriendGroupInfo) obj;
            return g.getFriendGroupId() == mFriendGroupId;
        }
        return false;
    }

    @Override
    public String getPy() {
        // 拼音为空时按分组名字生成
        if (TextUtils.isEmpty(mFriendGroupNamePy))
            mFriendGroupNamePy = PinYinUtils.getPy(mFriendGroupName);
        return mFriendGroupNamePy;
    }
}
