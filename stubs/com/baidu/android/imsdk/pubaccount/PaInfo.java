/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.pubaccount;

/** A public account (service site): id, names, avatar, URL, class and the user's settings for it. */
public class PaInfo {
    private long mPaId;
    private String mNickName;
    private String mUsername;
    private String mAvatar;
    private String mUrl;
    private String mDescription;
    private String mDetail;
    private int mSubtype;
    private long mTpl;
    private int mClassType;
    private String mClassTitle;
    private String mClassavatar;
    private int mClassshow;
    private boolean mAcceptPush = true;
    private int mDisturb;
    private long mSubcribeTime;

    public PaInfo(long paId, String nickName) {
        mPaId = paId;
        mNickName = nickName;
    }

    public long getPaId() { return mPaId; }
    public String getNickName() { return mNickName; }
    public String getUsername() { return mUsername; }
    public void setUsername(String username) { mUsername = username; }
    public String getAvatar() { return mAvatar; }
    public void setAvatar(String avatar) { mAvatar = avatar; }
    public String getUrl() { return mUrl; }
    public void setUrl(String url) { mUrl = url; }
    public String getDescription() { return mDescription; }
    public void setDescription(String description) { mDescription = description; }
    public String getDetail() { return mDetail; }
    public void setDetail(String detail) { mDetail = detail; }
    public int getSubtype() { return mSubtype; }
    public void setSubtype(int subtype) { mSubtype = subtype; }
    public long getTPL() { return mTpl; }
    public int getClassType() { return mClassType; }
    public String getClassTitle() { return mClassTitle; }
    public String getClassavatar() { return mClassavatar; }
    public int getClassshow() { return mClassshow; }
    /** Puts the account into a class (folder) of the message centre. */
    public void setClass(int type, String title, String avatar, int show) {
        mClassType = type;
        mClassTitle = title;
        mClassavatar = avatar;
        mClassshow = show;
    }
    public boolean isAcceptPush() { return mAcceptPush; }
    public void setAcceptPush(boolean accept) { mAcceptPush = accept; }
    public int getDisturb() { return mDisturb; }
    public void setDisturb(int disturb) { mDisturb = disturb; }
    public long getSubcribeTime() { return mSubcribeTime; }
    public void setSubcribeTime(long time) { mSubcribeTime = time; }

    @Override
    public String toString() {
        return "PaInfo{paId=" + mPaId + ", nickName=" + mNickName + "}";
    }
}
