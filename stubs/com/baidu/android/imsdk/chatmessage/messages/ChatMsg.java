/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage.messages;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** One IM message: who sent it, to which chat, when, and its content (JSON text). */
public class ChatMsg implements Parcelable {
    private long mAppId;
    private int mChatType;
    private int mCategory;
    private long mContacter;
    private String mContacterBduid;
    private String mContentExtra;
    private String mStarContentExtra;
    private int mDeviceFlag;
    private String mExt;
    private long mFromUser;
    private String mLocalUrl;
    private long mMinSdkVersion;
    private String mMsgContent;
    private long mMsgId;
    private String mMsgKey;
    private int mMsgType;
    private long mMsgTime;
    private int mNotifyCmd;
    private long mPaid;
    private long mRowId;
    private String mSenderUid;
    private String mSendMsgId;
    private int mStatus;
    private boolean mClicked;
    private boolean mMsgRead;
    private boolean mZhida;
    private int mVersion;

    public long getAppId() { return mAppId; }
    public void setAppId(long appId) { mAppId = appId; }
    public int getChatType() { return mChatType; }
    public void setChatType(int chatType) { mChatType = chatType; }
    public int getCategory() { return mCategory; }
    public void setCategory(int category) { mCategory = category; }
    public long getContacter() { return mContacter; }
    public void setContacter(long contacter) { mContacter = contacter; }
    /** The chat this message belongs to (the contacter: user, group or public account). */
    public long getContacterId() { return mContacter; }
    public String getToBduid() { return mContacterBduid; }
    public void setContacterBduid(String bduid) { mContacterBduid = bduid; }
    public String getContentExtra() { return mContentExtra; }
    public void setContentExtra(String extra) { mContentExtra = extra; }
    public String getStarContentExtra() { return mStarContentExtra; }
    public void setStarContentExtra(String extra) { mStarContentExtra = extra; }
    /** A star-group message carries star extra content. */
    public boolean isStarMessage() { return mStarContentExtra != null && mStarContentExtra.length() > 0; }
    public int getDeviceFlag() { return mDeviceFlag; }
    public void setDeviceFlag(int flag) { mDeviceFlag = flag; }
    public String getExt() { return mExt; }
    public void setExt(String ext) { mExt = ext; }
    public long getFromUser() { return mFromUser; }
    public void setFromUser(long fromUser) { mFromUser = fromUser; }
    public String getLocalUrl() { return mLocalUrl; }
    public void setLocalUrl(String url) { mLocalUrl = url; }
    public long getMinSdkVersion() { return mMinSdkVersion; }
    public void setMinSdkVersion(long version) { mMinSdkVersion = version; }
    public String getMsgContent() { return mMsgContent; }
    /** Sets the raw content; returns false for null. */
    public boolean setMsgContent(String content) {
        mMsgContent = content;
        return content != null;
    }
    public String getJsonContent() { return mMsgContent; }
    /** The content as it is sent to the server. */
    public String getSendMsgContent() { return mMsgContent; }
    public long getMsgId() { return mMsgId; }
    public void setMsgId(long msgId) { mMsgId = msgId; }
    public String getMsgKey() { return mMsgKey; }
    public void setMsgKey(String key) { mMsgKey = key; }
    public int getMsgType() { return mMsgType; }
    public void setMsgType(int type) { mMsgType = type; }
    public int getRealMsgType() { return mMsgType; }
    public long getMsgTime() { return mMsgTime; }
    public void setMsgTime(long time) { mMsgTime = time; }
    public int getNotifyCmd() { return mNotifyCmd; }
    public void setNotifyCmd(int cmd) { mNotifyCmd = cmd; }
    public long getPaid() { return mPaid; }
    public void setPaid(long paid) { mPaid = paid; }
    public long getRowId() { return mRowId; }
    public void setRowId(long rowId) { mRowId = rowId; }
    public String getSenderUid() { return mSenderUid; }
    public void setSenderUid(String uid) { mSenderUid = uid; }
    public String getSendMsgId() { return mSendMsgId; }
    public void setSendMsgId(String id) { mSendMsgId = id; }
    public int getStatus() { return mStatus; }
    public void setStatus(int status) { mStatus = status; }
    public boolean isClicked() { return mClicked; }
    public void setIsClicked(boolean clicked) { mClicked = clicked; }
    public boolean isMsgRead() { return mMsgRead; }
    public void setMsgReaded(int read) { mMsgRead = read != 0; }
    public void setIsZhida(boolean zhida) { mZhida = zhida; }
    public int getVersion() { return mVersion; }

