/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk;

import android.text.TextUtils;

import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.ISendMessageStatusListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener;
import com.baidu.android.imsdk.mcast.IMcastSetListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A live-room conversation. There is no room server here: the room's members are the joined
 * conversations of its id in this process, and a message sent into the room goes to each other
 * member's receive listener, as a JSON array of message contents; the sender has shown it already.
 */
public class BIMConversation {
    /** The joined conversations, the members of their rooms. */
    private static final CopyOnWriteArrayList<BIMConversation> sJoined = new CopyOnWriteArrayList<BIMConversation>();

    private final String mId;
    private final BIMManager.CATEGORY mCategory;
    private final String mUrl;
    private final int mType;
    private int mPullInterval = 3000;
    private boolean mJoined;
    private ILiveMsgReceiveListener mReceiveListener;

    BIMConversation(String id, BIMManager.CATEGORY category, String url, int type) {
        mId = id;
        mCategory = category;
        mUrl = url;
        mType = type;
    }

    /** Milliseconds between pulls of new room messages. */
    public void setPullInterval(int interval) {
        mPullInterval = interval;
    }

    public void registerLiveMsgReceiveListener(ILiveMsgReceiveListener listener) {
        mReceiveListener = listener;
    }

    /** Joins the room; the listener gets 0 and the room id. */
    public void beginWithCompletion(IMcastSetListener listener) {
        mJoined = true;
        sJoined.addIfAbsent(this);
        if (listener != null) {
            listener.onResult(0, roomId());
        }
    }

    /** Leaves the room; the listener gets 0 and the room id. */
    public void endWithCompletion(IMcastSetListener listener) {
        mJoined = false;
        sJoined.remove(this);
        mReceiveListener = null;
        if (listener != null) {
            listener.onResult(0, roomId());
        }
    }

    /**
     * Sends a message into the room: fails (1) outside a joined room or without content;
     * otherwise it is stored and delivered to the room's other members.
     */
    public void sendMessage(ChatMsg msg, ISendMessageStatusListener statusListener,
            ISendMessageListener sendListener) {
        boolean ok = mJoined && msg != null && msg.getMsgContent() != null;
        if (ok) {
            msg.setContacter(roomId());
            msg.setFromUser(IMStore.sUk);
            IMStore.save(msg);
        }
        if (statusListener != null) {
            statusListener.onSendStatus(ok ? 0 : 1, msg);
        }
        if (sendListener != null) {
            sendListener.onSendMessageResult(ok ? 0 : 1, msg);
        }
        for (BIMConversation member : sJoined) {
            if (ok && member != this && TextUtils.equals(member.mId, mId) && member.mReceiveListener != null) {
                member.mReceiveListener.onReceiveMessage(0, "[" + msg.getMsgContent() + "]");
            }
        }
    }

    private long roomId() {
        try {
            return Long.parseLong(mId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
