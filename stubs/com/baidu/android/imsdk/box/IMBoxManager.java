/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.box;

import android.content.Context;

import com.baidu.android.imsdk.IMListener;
import com.baidu.android.imsdk.IMStore;
import com.baidu.android.imsdk.account.ISetNotificationPrivacyListener;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IChatSessionChangeListener;
import com.baidu.android.imsdk.chatmessage.IOnRegisterNotifyListener;
import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.SessionClass;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.chatuser.IGetUsersProfileBatchListener;
import com.baidu.android.imsdk.chatuser.IStatusListener;
import com.baidu.android.imsdk.chatuser.IUserPrivacyListener;
import com.baidu.android.imsdk.pubaccount.IAcceptPaPushListener;
import com.baidu.android.imsdk.pubaccount.IGetPaInfoListener;
import com.baidu.android.imsdk.pubaccount.IPaSubscriptionChangeListener;
import com.baidu.android.imsdk.pubaccount.ISubscribePaListener;
import com.baidu.android.imsdk.pubaccount.PaInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The IM box: sessions, users, public accounts, privacy and remote notifications. */
public final class IMBoxManager {
    private static String sChannelId;
    private static String sUserId;

    private IMBoxManager() {
    }

    /** Keeps the push channel that IM notifications come through; empty ids fail with 1. */
    public static void registerNotify(Context context, String channelId, String userId,
            String appId, IOnRegisterNotifyListener listener) {
        boolean ok = channelId != null && channelId.length() > 0 && userId != null
                && userId.length() > 0;
        if (ok) {
            sChannelId = channelId;
            sUserId = userId;
        }
        if (listener != null) {
            listener.onRegisterNotifyResult(ok ? 0 : 1, ok ? "success" : "empty channel");
        }
    }

    /** Takes an IM payload that came through push: stores and broadcasts its messages. */
    public static void receiveRemoteNotification(Context context, String json, IMListener listener) {
        if (json != null) {
            IMStore.receive(context, json);
        }
    }

    public static void stopService(Context context) {
        sChannelId = null;
        sUserId = null;
    }

    public static void registerChatSessionChangeListener(Context context,
            IChatSessionChangeListener listener) {
        synchronized (IMStore.class) {
            if (!IMStore.SESSION_LISTENERS.contains(listener)) {
                IMStore.SESSION_LISTENERS.add(listener);
            }
        }
    }

    public static void unregisterChatSessionChangeListener(Context context,
            IChatSessionChangeListener listener) {
        synchronized (IMStore.class) {
            IMStore.SESSION_LISTENERS.remove(listener);
        }
    }

    public static void registerPaSubscriptionChangeListener(Context context,
            IPaSubscriptionChangeListener listener) {
        synchronized (IMStore.class) {
            if (!IMStore.PA_LISTENERS.contains(listener)) {
                IMStore.PA_LISTENERS.add(listener);
            }
        }
    }

    public static void unregisterPaSubscriptionChangeListener(Context context,
            IPaSubscriptionChangeListener listener) {
        synchronized (IMStore.class) {
            IMStore.PA_LISTENERS.remove(listener);
        }
    }

    /** Sessions of the given chat types, newest first. */
    public static List<ChatSession> getChatSession(Context context, List<Integer> chatTypes) {
        return IMStore.sessions(chatTypes);
    }

    /** Public-account sessions whose class is one of classTypes. */
    public static List<ChatSession> getChatRecordsByClass(Context context,
            List<Integer> classTypes) {
        List<ChatSession> result = new ArrayList<ChatSession>();
        for (ChatSession session : IMStore.sessions(null)) {
            if (classTypes != null && classTypes.contains(session.getClassType())) {
                result.add(session);
            }
        }
        return result;
    }

    /** The classes of the known public accounts, each with its unread count. */
    public static ArrayList<SessionClass> getAllClassType(Context context) {
        Map<Integer, SessionClass> classes = new LinkedHashMap<Integer, SessionClass>();
        synchronized (IMStore.class) {
            for (PaInfo pa : IMStore.PAS.values()) {
                if (pa.getClassType() > 0 && !classes.containsKey(pa.getClassType())) {
                    classes.put(pa.getClassType(), new SessionClass(pa.getClassType(),
                            pa.getClassTitle(), pa.getClassavatar(), pa.getClassshow()));
                }
            }
        }
        for (ChatSession session : IMStore.sessions(null)) {
            SessionClass sessionClass = classes.get(session.getClassType());
            if (sessionClass != null) {
                sessionClass.setUnread(sessionClass.getUnread() + (int) session.getNewMsgSum());
            }
        }
        return new ArrayList<SessionClass>(classes.values());
    }

    /** Drops the messages of every public account in the class. */
    public static void removeSessionByClasstype(Context context, int classType) {
        for (ChatSession session : IMStore.sessions(null)) {
            if (session.getClassType() == classType) {
                IMStore.delete(session.getCategory(), session.getContacter(), null);
            }
        }
        IMStore.notifySessions(null);
    }

    /** Unread messages in sessions of the given chat types. */
    public static int getNewMsgCount(Context context, List<Integer> chatTypes) {
        int count = 0;
        for (ChatSession session : IMStore.sessions(chatTypes)) {
            count += session.getNewMsgSum();
        }
        return count;
    }

