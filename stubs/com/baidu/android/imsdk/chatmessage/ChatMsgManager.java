/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.chatmessage;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.baidu.android.imsdk.IMStore;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Sending, storing, drafting and deleting chat messages. */
public final class ChatMsgManager {
    private ChatMsgManager() {
    }

    /**
     * Sends msg to its contacter: without a login, content or contacter it fails with 1;
     * otherwise it is stored as sent by the logged-in user.
     */
    public static void sendMessage(Context context, ChatMsg msg, ISendMessageListener listener) {
        boolean ok = IMStore.sLoginUser != null && msg != null && msg.getMsgContent() != null
                && msg.getContacter() > 0;
        if (ok) {
            msg.setFromUser(IMStore.sUk);
            msg.setMsgReaded(1);
            msg.setStatus(0);
            IMStore.save(msg);
            IMStore.notifySessions(null);
        } else if (msg != null) {
            msg.setStatus(2);
        }
        if (listener != null) {
            listener.onSendMessageResult(ok ? 0 : 1, msg);
        }
    }

    /** Sends again the stored message with this row id; 1 when there is none. */
    public static void resendMsg(Context context, String contacter, String rowId, int category,
            ISendMessageListener listener) {
        ChatMsg found = null;
        try {
            for (ChatMsg msg : IMStore.messagesOf(category, Long.parseLong(contacter))) {
                if (msg.getRowId() == Long.parseLong(rowId)) {
                    found = msg;
                }
            }
        } catch (NumberFormatException e) {
            found = null;
        }
        if (found == null) {
            if (listener != null) {
                listener.onSendMessageResult(1, null);
            }
            return;
        }
        sendMessage(context, found, listener);
    }

    /** Stores a message as it is. */
    public static void saveMessage(Context context, ChatMsg msg) {
        if (msg != null) {
            IMStore.save(msg);
        }
    }

    /** Removes one message; returns how many went (0 or 1). */
    public static int deleteMsg(Context context, ChatMsg msg) {
        if (msg == null) {
            return 0;
        }
        synchronized (IMStore.class) {
            return IMStore.MESSAGES.remove(msg) ? 1 : 0;
        }
    }

    /** Removes every message of a chat; true when any went. */
    public static boolean deleteAllMsgs(Context context, int category, long contacter) {
        return IMStore.delete(category, contacter, null) > 0;
    }

    /** Marks a message clicked; returns 1 when it is stored, else 0. */
    public static int markMsgClicked(Context context, ChatMsg msg) {
        if (msg == null) {
            return 0;
        }
        msg.setIsClicked(true);
        synchronized (IMStore.class) {
            return IMStore.MESSAGES.contains(msg) ? 1 : 0;
        }
    }

    /** Keeps msg as the draft of its chat; returns 1, or 0 for null. */
    public static int saveAsDraftMsg(Context context, ChatMsg msg) {
        if (msg == null) {
            return 0;
        }
        synchronized (IMStore.class) {
            IMStore.DRAFTS.put(msg.getCategory() + ":" + msg.getContacter(), msg);
        }
        return 1;
    }

    public static ChatMsg getDraftMsg(Context context, int category, long contacter) {
        synchronized (IMStore.class) {
            return IMStore.DRAFTS.get(category + ":" + contacter);
        }
    }

    /** Drops the draft of a chat; returns 1 when there was one. */
    public static int deleteDraftMsg(Context context, int category, long contacter) {
        synchronized (IMStore.class) {
            return IMStore.DRAFTS.remove(category + ":" + contacter) != null ? 1 : 0;
        }
    }

    /** Up to count messages older than topMsg (the newest when null); state 0. */
    public static Pair<Integer, ArrayList<ChatMsg>> fetchMessageSyncWithState(Context context,
            int category, long contacter, int count, ChatMsg topMsg) {
        long msgId = topMsg == null ? 0 : topMsg.getMsgId();
        return new Pair<Integer, ArrayList<ChatMsg>>(0,
                IMStore.page(category, contacter, msgId, -Math.abs(count)));
    }

    /** Messages next to msgId (older for a negative count); state 0. */
    public static Pair<Integer, ArrayList<ChatMsg>> fetchMessageSyncWithState(Context context,
            int category, long contacter, long msgId, int count) {
        return new Pair<Integer, ArrayList<ChatMsg>>(0,
                IMStore.page(category, contacter, msgId, count));
    }

    /**
     * Gives the upload URL of an object: https://host/bucket/object, with no signing server
     * here, and the Host header. Empty bucket or object fails with 1.
     */
    public static void genBosObjectUrl(Context context, String bucket, String objectKey,
            String host, IGenBosObjectUrlListener listener) {
        if (listener == null) {
            return;
        }
        if (bucket == null || bucket.length() == 0 || objectKey == null
                || objectKey.length() == 0) {
            listener.onGenBosObjectUrlListener(1, bucket, objectKey, null, null);
            return;
        }
        String h = host == null || host.length() == 0 ? "bj.bcebos.com" : host;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Host", h);
        String url = "https://" + h + "/" + Uri.encode(bucket) + "/" + Uri.encode(objectKey, "/");
        listener.onGenBosObjectUrlListener(0, bucket, objectKey, url, headers);
    }
}
