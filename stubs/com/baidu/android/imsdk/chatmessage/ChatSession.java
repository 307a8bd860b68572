/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage;

/** One conversation as the message centre lists it: its contacter, last message and unread count. */
public class ChatSession {
    private int mCategory;
    private int mChatType;
    private int mClassType;
    private long mContacter;
    private String mName;
    private String mIconUrl;
    private String mLastMsg;
    private long mLastMsgTime;
    private long mNewMsgSum;
    private int mState;
    private boolean mRed;

    public ChatSession(int category, long contacter, String name) {
        mCategory = category;
        mContacter = contacter;
        mName = name;
    }

    public int getCategory() { return mCategory; }
    public int getChatType() { return mChatType; }
    public void setChatType(int chatType) { mChatType = chatType; }
    public int getClassType() { return mClassType; }
    public void setClassType(int classType) { mClassType = classType; }
    public long getContacter() { return mContacter; }
    public String getName() { return mName; }
    public void setName(String name) { mName = name; }
    public String getIconUrl() { return mIconUrl; }
    public void setIconUrl(String url) { mIconUrl = url; }
    public String getLastMsg() { return mLastMsg; }
    public void setLastMsg(String msg) { mLastMsg = msg; }
    /** Time of the last message, in seconds. */
    public long getLastMsgTime() { return mLastMsgTime; }
    public void setLastMsgTime(long time) { mLastMsgTime = time; }
    public long getNewMsgSum() { return mNewMsgSum; }
    public void setNewMsgSum(long sum) { mNewMsgSum = sum; }
    public int getState() { return mState; }
    public void setState(int state) { mState = state; }
    public boolean isRed() { return mRed; }
    public void setIsRed(boolean red) { mRed = red; }

    @Override
    public String toString() {
        return "ChatSession{contacter=" + mContacter + ", chatType=" + mChatType + ", name=" + mName
                + ", unread=" + mNewMsgSum + "}";
    }
}
