/*
 * Holds one friend's id, display name, remark, avatar, relation, time, signature and new flag,
 * filled either through setters or from server JSON. fromJson reads each key with optString, so a
 * missing key becomes an empty string instead of an error, and the relation string is turned into
 * a Relation by Relation.genRelation. listFromJson applies fromJson to each element of an array
 * and gathers the results.
 */
package com.baidu.searchbox.account.friend.data;

import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.sociality.Relation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友实体类
 *
 */

public class FriendInfo {

    /**
     * Mirrors the app-wide debug switch.
     */
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    public static int TYPE_PENDING = 1;

    public static int TYPE_ACCEPTED = 2;

    // 用户唯一标识id
    public String mUk;

    // Pinyin initials of the remark or display name, which sort and section the lists by letter.
    public String status;

    // 用户昵称
    public String mDisplayName;

    // 用户好友备注名
    public String mRemark;

    // 用户头像url
    public String mAvatar;

    // 用户与好友关系 参考Relation
    public Relation mRelation;

    // 好友时新标识 0:否, 1:是
    public boolean mIsNew;

    // 好友时间戳
    public String mTime;

    /**
     * Filled from the "sign" key by fromJson.
     */
    public String mSign;


    public String getUk() {
        return mUk;
    }

    public void setUk(String uk) {
        this.mUk = uk;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String name) {
        mDisplayName = name;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String url) {
        mAvatar = url;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public void setNew(boolean aNew) {
        mIsNew = aNew;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }


    /**
     * Example: {"uk":"7","new":"1"} gives mUk "7", mIsNew true and empty strings for every other
     * text field; a numeric 1 under "new" also reads back as "1" through optString, while a
     * missing "new" gives "" and so false.
     */
    public static FriendInfo fromJson(JSONObject obj) {
        final FriendInfo info = new FriendInfo();
        String uk = obj.optString("uk");
        String displayName = obj.optString("display_name");
        String remark = obj.optString("remark");
        String avatar = obj.optString("avatar");
        String relation = obj.optString("relation");
        String time = obj.optString("time");
        String sign = obj.optString("sign");
        String isNew = obj.optString("new");

        info.setUk(uk);
        info.setDisplayName(displayName);
        info.setRemark(remark);
        info.setAvatar(avatar);
        info.setRelation(Relation.genRelation(relation));
        info.setTime(time);
        info.setSign(sign);
        // Only the exact string "1" counts as new; "0", "true" or an empty value all give false.
        info.setNew(TextUtils.equals(isNew, "1"));

        return info;
    }

    /**
     * Returns null, not an empty list, when the array is null or has no elements, so callers must
     * check for null.
     */
    public static List<FriendInfo> listFromJson(JSONArray for_normal_array) {
        List<FriendInfo> friends = null;

        if (for_normal_array == null || for_normal_array.length() == 0) {
           friends = null;
        } else {
            friends = new ArrayList<FriendInfo>();
            int size = for_normal_array.length();
            for (int i = 0; i < size; i++) {
                // Each element is parsed on its own, so one that is not a JSON object is logged
                // and skipped while the rest are kept: for [obj, "x", obj] the list holds two
                // friends.
                try {
                    JSONObject jsonObject = for_normal_array.getJSONObject(i);
                    FriendInfo friend = FriendInfo.fromJson(jsonObject);
                    if (friend != null)  {
                        friends.add(friend);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return friends;
    }

    @Override
    public String toString() {
        // Prints only the id and display name.
        return "uk:" + mUk + " name:" + mDisplayName;
    }
}
