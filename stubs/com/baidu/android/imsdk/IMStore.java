/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 * The SDK's server and database are replaced by this in-memory store, which the
 * stand-in managers (BIMManager, IMBoxManager, ChatMsgManager, BIMGroupManager) share.
 */
package com.baidu.android.imsdk;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IChatSessionChangeListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.android.imsdk.pubaccount.IPaSubscriptionChangeListener;
import com.baidu.android.imsdk.pubaccount.PaInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The IM state of this process: login, messages, users, public accounts and groups. */
public final class IMStore {
    /** Broadcast with the new messages in extra "messagelist". */
    public static final String ACTION_MESSAGE = "com.baidu.android.imsdk.message";

    public static Context sContext;
    public static long sAppId;
    public static String sCuid;
    public static String sLoginUser;
    public static long sUk;
    public static boolean sDebug;
    public static int sNotificationPrivacy;

    public static final List<ChatMsg> MESSAGES = new ArrayList<ChatMsg>();
    public static final Map<String, ChatMsg> DRAFTS = new LinkedHashMap<String, ChatMsg>();
    public static final Map<Long, ChatUser> USERS = new LinkedHashMap<Long, ChatUser>();
    public static final Map<Long, PaInfo> PAS = new LinkedHashMap<Long, PaInfo>();
    public static final Set<Long> SUBSCRIBED = new LinkedHashSet<Long>();
    public static final Map<String, GroupInfo> GROUPS = new LinkedHashMap<String, GroupInfo>();
    public static final Map<String, ArrayList<GroupMember>> MEMBERS =
            new LinkedHashMap<String, ArrayList<GroupMember>>();
    public static final List<IChatSessionChangeListener> SESSION_LISTENERS =
            new ArrayList<IChatSessionChangeListener>();
    public static final List<IPaSubscriptionChangeListener> PA_LISTENERS =
            new ArrayList<IPaSubscriptionChangeListener>();

    private static long sNextRowId = 1;

    private IMStore() {
    }

    /** Stores a message, giving it a row id, a message id and a time when it lacks them. */
    public static synchronized ChatMsg save(ChatMsg msg) {
        if (msg.getRowId() <= 0) {
            msg.setRowId(sNextRowId++);
        }
        if (msg.getMsgId() <= 0) {
            msg.setMsgId(msg.getRowId());
        }
        if (msg.getMsgTime() <= 0) {
            msg.setMsgTime(System.currentTimeMillis() / 1000);
        }
        MESSAGES.remove(msg);
        MESSAGES.add(msg);
        return msg;
    }

    /** The messages of one chat (category and contacter), oldest first. */
    public static synchronized ArrayList<ChatMsg> messagesOf(int category, long contacter) {
        ArrayList<ChatMsg> list = new ArrayList<ChatMsg>();
        for (ChatMsg msg : MESSAGES) {
            if (msg.getCategory() == category && msg.getContacter() == contacter) {
                list.add(msg);
            }
        }
        return list;
    }

    /**
     * Up to |count| messages of a chat next to msgId: older ones for a negative count, newer
     * ones for a positive count; msgId 0 starts from the newest end.
     */
    public static synchronized ArrayList<ChatMsg> page(int category, long contacter, long msgId,
            int count) {
        ArrayList<ChatMsg> all = messagesOf(category, contacter);
        ArrayList<ChatMsg> result = new ArrayList<ChatMsg>();
        int n = Math.abs(count);
        if (count <= 0) {
            for (int i = all.size() - 1; i >= 0 && result.size() < n; i--) {
                if (msgId <= 0 || all.get(i).getMsgId() < msgId) {
                    result.add(0, all.get(i));
                }
            }
        } else {
            for (ChatMsg msg : all) {
                if (result.size() < n && msg.getMsgId() > msgId) {
                    result.add(msg);
                }
            }
        }
        return result;
    }

    /** Removes the messages of a chat (all of them when ids is null); returns how many went. */
    public static synchronized long delete(int category, long contacter, long[] ids) {
        long removed = 0;
        for (int i = MESSAGES.size() - 1; i >= 0; i--) {
            ChatMsg msg = MESSAGES.get(i);
            if (msg.getCategory() == category && msg.getContacter() == contacter
                    && (ids == null || contains(ids, msg.getMsgId()))) {
                MESSAGES.remove(i);
                removed++;
            }
        }
        return removed;
    }

    private static boolean contains(long[] ids, long id) {
        for (long each : ids) {
            if (each == id) {
                return true;
            }
        }
        return false;
    }