    /** A short text that stands for the message in lists and notifications. */
    public String getRecommendDescription() {
        String text = getText();
        return text != null ? text : "";
    }

    /** The "text" field of the JSON content, or the content itself when it holds none. */
    public String getText() {
        if (mMsgContent == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(mMsgContent);
            if (json.has("text")) {
                return json.optString("text");
            }
        } catch (JSONException e) {
            // plain text content
        }
        return mMsgContent;
    }

    /** Stores text as the JSON content {"text": text}. */
    public void setText(String text) {
        try {
            mMsgContent = new JSONObject().put("text", text).toString();
        } catch (JSONException e) {
            mMsgContent = text;
        }
    }

    /** A field of the JSON content, or "" when absent. */
    String field(String name) {
        try {
            return new JSONObject(mMsgContent).optString(name);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{msgId=" + mMsgId + ", from=" + mFromUser
                + ", contacter=" + mContacter + ", chatType=" + mChatType + ", time=" + mMsgTime + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes the kind of message and its fields, so that a broadcast can carry it. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeLongArray(new long[] {mAppId, mContacter, mFromUser, mMinSdkVersion, mMsgId,
                mMsgTime, mPaid, mRowId});
        dest.writeIntArray(new int[] {mChatType, mCategory, mDeviceFlag, mMsgType, mNotifyCmd,
                mStatus, mClicked ? 1 : 0, mMsgRead ? 1 : 0, mZhida ? 1 : 0, mVersion});
        dest.writeStringArray(new String[] {mContacterBduid, mContentExtra, mStarContentExtra,
                mExt, mLocalUrl, mMsgContent, mMsgKey, mSenderUid, mSendMsgId});
    }

    public static final Parcelable.Creator<ChatMsg> CREATOR = new Parcelable.Creator<ChatMsg>() {
        @Override
        public ChatMsg createFromParcel(Parcel in) {
            ChatMsg msg;
            try {
                msg = (ChatMsg) Class.forName(in.readString()).newInstance();
            } catch (Exception e) {
                msg = new ChatMsg();
            }
            long[] l = in.createLongArray();
            msg.mAppId = l[0]; msg.mContacter = l[1]; msg.mFromUser = l[2];
            msg.mMinSdkVersion = l[3]; msg.mMsgId = l[4]; msg.mMsgTime = l[5];
            msg.mPaid = l[6]; msg.mRowId = l[7];
            int[] i = in.createIntArray();
            msg.mChatType = i[0]; msg.mCategory = i[1]; msg.mDeviceFlag = i[2]; msg.mMsgType = i[3];
            msg.mNotifyCmd = i[4]; msg.mStatus = i[5]; msg.mClicked = i[6] != 0;
            msg.mMsgRead = i[7] != 0; msg.mZhida = i[8] != 0; msg.mVersion = i[9];
            String[] s = in.createStringArray();
            msg.mContacterBduid = s[0]; msg.mContentExtra = s[1]; msg.mStarContentExtra = s[2];
            msg.mExt = s[3]; msg.mLocalUrl = s[4]; msg.mMsgContent = s[5]; msg.mMsgKey = s[6];
            msg.mSenderUid = s[7]; msg.mSendMsgId = s[8];
            return msg;
        }

        @Override
        public ChatMsg[] newArray(int size) {
            return new ChatMsg[size];
        }
    };
}
