/*
 * Holds one IM contact's profile: uk, remark, avatar, display and nick names, a time string, a
 * role and a pinyin sort key. fromJson fills only uk, avatar, display_name and remark. Other
 * fields are set by callers: MemberListResponse stamps the time, and MemberInfoTask stores the
 * pinyin initials before sorting.
 */
package com.baidu.searchbox.account.im;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImBaseMember {
    private String mUK;
    private String remark;
    private String mAvatar;
    private String mDisplayName;
    private String mNickName;
    private String mTime;
    /**
     * Defaults to 0 and is not read from JSON.
     */
    private int role =0;
    private String pinyin;

    public String getUk() {
        return mUK;
    }

    public void setUk(String uk) {
        mUK = uk;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Returns null for null or empty input, and for text that does not parse as a JSON object.
     * Parse errors are only printed.
     */
    public static ImBaseMember fromJsonString(String json) {
        ImBaseMember result = null;
        if(!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                result = fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * optString returns an empty string for absent keys, so a parsed member has non-null uk,
     * avatar, display name and remark. A null object gives null.
     */
    public static ImBaseMember fromJson(JSONObject jsonObject) {
        ImBaseMember result = null;
        if(jsonObject != null) {
            result = new ImBaseMember();
            result.setUk(jsonObject.optString("uk"));
            result.setAvatar(jsonObject.optString("avatar"));
            result.setDisplayName(jsonObject.optString("display_name"));
            result.setRemark(jsonObject.optString("remark"));
        }
        return result;
    }


    /**
     * Uppercase initials from MemberInfoManager.toPinyinInitials, set by MemberInfoTask before the
     * list is sorted.
     */
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        return "ImBaseMember{" +
            "mRemark='" + remark + '\'' +
            ", mAvatar='" + mAvatar + '\'' +
            ", mDisplayName='" + mDisplayName + '\'' +
            ", mNickName='" + mNickName + '\'' +
            ", mUK='" + mUK + '\'' +
            ", mPinyin='" + pinyin + '\'' +
            '}';
    }
}