    /** Builds the sessions of the given chat types from the stored messages, newest first. */
    public static synchronized List<ChatSession> sessions(List<Integer> chatTypes) {
        Map<String, ChatSession> byChat = new LinkedHashMap<String, ChatSession>();
        for (ChatMsg msg : MESSAGES) {
            if (chatTypes != null && !chatTypes.contains(msg.getChatType())) {
                continue;
            }
            String key = msg.getCategory() + ":" + msg.getContacter();
            ChatSession session = byChat.get(key);
            if (session == null) {
                session = new ChatSession(msg.getCategory(), msg.getContacter(), nameOf(msg));
                session.setChatType(msg.getChatType());
                PaInfo pa = PAS.get(msg.getContacter());
                if (pa != null) {
                    session.setClassType(pa.getClassType());
                    session.setIconUrl(pa.getAvatar());
                }
                ChatUser user = USERS.get(msg.getContacter());
                if (user != null) {
                    session.setIconUrl(user.getIconUrl());
                }
                byChat.put(key, session);
            }
            if (msg.getMsgTime() >= session.getLastMsgTime()) {
                session.setLastMsgTime(msg.getMsgTime());
                session.setLastMsg(msg.getRecommendDescription());
                session.setState(msg.getStatus());
            }
            if (!msg.isMsgRead()) {
                session.setNewMsgSum(session.getNewMsgSum() + 1);
                session.setIsRed(true);
            }
        }
        List<ChatSession> list = new ArrayList<ChatSession>(byChat.values());
        java.util.Collections.sort(list, new java.util.Comparator<ChatSession>() {
            @Override
            public int compare(ChatSession a, ChatSession b) {
                return Long.compare(b.getLastMsgTime(), a.getLastMsgTime());
            }
        });
        return list;
    }

    private static String nameOf(ChatMsg msg) {
        PaInfo pa = PAS.get(msg.getContacter());
        if (pa != null) {
            return pa.getNickName();
        }
        ChatUser user = USERS.get(msg.getContacter());
        if (user != null) {
            return user.getUserName();
        }
        GroupInfo group = GROUPS.get(String.valueOf(msg.getContacter()));
        if (group != null) {
            return group.getGroupName();
        }
        return String.valueOf(msg.getContacter());
    }

    /** The public account with this id, created from the id alone when it is not known yet. */
    public static synchronized PaInfo pa(long paId) {
        PaInfo info = PAS.get(paId);
        if (info == null) {
            info = new PaInfo(paId, String.valueOf(paId));
            PAS.put(paId, info);
        }
        return info;
    }

    /** Tells the session listeners that a chat changed. */
    public static void notifySessions(ChatSession session) {
        List<IChatSessionChangeListener> listeners;
        synchronized (IMStore.class) {
            listeners = new ArrayList<IChatSessionChangeListener>(SESSION_LISTENERS);
        }
        for (IChatSessionChangeListener listener : listeners) {
            listener.onChatSessionUpdate(session, false);
        }
    }

    /**
     * Takes a remote notification: the JSON's "msgs" array, or the object itself, gives the
     * messages (fields msgid, from_user, contacter, category, chat_type, msg_type, time,
     * content, ext); they are stored and broadcast as {@link #ACTION_MESSAGE}.
     */
    public static ArrayList<ChatMsg> receive(Context context, String json) {
        ArrayList<ChatMsg> received = new ArrayList<ChatMsg>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray msgs = root.optJSONArray("msgs");
            if (msgs == null) {
                msgs = new JSONArray().put(root);
            }
            for (int i = 0; i < msgs.length(); i++) {
                JSONObject item = msgs.optJSONObject(i);
                if (item == null || !item.has("content")) {
                    continue;
                }
                ChatMsg msg = item.optInt("msg_type") == 1 ? new ImageMsg() : new TextMsg();
                msg.setMsgId(item.optLong("msgid"));
                msg.setFromUser(item.optLong("from_user"));
                msg.setContacter(item.optLong("contacter", item.optLong("from_user")));
                msg.setCategory(item.optInt("category"));
                msg.setChatType(item.optInt("chat_type"));
                msg.setMsgTime(item.optLong("time"));
                msg.setMsgContent(item.optString("content"));
                msg.setExt(item.optString("ext", null));
                received.add(save(msg));
            }
        } catch (JSONException e) {
            return received;
        }
        if (!received.isEmpty() && context != null) {
            Intent intent = new Intent(ACTION_MESSAGE);
            intent.setPackage(context.getPackageName());
            intent.putExtra("type", 0);
            intent.putParcelableArrayListExtra("messagelist", received);
            context.sendBroadcast(intent);
            notifySessions(null);
        }
        return received;
    }
}
