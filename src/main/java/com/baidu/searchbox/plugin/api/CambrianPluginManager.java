/*
 * Bridges plugin code to the IM SDK. Each static method marked with PluginAccessable converts a
 * plugin-side Parcelable type (PluginChatMsg, PluginPaInfo) into the SDK's ChatMsg, GalleryMsg or
 * PaInfo, calls ChatMsgManager, BIMManager or IMBoxManager with the application context, and wraps
 * the SDK listener so results come back as plugin types. Only GalleryMsg instances convert into
 * plugin messages, so other message kinds become null results or are dropped from lists. Receive
 * listeners are kept in a shared weak map from plugin listener to dispatcher proxy, so
 * unregistering needs the same listener object that was registered. Statistics events reach
 * UbcStatistics only for a fixed set of event ids.
 */
package com.baidu.searchbox.plugin.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.GalleryMsg;
import com.baidu.android.imsdk.pubaccount.IAcceptPaPushListener;
import com.baidu.android.imsdk.pubaccount.IGetPaInfoListener;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.Utility;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImMsgDispatcher;
import com.baidu.searchbox.plugins.annotation.PluginAccessable;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CambrianPluginManager {
    /**
     * Mirrors the app-wide debug flag and guards every android Log call in this class, so release
     * builds skip both the logging and the string concatenation that builds each message.
     */
    static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static final String TAG = "CambrianPluginManager";
    /**
     * Maps each plugin listener to the dispatcher proxy created for it, so unregistering can find
     * that proxy again. Registering the same listener twice replaces the first proxy in the map,
     * and only the last one can then be found.
     */
    private static final WeakHashMap<IPluginImMsgReceiveListener, ImMsgDispatcher.MsgReceiveCallback> mListenerProxyMap = new WeakHashMap<>();

    /**
     * Receives converted messages for one chat type. The proxy calls it only with a non-null,
     * non-empty list.
     */
    public interface IPluginImMsgReceiveListener extends NoProGuard{
        public void onReceive(List<PluginChatMsg> list);
    }

    /**
     * fetchMsg calls this synchronously, always with error code 0 and a null message. The list is
     * null when the SDK fetch returned null.
     */
    public interface IPluginFetchMsgCallback extends NoProGuard{
        public void onResultCallback(int errorCode, String resultMsg, ArrayList<PluginChatMsg> result);
    }

    /**
     * resultMsg is the SDK error text wrapped as a JSON object by errmsg2ResultMsg, and result is
     * null when the SDK returned no PaInfo.
     */
    public interface IPluginPaInfoCallback extends NoProGuard{
        public void onResultCallback(int errorCode, String resultMsg, PluginPaInfo result);
    }

    /**
     * Unlike the other callbacks it does not extend NoProGuard. It receives the SDK error text
     * unwrapped and the pa id the SDK reports back.
     */
    public static interface IPulginAcceptPaPushCallback{
        public void onResultCallback(int errorCode, String resultMsg, long resultLong);
    }

    /**
     * The result message is null when the SDK answers with a message that is not a GalleryMsg,
     * because the conversion only handles that subtype.
     */
    public interface IPluginSendMessageListener extends NoProGuard{
        public void onSendMessageResult(int errorCode, PluginChatMsg result);
    }

    /**
     * Plugin-side copy of a chat message that can cross the plugin boundary as a Parcel;
     * chatMsgToMsgPluginItem and PluginMsg2ChatMsg map it from and to the SDK's GalleryMsg.
     */
    public static class PluginChatMsg implements android.os.Parcelable {
        private int mIsRead;
        private String text;
        private long mMsgId;
        private long mTime;
        private long mFromUser;
        private int mType;
        private long mAppId;
        private int mStatus;
        protected String mjsonContent;
        protected String mjsonContentExtra;
        private long mRowId;
        private int mArrayIndex;
        private int mCategory;
        private long mContacter;
        private long mMinSdkVersion;
        private int mNotifyCmd;
        private int mReSend;
        private String mLocalUrl;
        private String mMsgKey;
        private boolean mIsZhida;
        private boolean mIsClicked;
        private long mPaid;
        private String mExtJson;

        private int mChatType;
        private int mDeviceFlag;// 1 表示本设备

        protected String mjsonStarExtra;
        /**
         * Public and carried through the Parcel, but neither converter sets or copies it, so it
         * only survives plugin-side round trips.
         */
        public String mListenerKey;
        private String sendMsgId;
        private String senderUid;
        private String toBduid;

        /**
         * Stores the raw JSON as-is without parsing it and always returns false, so callers cannot
         * use the result to detect success.
         */
        public boolean setMsgContent(final String json) {
            mjsonContent = json;
            return false;
        }
        /**
         * Behaves exactly like setMsgContent: it stores the string unparsed and returns false.
         */
        public boolean setMsgContentFromServer(final String json) {
            mjsonContent = json;
            return false;
        }
        private boolean parseExt() {
            return false;
        }

        private boolean parseCommon() {
            return false;
        }


        /**
         * Returns an empty string whatever mExtJson holds, so the ext JSON read from a Parcel is
         * not exposed through this getter.
         */
        public String getExt() {
            return "";
        }

        public String getContentExtra() {
            return mjsonContentExtra;
        }

        public void setContentExtra(String contentExtra) {
            mjsonContentExtra = contentExtra;
        }

        /**
         * The resend flag is stored as an int; only the value 1 set here makes isReSend true.
         */
        public void setReSend() {
            mReSend = 1;
        }

        public boolean isReSend() {
            return mReSend == 1;
        }

        public String getStarContentExtra() {
            return mjsonStarExtra;
        }

        public void setStarContentExtra(String starExtra) {
            mjsonStarExtra = starExtra;
        }

        public String getMsgContent() {
            return mjsonContent;
        }

        /**
         * Always returns an empty string; the text meant for sending is held in text and read with
         * getText.
         */
        public String getSendMsgContent() {
            return "";
        }

        public void setMsgType(int type) {
            mType = type;
        }

        public int getMsgType() {
            return mType;
        }

        /**
         * Only a stored value of 1 counts as read. setMsgReaded accepts any int, so 2 would still
         * report unread.
         */
        public boolean isMsgRead() {
            return mIsRead == 1;
        }

        public void setMsgReaded(int readed) {
            mIsRead = readed;
        }

        public void setMsgId(long msgId) {
            mMsgId = msgId;
        }

        public long getMsgId() {
            return mMsgId;
        }

        public String getSendMsgId() {
            return sendMsgId;
        }

        public void setSendMsgId(String sendMsgId) {
            this.sendMsgId = sendMsgId;
        }

        public long getMsgTime() {
            return mTime;
        }

        public void setMsgTime(long msgTime) {
            mTime = msgTime;
        }

        public void setAppId(long uid) {
            mAppId = uid;
        }

        /**
         * Status 0 means sent. The constructors default status to 1, so a fresh message reports
         * not sent until the SDK result status is copied in.
         */
        public boolean isMsgSendSuccess() {
            return mStatus == 0;
        }

        public long getFromUser() {
            return mFromUser;
        }

        public void setFromUser(long userId) {
            mFromUser = userId;
        }

        public String getJsonContent() {
            return mjsonContent;
        }

        public void setStatus(int status) {
            mStatus = status;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setListenerKey(String key) {
            mListenerKey = key;
        }

        /**
         * Still written to and read from the Parcel, so removing the field means removing both
         * Parcel slots together.
         */
        @Deprecated
        public void setArrayIndex(int index) {
            mArrayIndex = index;
        }

        @Deprecated
        public int getArrayIndex() {
            return mArrayIndex;
        }

        public void setRowId(long id) {
            mRowId = id;
        }

        public long getRowId() {
            return mRowId;
        }

        public long getPaid() {
            return mPaid;
        }

        public void setPaid(long id) {
            mPaid = id;
        }

        public int getCategory() {
            return mCategory;
        }

        public void setCategory(int category) {
            mCategory = category;
        }

        public long getContacter() {
            return mContacter;
        }

        public void setContacter(long mContacter) {
            this.mContacter = mContacter;
        }

        public int getNotifyCmd() {
            return mNotifyCmd;
        }

        public void setNotifyCmd(int cmd) {
            mNotifyCmd = cmd;
        }

        public String getLocalUrl() {
            return mLocalUrl;
        }

        public void setLocalUrl(String path) {
            mLocalUrl = path;
        }

        public long getAppId() {
            return mAppId;
        }

        public String getMsgKey() {
            return mMsgKey;
        }

        public void setMsgKey(String msgKey) {
            this.mMsgKey = msgKey;
        }

        public void setIsZhida(boolean isZhida) {
            mIsZhida = isZhida;
        }

        public boolean isZhida() {
            return mIsZhida;
        }

        /**
         * 设置消息点击标记
         */
        public void setIsClicked(boolean isClicked) {
            mIsClicked = isClicked;
        }

        /**
         * 返回该消息是否被点击过
         *
         * @return 是否被点击过
         */
        public boolean isClicked() {
            return mIsClicked;
        }

        public int getChatType() {
            return mChatType;
        }

        public void setChatType(int chatType) {
            mChatType = chatType;
        }

        /**
         * Exposes the click flag as 1 or 0 for callers that want an int instead of a boolean.
         */
        public int getClickedState() {
            return mIsClicked ? 1 : 0;
        }

        /**
         * Compares the sender with the current account's uk from the SDK Utility, so the answer
         * depends on which user is signed in when it is called.
         */
        public boolean isSelf(Context context) {
            return mFromUser == Utility.getUK(context);
        }

        /**
         * Returns the same mType as getMsgType; this class keeps no separate real type.
         */
        public final int getRealMsgType() {
            return mType;
        }

        /**
         * True only for flag 1. The constructors default the flag to 1, so a message built here
         * counts as from this device until a converter overwrites the flag.
         */
        public final boolean isSameDevice() {
            return mDeviceFlag == 1;
        }

        public final void setDeviceFlag(int deviceFlag) {
            mDeviceFlag = deviceFlag;
        }

        public final int getDeviceFlag() {
            return mDeviceFlag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Accepts only text that Long.valueOf can parse. For example "123" and "+12" are stored
         * unchanged, while "abc", "", " 12" or null throw NumberFormatException, get logged, and
         * store "0" instead.
         */
        public void setSenderUid(String senderUid) {
            try {
                // The parsed value is discarded; the call only validates the string before it is
                // stored.
                Long.valueOf(senderUid);
                this.senderUid = senderUid;
            } catch (NumberFormatException e) {
                LogUtils.e("ChatMsg", "setSenderUid " + senderUid + " , mType : " + mType);
                this.senderUid = "0";
            }
        }

        public void setContacterBduid(String contacterBduid) {
            this.toBduid = contacterBduid;
        }

        /**
         * Category 0 returns the sender uid string; any other category returns the contacter as
         * decimal text. For example, category 1 with contacter 42 gives "42", and an unconverted
         * message (category -1, contacter -1) gives "-1".
         */
        public String getContacterId() {
            if (mCategory == 0) {
                return senderUid;
            } else {
                return String.valueOf(mContacter);
            }
        }

        public String getSenderUid() {
            return senderUid;
        }

        public String getToBduid() {
            return toBduid;
        }
        public long getMinSdkVersion() {
            return mMinSdkVersion;
        }

        public void setMinSdkVersion(long minSdkVersion) {
            mMinSdkVersion = minSdkVersion;
        }

        /**
         * Uses -1 for row id, category, contacter, min SDK version, notify command, pa id and chat
         * type to mean unset, and starts with status 1 (not sent) and device flag 1 (this device).
         */
        public PluginChatMsg() {
            mIsRead = 0;
            mMsgId = 0;
            mTime = 0;
            mFromUser = 0;
            mType = 0;
            mAppId = 0;
            mStatus = 1;
            mRowId = -1;
            mArrayIndex = 0;
            mCategory = -1;
            mContacter = -1;
            mMinSdkVersion = -1;
            mNotifyCmd = -1;
            mReSend = 0;
            mLocalUrl = "";
            mMsgKey = "";
            mIsZhida = false;
            mIsClicked = false;
            mPaid = -1;
            mExtJson = "";
            mChatType = -1;

            mDeviceFlag = 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        private static final int VERSION = 1;
        /**
         * Applies the same defaults as the public constructor, then overwrites every field from
         * the Parcel. The reads must follow writeToParcel's sequence exactly, because Parcel data
         * has no field names and one slot out of place shifts every later value.
         */
        protected PluginChatMsg(Parcel in) {
            mIsRead = 0;
            mMsgId = 0;
            mTime = 0;
            mFromUser = 0;
            mType = 0;
            mAppId = 0;
            mStatus = 1;
            mRowId = -1;
            mArrayIndex = 0;
            mCategory = -1;
            mContacter = -1;
            mMinSdkVersion = -1;
            mNotifyCmd = -1;
            mReSend = 0;
            mLocalUrl = "";
            mMsgKey = "";
            mIsZhida = false;
            mIsClicked = false;
            mPaid = -1;
            mExtJson = "";
            mChatType = -1;

            mDeviceFlag = 1;

            mMsgId = in.readLong();
            mTime = in.readLong();
            mFromUser = in.readLong();
            mCategory = in.readInt();
            mType = in.readInt();
            mIsRead = in.readInt();
            mStatus = in.readInt();
            mjsonContent = in.readString();
            mjsonContentExtra = in.readString();
            mRowId = in.readLong();
            mArrayIndex = in.readInt();
            // The second category slot matches the second category write and reads the same value
            // again. Dropping it on only one side would misalign every field after it.
            mCategory = in.readInt();
            mContacter = in.readLong();
            mNotifyCmd = in.readInt();
            mReSend = in.readInt();
            mLocalUrl = in.readString();
            // Booleans travel as ints: 1 is true and any other value is false.
            mIsZhida = in.readInt() == 1;
            mIsClicked = in.readInt() == 1;
            mPaid = in.readLong();
            mExtJson = in.readString();
            mChatType = in.readInt();
            mDeviceFlag = in.readInt();
            mListenerKey = in.readString();
            sendMsgId = in.readString();
            senderUid = in.readString();
            toBduid = in.readString();
            mMinSdkVersion = in.readLong();
            mjsonStarExtra = in.readString();
            mMsgKey = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flag) {
            // Defines the wire order that the Parcel constructor reads back. Any field added here
            // must be added at the same position there.
            dest.writeLong(mMsgId);
            dest.writeLong(mTime);
            dest.writeLong(mFromUser);
            dest.writeInt(mCategory);
            dest.writeInt(mType);
            dest.writeInt(mIsRead);
            dest.writeInt(mStatus);
            dest.writeString(mjsonContent);
            dest.writeString(mjsonContentExtra);
            dest.writeLong(mRowId);
            dest.writeInt(mArrayIndex);
            // Category is written a second time to fill the slot the reader expects at this
            // position.
            dest.writeInt(mCategory);
            dest.writeLong(mContacter);
            dest.writeInt(mNotifyCmd);
            dest.writeInt(mReSend);
            dest.writeString(mLocalUrl);
            dest.writeInt(mIsZhida ? 1 : 0);
            dest.writeInt(mIsClicked ? 1 : 0);
            dest.writeLong(mPaid);
            dest.writeString(mExtJson);
            dest.writeInt(mChatType);
            dest.writeInt(mDeviceFlag);
            dest.writeString(mListenerKey);
            dest.writeString(sendMsgId);
            dest.writeString(senderUid);
            dest.writeString(toBduid);
            dest.writeLong(mMinSdkVersion);
            dest.writeString(mjsonStarExtra);
            dest.writeString(mMsgKey);
        }

        /**
         * Android uses this creator to unmarshal the class, so it must stay public, static and
         * named CREATOR.
         */
        public static final Parcelable.Creator<PluginChatMsg> CREATOR = new Parcelable.Creator<PluginChatMsg>() {
            @Override
            public PluginChatMsg createFromParcel(Parcel in) {
                return new PluginChatMsg(in);
            }

            @Override
            public PluginChatMsg[] newArray(int size) {
                return new PluginChatMsg[size];
            }
        };

        /**
         * Returns null for a null input and for any ChatMsg that is not a GalleryMsg. Otherwise it
         * copies the fields through the setters; text and the zhida flag are not set, so they keep
         * their defaults (null and false).
         */
        public static PluginChatMsg chatMsgToMsgPluginItem(ChatMsg chatMsg) {
            PluginChatMsg pluginChatMsg = null;
            if (chatMsg != null) {
                if (chatMsg instanceof GalleryMsg) {
                    pluginChatMsg = new PluginChatMsg();
                    pluginChatMsg.setAppId(chatMsg.getAppId());
                    pluginChatMsg.setChatType(chatMsg.getChatType());
                    pluginChatMsg.setCategory(chatMsg.getCategory());
                    pluginChatMsg.setIsClicked(chatMsg.isClicked());
                    pluginChatMsg.setContacter(chatMsg.getContacter());
                    pluginChatMsg.setContentExtra(chatMsg.getContentExtra());
                    pluginChatMsg.setDeviceFlag(chatMsg.getDeviceFlag());
                    chatMsg.getExt();
                    long fromuser = chatMsg.getFromUser();
                    pluginChatMsg.setFromUser(fromuser);
                    chatMsg.getJsonContent();
                    pluginChatMsg.setLocalUrl(chatMsg.getLocalUrl());
                    long minsdkVersion = chatMsg.getMinSdkVersion();
                    pluginChatMsg.setMinSdkVersion(minsdkVersion);
                    String msgContent = chatMsg.getMsgContent();
                    // The SDK content string is stored unparsed via setMsgContent.
                    pluginChatMsg.setMsgContent(msgContent);
                    long id = chatMsg.getMsgId();
                    pluginChatMsg.setMsgId(id);
                    String msgKey = chatMsg.getMsgKey();
                    pluginChatMsg.setMsgKey(msgKey);
                    int msgType = chatMsg.getMsgType();
                    pluginChatMsg.setMsgType(msgType);
                    long msgTime = chatMsg.getMsgTime();
                    pluginChatMsg.setMsgTime(msgTime);
                    int notifyCmd = chatMsg.getNotifyCmd();
                    pluginChatMsg.setNotifyCmd(notifyCmd);
                    long paid = chatMsg.getPaid();
                    pluginChatMsg.setPaid(paid);
                    chatMsg.getRealMsgType();
                    chatMsg.getRecommendDescription();
                    long rowID = chatMsg.getRowId();
                    pluginChatMsg.setRowId(rowID);
                    String senderUid = chatMsg.getSenderUid();
                    // Goes through setSenderUid's numeric check, so a non-numeric SDK sender uid
                    // arrives on the plugin side as "0".
                    pluginChatMsg.setSenderUid(senderUid);
                    String starContentExtra = chatMsg.getStarContentExtra();
                    pluginChatMsg.setStarContentExtra(starContentExtra);
                    chatMsg.getSendMsgContent();
                    String sendMsgId = chatMsg.getSendMsgId();
                    pluginChatMsg.setSendMsgId(sendMsgId);
                    int status = chatMsg.getStatus();
                    pluginChatMsg.setStatus(status);
                    String toBduid = chatMsg.getToBduid();
                    pluginChatMsg.setContacterBduid(toBduid);
                    chatMsg.getVersion();
                }
            }
            return pluginChatMsg;
        }

        /**
         * Builds a new GalleryMsg. pluginItem must not be null or the first getter throws
         * NullPointerException. Content travels in text; the JSON content fields are not copied.
         * With forSend true only addressing, text, status, category, chat type and min SDK version
         * are copied, leaving ids to the SDK. With false the message id, row id, app id and other
         * identity fields are also copied, so the SDK can find the stored message.
         */
        public static ChatMsg PluginMsg2ChatMsg(final PluginChatMsg pluginItem, boolean forSend){
            GalleryMsg chatMsg = new GalleryMsg();
            chatMsg.setMsgTime(pluginItem.getMsgTime());
            chatMsg.setContacter(pluginItem.getContacter());
            chatMsg.setFromUser(pluginItem.getFromUser());
            chatMsg.setText(pluginItem.getText());
            chatMsg.setStatus(pluginItem.getStatus());
            chatMsg.setSenderUid(pluginItem.getSenderUid());
            chatMsg.setContacterBduid(pluginItem.getToBduid());
            chatMsg.setCategory(pluginItem.getCategory());
            chatMsg.setChatType(pluginItem.getChatType());
            chatMsg.setMinSdkVersion(pluginItem.getMinSdkVersion());
            // Identity fields are copied only for operations on existing messages, such as
            // deleteMsg.
            if(!forSend){
                chatMsg.setSendMsgId(pluginItem.getSendMsgId());
                chatMsg.setMsgId(pluginItem.getMsgId());
                chatMsg.setRowId(pluginItem.getRowId());
                chatMsg.setAppId(pluginItem.getAppId());
                chatMsg.setContentExtra(pluginItem.getContentExtra());
                chatMsg.setDeviceFlag(pluginItem.getDeviceFlag());
                chatMsg.setIsClicked(pluginItem.isClicked());
                chatMsg.setIsZhida(pluginItem.isZhida());
                chatMsg.setNotifyCmd(pluginItem.getNotifyCmd());
                chatMsg.setLocalUrl(pluginItem.getLocalUrl());
                chatMsg.setPaid(pluginItem.getPaid());
            }
            return chatMsg;
        }
    }

    /**
     * Plugin-side copy of a public account record, filled from the SDK's PaInfo by
     * paInfo2PluginPaInfo and passed to plugins as a Parcelable.
     */
    public static class PluginPaInfo implements Parcelable {
        private long mPaId;
        private String mNickName;
        private String mAvatar;
        private String mDescription;
        private boolean mAcceptPush;
        private int mDisturb;
        private String mUrl;
        private long mSubcribeTime;
        private String mDetail;
        private String mName;
        private long mTpl;
        private int mSubtype;
        private int mClasstype;
        private String mClasstitle;
        private String mClassavatar;
        private int mClassshow;

        public int getSubtype() {
            return mSubtype;
        }

        public void setSubtype(int subtype) {
            mSubtype = subtype;
        }

        /**
         * Carried through the Parcel, but paInfo2PluginPaInfo does not set it, so converted
         * objects hold null here.
         */
        private String mExt;

        public long getPaId() {
            return mPaId;
        }

        public void setmPaId(long mPaId) {
            this.mPaId = mPaId;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }

        public String getNickName() {
            return mNickName;
        }

        public void setNickName(String nickName) {
            this.mNickName = nickName;
        }

        public String getAvatar() {
            return mAvatar;
        }

        public void setAvatar(String avatar) {
            this.mAvatar = avatar;
        }

        public boolean isAcceptPush() {
            return mAcceptPush;
        }

        public void setAcceptPush(boolean acceptPush) {
            this.mAcceptPush = acceptPush;
        }

        public int getDisturb() {
            return mDisturb;
        }

        public void setDisturb(int disturb) {
            this.mDisturb = disturb;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String description) {
            this.mDescription = description;
        }

        public long getSubcribeTime() {
            return mSubcribeTime;
        }

        public void setSubcribeTime(long subcribeTime) {
            this.mSubcribeTime = subcribeTime;
        }

        public void setDetail(String detail) {
            mDetail = detail;
        }

        public String getDetail() {
            return mDetail;
        }

        public void setUsername(String username) {
            mName = username;
        }

        public String getUsername() {
            return mName;
        }

        public void setTPL(long TPL) {
            mTpl = TPL;
        }

        public long getTPL() {
            return mTpl;
        }

        public void setClassType(int type) {
            mClasstype = type;
        }

        public int getClassType() {
            return mClasstype;
        }

        public void setClasstitle(String classtitle) {
            mClasstitle = classtitle;
        }

        public String getClassTitle() {
            return mClasstitle;

        }

        public void setClassAvatar(String classAvatar) {
            mClassavatar = classAvatar;
        }

        public String getClassavatar() {
            return mClassavatar;
        }

        public void setClassshow(int classshow) {
            mClassshow = classshow;
        }

        public int getClassshow() {
            return mClassshow;

        }

        public void setExt(String ext) {
            mExt = ext;
        }

        public String getExt() {
            return mExt;
        }

        /**
         * Reads fields in the order writeToParcel writes them; a field added on one side must be
         * added at the same position on the other.
         */
        protected PluginPaInfo(Parcel in) {
            mPaId = in.readLong();
            mNickName = in.readString();
            mAvatar = in.readString();
            mDescription = in.readString();
            mAcceptPush = in.readByte() != 0;
            mDisturb = in.readInt();
            mUrl = in.readString();
            mSubcribeTime = in.readLong();
            mDetail = in.readString();
            mName = in.readString();
            mTpl = in.readLong();
            mSubtype = in.readInt();
            mClasstype = in.readInt();
            mClasstitle = in.readString();
            mClassavatar = in.readString();
            mClassshow = in.readInt();
            mExt = in.readString();
        }

        /**
         * Used by paInfo2PluginPaInfo; fields start at Java defaults (0, false, null) until the
         * setters run.
         */
        protected PluginPaInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // 写入顺序需与 PluginPaInfo(Parcel) 的读取顺序一致
            dest.writeLong(mPaId);
            dest.writeString(mNickName);
            dest.writeString(mAvatar);
            dest.writeString(mDescription);
            dest.writeInt(mAcceptPush ? 1 : 0);
            dest.writeInt(mDisturb);
            dest.writeString(mUrl);
            dest.writeLong(mSubcribeTime);
            dest.writeString(mDetail);
            dest.writeString(mName);
            dest.writeLong(mTpl);
            dest.writeInt(mSubtype);
            dest.writeInt(mClasstype);
            dest.writeString(mClasstitle);
            dest.writeString(mClassavatar);
            dest.writeInt(mClassshow);
            dest.writeString(mExt);
        }

        public static final Creator<PluginPaInfo> CREATOR = new Creator<PluginPaInfo>() {
            @Override
            public PluginPaInfo createFromParcel(Parcel in) {
                return new PluginPaInfo(in);
            }

            @Override
            public PluginPaInfo[] newArray(int size) {
                return new PluginPaInfo[size];
            }
        };

        /**
         * Returns null when paInfo is null. Otherwise it copies every field except ext, which
         * stays null.
         */
        public static PluginPaInfo paInfo2PluginPaInfo(PaInfo paInfo) {
            PluginPaInfo pluginPaInfo = null;
            if(paInfo != null) {
                pluginPaInfo = new PluginPaInfo();
                pluginPaInfo.setAcceptPush(paInfo.isAcceptPush());
                pluginPaInfo.setAvatar(paInfo.getAvatar());
                pluginPaInfo.setClassAvatar(paInfo.getClassavatar());
                pluginPaInfo.setClassshow(paInfo.getClassshow());
                pluginPaInfo.setClasstitle(paInfo.getClassTitle());
                pluginPaInfo.setClassType(paInfo.getClassType());
                pluginPaInfo.setDescription(paInfo.getDescription());
                pluginPaInfo.setDetail(paInfo.getDetail());
                pluginPaInfo.setDisturb(paInfo.getDisturb());
                pluginPaInfo.setNickName(paInfo.getNickName());
                pluginPaInfo.setmPaId(paInfo.getPaId());
                pluginPaInfo.setSubcribeTime(paInfo.getSubcribeTime());
                pluginPaInfo.setSubtype(paInfo.getSubtype());
                pluginPaInfo.setTPL(paInfo.getTPL());
                pluginPaInfo.setUrl(paInfo.getUrl());
                pluginPaInfo.setUsername(paInfo.getUsername());
            }
            return pluginPaInfo;
        }
    }

    /**
     * Converts with forSend true, so only addressing and content reach the SDK, which assigns ids
     * while sending. A null msgItem throws out of this method, since nothing here catches it. The
     * listener is optional and is called from the SDK callback.
     */
    @PluginAccessable(methodName = "sendMessage", paramClasses = {PluginChatMsg.class, IPluginSendMessageListener.class})
    public static void sendMessage(final PluginChatMsg msgItem, final IPluginSendMessageListener listener) {
        if (DEBUG) Log.d(TAG, "sendMessage msg:" + msgItem + " listener != null:" + (listener != null));
        ChatMsg chatMsg = PluginChatMsg.PluginMsg2ChatMsg(msgItem ,true);
        if (DEBUG) Log.d(TAG, "sendMessage chatMsg:" + chatMsg.toString());
        ChatMsgManager.sendMessage(SearchBoxApp.getAppContext(), chatMsg, new ISendMessageListener() {
            @Override
            public void onSendMessageResult(int result, ChatMsg smsg) {
                if (DEBUG) Log.d(TAG, "sendMessage onSendMessageResult errorCode:" + result);
                if (listener != null) {
                    // May be null if the SDK hands back a message that is not a GalleryMsg.
                    PluginChatMsg pluginMsg = PluginChatMsg.chatMsgToMsgPluginItem(smsg);
                    listener.onSendMessageResult(result, pluginMsg);
                }
            }
        });
    }

    /**
     * Passes the three values straight to ChatMsgManager.resendMsg in the same order. An exception
     * thrown while starting the resend is caught and logged, and the listener is then never
     * called.
     */
    @PluginAccessable(methodName = "resendMsg", paramClasses = {String.class, String.class, int.class, IPluginSendMessageListener.class})
    public static void resendMsg(String groupId, String key, int listenerKey, final IPluginSendMessageListener listener) {
        if (DEBUG) Log.i(TAG, "resendMsg paId:" + groupId + ",rowId:" + key + ",category:" + listenerKey);
        try {
             ChatMsgManager.resendMsg(SearchBoxApp.getAppContext(),groupId, key, listenerKey, new ISendMessageListener() {
                @Override
                public void onSendMessageResult(int result, ChatMsg smsg) {
                    if (DEBUG) Log.d(TAG, "resendMsg onSendMessageResult errorCode:" + result);
                    if (listener != null) {
                        PluginChatMsg pluginChatMsg = PluginChatMsg.chatMsgToMsgPluginItem(smsg);
                        listener.onSendMessageResult(result, pluginChatMsg);
                    }
                }
            });
        } catch (Exception e) {
            if (DEBUG)Log.e(TAG, "resendMsg e:" + e);
        }
    }


    /**
     * Expects a JSON object with a "paid" number, for example {"paid":123}, and returns what
     * BIMManager.deleteMsgs returns for that id. Malformed JSON or a missing "paid" raises
     * JSONException, which is logged, and 0 is returned.
     */
    @PluginAccessable(methodName = "deletePaMsg", paramClasses = {String.class})
    public static long deletePaMsg(String paJson) {
        long result = 0;
        try {
            JSONObject jsonObject = new JSONObject(paJson);
            long paid = jsonObject.getLong("paid");
             result = BIMManager.deleteMsgs(SearchBoxApp.getAppContext(), paid);
        } catch (JSONException e) {
            if (DEBUG)Log.e(TAG, "deletePaMsg e:" + e);
        }
        return result;
    }

    /**
     * Converts with forSend false so that the message id, row id and other identity fields reach
     * the SDK. Any exception, including one caused by a null msgItem, is logged and 0 is returned.
     */
    @PluginAccessable(methodName = "deleteMsg", paramClasses = {PluginChatMsg.class})
    public static int deleteMsg(PluginChatMsg msgItem) {
        int result = 0;
        try {
            ChatMsg chatMsg = PluginChatMsg.PluginMsg2ChatMsg(msgItem, false);
            result = ChatMsgManager.deleteMsg(SearchBoxApp.getAppContext(), chatMsg);
        } catch (Exception e) {
            if (DEBUG)Log.e(TAG, "deleteMsg e:" + e);
        }
        return result;
    }

    /**
     * @param json 需包含 "chatType" 字段
     * @param listener 收到消息时的回调
     */
    @PluginAccessable(methodName = "registerMsgReceiveListener", paramClasses = {String.class, IPluginImMsgReceiveListener.class})
    public static void registerMsgReceiveListener(String json, final IPluginImMsgReceiveListener listener){
        // A null listener or empty json returns without registering anything or reporting an
        // error.
        if (listener == null || TextUtils.isEmpty(json)){
            return;
        }
        try {
            JSONObject jo = new JSONObject(json);
            // getString throws JSONException when "chatType" is missing, which is caught below, so
            // nothing gets registered. Numeric values are turned into text, so {"chatType":0}
            // registers under "0".
            String chatType = jo.getString("chatType");
            // The proxy converts each incoming GalleryMsg batch and calls the plugin listener only
            // when at least one message converted.
            ImMsgDispatcher.MsgReceiveCallback callbackProxy = new ImMsgDispatcher.MsgReceiveCallback() {
                @Override
                public void onReceive(List<GalleryMsg> list) {
                    List<PluginChatMsg> pluginChatMsgs = parsePluginChatMsgs(list);
                    if (pluginChatMsgs != null && !pluginChatMsgs.isEmpty()){
                        listener.onReceive(pluginChatMsgs);
                    }
                }
            };
            // The proxy is put in the map before it is registered, so unregisterMsgReceiveListener
            // can find it as soon as messages start arriving.
            mListenerProxyMap.put(listener, callbackProxy);
            ImMsgDispatcher.getInstance().register(chatType, callbackProxy);
        } catch (JSONException e) {
            if (DEBUG)Log.e(TAG, "registerMsgReceiveListener e:" + e);
        }
    }

    @PluginAccessable(methodName = "unRegisterMsgReceiveListener", paramClasses = {String.class, IPluginImMsgReceiveListener.class})
    public static void unRegisterMsgReceiveListener(String json, IPluginImMsgReceiveListener listener){
        // The proxy is found only through the listener object passed to register. A listener that
        // was never registered, or was already removed, yields a null proxy, and that null is
        // passed to the dispatcher.
        ImMsgDispatcher.MsgReceiveCallback callbackProxy = mListenerProxyMap.remove(listener);
        ImMsgDispatcher.getInstance().unregister(null, callbackProxy);
    }

    /**
     * Runs synchronously on the caller's thread: fetchMessageSync blocks until the SDK returns,
     * and the callback fires before this method returns. appId, rowId and count are passed to the
     * SDK.
     */
    @PluginAccessable(methodName = "fetchMsg", paramClasses = {long.class, long.class, int.class, String.class, boolean.class, IPluginFetchMsgCallback.class})
    public static void fetchMsg(long appId, long rowId, int count, String key, boolean isDown, final IPluginFetchMsgCallback callback) {
        if (DEBUG) Log.i(TAG, "fetchMsg");
        List<? extends ChatMsg> chatMsgs = BIMManager.fetchMessageSync(SearchBoxApp.getAppContext(), appId, rowId, count);
        ArrayList<PluginChatMsg> pluginChatMsgs = parsePluginChatMsgs(chatMsgs);
        if (callback != null) {
            callback.onResultCallback(0, null, pluginChatMsgs);
        }
    }

    /**
     * Returns null for a null input. Otherwise entries that do not convert are skipped, so the
     * result can be shorter than the input; for example, three messages with one non-gallery
     * message give a list of two. Capacity is preset to the input size.
     */
    static ArrayList<PluginChatMsg> parsePluginChatMsgs(List<? extends ChatMsg> msgList) {
        ArrayList<PluginChatMsg> pluginMsgs = null;
        if (msgList != null) {
            pluginMsgs = new ArrayList<PluginChatMsg>(msgList.size());
            for (ChatMsg msg : msgList) {
                PluginChatMsg pluginMsg = PluginChatMsg.chatMsgToMsgPluginItem(msg);
                if (pluginMsg != null) {
                    pluginMsgs.add(pluginMsg);
                }
            }
        }
        return pluginMsgs;
    }

    /**
     * Asynchronous: the callback runs when the SDK listener fires. The PaInfo is converted, which
     * gives null when the SDK returned none, and the error text is wrapped as JSON before it is
     * passed on.
     */
    @PluginAccessable(methodName = "getPaInfoByPaId", paramClasses = {long.class, IPluginPaInfoCallback.class})
    public static void getPaInfoByPaId(long paid, final IPluginPaInfoCallback callback) {
        IMBoxManager.getPaInfo(SearchBoxApp.getAppContext(), paid, new IGetPaInfoListener() {
            @Override
            public void onGetPaInfoResult(int errorCode, String errmsg, PaInfo paInfo) {
                if (callback != null){
                    PluginPaInfo pluginInfo = PluginPaInfo.paInfo2PluginPaInfo(paInfo);
                    final String resultMsg = errmsg2ResultMsg(errmsg);
                    callback.onResultCallback(errorCode, resultMsg, pluginInfo);
                }
            }
        });
    }

    /**
     * Asynchronous; the SDK's error code, raw error text and reported pa id are forwarded
     * unchanged. A null callback means the result is ignored.
     */
    @PluginAccessable(methodName = "acceptPaPush", paramClasses = {long.class, boolean.class, IPulginAcceptPaPushCallback.class})
    public static void acceptPaPush(long paid, boolean paPush, final IPulginAcceptPaPushCallback callback) {
        IMBoxManager.acceptPaPush(SearchBoxApp.getAppContext(), paid, paPush, new IAcceptPaPushListener() {
            @Override
            public void onAcceptPaPushResult(int errorCode, String errmsg, long paid) {
                if (callback != null) {
                    callback.onResultCallback(errorCode, errmsg, paid);
                }
            }
        });
    }

    /**
     * Forwards to UbcStatistics only when the id passes isLegalEventId; any other id is dropped
     * without notice.
     */
    @PluginAccessable(methodName = "onEvent", paramClasses = {String.class, String.class})
    public static void onEvent(String eventId, String content) {
        if (isLegalEventId(eventId)) {
            UbcStatistics.onEvent(eventId, content);
        }
    }

    /**
     * Needs an exact string match against a fixed list. "416" passes, while " 416", "0416", null
     * and "" return false.
     */
    private static boolean isLegalEventId(final String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return false;
        }
        String[] legalEventIds = new String[]{"416", "417"};
        for (String legalEventId : legalEventIds) {
            if (TextUtils.equals(eventId, legalEventId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the text as a one-key JSON object, for example "timeout" becomes {"errmsg":"timeout"}.
     * A null errmsg gives "{}", because org.json's put removes the key for a null value. If put
     * fails, the exception is logged and the object text is still returned.
     */
    static String errmsg2ResultMsg(String errmsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("errmsg", errmsg);
        } catch (JSONException e) {
            if (DEBUG)Log.e(TAG, "errmsg2ResultMsg e:" + e);
        }
        return json.toString();
    }
}