    /** Marks every message of a chat read. */
    public static boolean setAllMsgRead(Context context, int category, long contacter,
            boolean updateToDbOnly) {
        for (ChatMsg msg : IMStore.messagesOf(category, contacter)) {
            msg.setMsgReaded(1);
        }
        IMStore.notifySessions(null);
        return true;
    }

    /** The user with this id; a user not seen yet is made from the id. */
    public static ChatUser getChatUserSync(Context context, long uid) {
        synchronized (IMStore.class) {
            ChatUser user = IMStore.USERS.get(uid);
            if (user == null) {
                user = new ChatUser(uid, uid, String.valueOf(uid), null);
                IMStore.USERS.put(uid, user);
            }
            return user;
        }
    }

    public static void getUsersProfiles(Context context, ArrayList<Long> uks,
            boolean getFromServer, IGetUsersProfileBatchListener listener) {
        ArrayList<ChatUser> users = new ArrayList<ChatUser>();
        if (uks != null) {
            for (Long uk : uks) {
                users.add(getChatUserSync(context, uk));
            }
        }
        if (listener != null) {
            listener.onGetUsersProfileBatchResult(0, "success", uks, users);
        }
    }

    /** Mutes (1) or unmutes (0) a user. */
    public static void setUserDisturb(Context context, long uid, int disturb,
            IUserPrivacyListener listener) {
        getChatUserSync(context, uid).setDisturb(disturb);
        if (listener != null) {
            listener.onResult(0, "success");
        }
    }

    /** 1 hides the content of IM notifications, 0 shows it. */
    public static int getNotificationPrivacy(Context context) {
        return IMStore.sNotificationPrivacy;
    }

    public static void setNotificationPrivacy(Context context, int privacy,
            ISetNotificationPrivacyListener listener) {
        IMStore.sNotificationPrivacy = privacy;
        if (listener != null) {
            listener.onResult(0, "success");
        }
    }

    public static PaInfo getPaInfoSync(Context context, long paId) {
        return IMStore.pa(paId);
    }

    public static void getPaInfo(Context context, long paId, IGetPaInfoListener listener) {
        PaInfo info = IMStore.pa(paId);
        if (listener != null) {
            listener.onGetPaInfoResult(0, "success", info);
        }
    }

    /** Subscribes a public account and tells the subscription listeners. */
    public static void subscribePa(Context context, long paId, ISubscribePaListener listener) {
        PaInfo info = IMStore.pa(paId);
        synchronized (IMStore.class) {
            IMStore.SUBSCRIBED.add(paId);
        }
        info.setSubcribeTime(System.currentTimeMillis() / 1000);
        if (listener != null) {
            listener.onSubsribePaResult(0, "success", paId);
        }
        notifySubscription(paId, true);
    }

    /** Unsubscribes a public account; 1 when it was not subscribed. */
    public static void unSubscribePa(Context context, long paId, ISubscribePaListener listener) {
        boolean removed;
        synchronized (IMStore.class) {
            removed = IMStore.SUBSCRIBED.remove(paId);
        }
        if (listener != null) {
            listener.onUnsubsribePaResult(removed ? 0 : 1, removed ? "success" : "not subscribed",
                    paId);
        }
        if (removed) {
            notifySubscription(paId, false);
        }
    }

    /** The subscribed public accounts. */
    public static List<PaInfo> querySubscribedPaListSync(Context context) {
        List<PaInfo> list = new ArrayList<PaInfo>();
        synchronized (IMStore.class) {
            for (Long paId : IMStore.SUBSCRIBED) {
                list.add(IMStore.pa(paId));
            }
        }
        return list;
    }

    public static void acceptPaPush(Context context, long paId, boolean accept,
            IAcceptPaPushListener listener) {
        IMStore.pa(paId).setAcceptPush(accept);
        if (listener != null) {
            listener.onAcceptPaPushResult(0, "success", paId);
        }
    }

    /** Mutes (1) or unmutes (0) a public account. */
    public static void setDisturb(Context context, long paId, int disturb,
            IStatusListener listener) {
        IMStore.pa(paId).setDisturb(disturb);
        if (listener != null) {
            listener.onResult(0, "success", disturb, paId);
        }
    }

    /** Sends a copy of msg to the user uid; an empty uid fails with 1. */
    public static void forwardMessage(Context context, String uid, int category, ChatMsg msg,
            ISendMessageListener listener) {
        long to;
        try {
            to = Long.parseLong(uid);
        } catch (Exception e) {
            to = -1;
        }
        boolean ok = to > 0 && msg != null;
        if (ok) {
            msg.setCategory(category);
            msg.setContacter(to);
            msg.setFromUser(IMStore.sUk);
            msg.setMsgReaded(1);
            IMStore.save(msg);
            IMStore.notifySessions(null);
        }
        if (listener != null) {
            listener.onSendMessageResult(ok ? 0 : 1, msg);
        }
    }

    private static void notifySubscription(long paId, boolean subscribed) {
        List<IPaSubscriptionChangeListener> listeners;
        synchronized (IMStore.class) {
            listeners = new ArrayList<IPaSubscriptionChangeListener>(IMStore.PA_LISTENERS);
        }
        for (IPaSubscriptionChangeListener listener : listeners) {
            listener.onPaSubscriptionChangeResult(paId, subscribed);
        }
    }
}
