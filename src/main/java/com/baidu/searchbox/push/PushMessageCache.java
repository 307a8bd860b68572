/*
 * Keeps pending push messages in one private file in the app's files directory, as a JSON array of
 * groups shaped {group_id, messages:[...]}; messages are read by expire, msg_id and msg_type. Each
 * update reads the whole file, parses it, builds a new array and writes the full text back,
 * writing an empty string once no group remains. Callers share a single instance, and the mutating
 * methods are synchronized on it so their read-modify-write cycles do not interleave. Removing a
 * message also cancels the notification and expiry alarm keyed by its group id.
 */
package com.baidu.searchbox.push;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessageCache {

    private static final String TAG = PushMessageCache.class.getSimpleName();
    /**
     * This is passed to openFileInput and openFileOutput, so it must be a bare file name with no
     * path separators.
     */
    private static final String CACHE_MESSAGES = "push_cache_file";

    private PushMessageCache() {
    }

    public static PushMessageCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * In the holder idiom the instance is created on first access to InstanceHolder, and JVM class
     * initialisation makes that happen once.
     */
    private static final class InstanceHolder {
        static PushMessageCache INSTANCE = new PushMessageCache();
    }

    public String readCacheFile(Context context) {
        String strMessage = null;
        InputStream input = null;
        try {
            // Creating the file first lets openFileInput find it even on first use. An empty file
            // then fails the available() check and returns null, and IO errors are swallowed and
            // also return null.
            ensureCacheFile(context, CACHE_MESSAGES);
            input = context.openFileInput(CACHE_MESSAGES);
            if (input != null && input.available() > 0) {
                strMessage = Utility.getStringFromInput(input);
            }
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        return strMessage;
    }

    private void writeCacheFile(Context context, String strMessage) {
        if (strMessage == null) {
            strMessage = "";
        }
        OutputStream output = null;
        try {
            ensureCacheFile(context, CACHE_MESSAGES);
            // MODE_PRIVATE truncates and replaces the file, so the string must be the complete
            // cache, not a delta. The bytes use the platform default charset.
            output = context.openFileOutput(CACHE_MESSAGES, Context.MODE_PRIVATE);
            output.write(strMessage.getBytes());
            output.flush();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized void saveMessage(Context context, PushNotifier.PushMessage msg) {
        if (msg == null) {
            return;
        }

        String strMessage = readCacheFile(context);
        String strNewMessage = null;
        try {
            JSONArray msgArray = null;

            // Expired messages are dropped before merging, so stale entries do not accumulate. If
            // the stored text does not parse, it is replaced by the new message alone.
            if (!TextUtils.isEmpty(strMessage)) {
                msgArray = new JSONArray(strMessage);
                msgArray = removeExpired(msgArray);
            } else {
                msgArray = new JSONArray();
            }
            // mergeMessage replaces a matching group's message list with just this message, so
            // that group holds only the new message afterwards.
            msgArray = mergeMessage(msgArray, msg);
            // An empty result is written as an empty string rather than "[]", keeping the file in
            // the state the TextUtils.isEmpty checks treat as no cache.
            if (msgArray != null && msgArray.length() > 0) {
                strNewMessage = msgArray.toString();
            }
            if (strNewMessage != null) {
                writeCacheFile(context, strNewMessage);
            } else {
                writeCacheFile(context, "");
            }
        } catch (JSONException e) {
            JSONArray freshArray = mergeMessage(new JSONArray(), msg);
            writeCacheFile(context, freshArray.toString());
        }
    }

    /**
     * Creates the named file in the files directory if it is absent. An IOException is ignored, so
     * opening the file afterwards can still fail.
     */
    public void ensureCacheFile(Context context, String name) {
        File dir = context.getFilesDir();
        File cacheFile = new File(dir, name);

        try {
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Replaces the cache with the given JSON text minus expired messages and returns the filtered
     * array. Empty input writes nothing and returns null. Text that does not parse as a JSON array
     * also returns null and leaves the file untouched.
     */
    public synchronized JSONArray storeJsonMessages(Context context, String msg) {
        JSONArray msgArray = null;
        try {
            if (!TextUtils.isEmpty(msg)) {
                msgArray = new JSONArray(msg);
                msgArray = removeExpired(msgArray);
                String newMsg = null;

                if (msgArray != null && msgArray.length() > 0) {
                    newMsg = msgArray.toString();
                }

                if (newMsg != null) {
                    writeCacheFile(context, newMsg);
                } else {
                    writeCacheFile(context, "");
                }
            }
        } catch (JSONException e) {

        }
        return msgArray;
    }

    /**
     * Keeps only messages whose expire time is still ahead of System.currentTimeMillis() and drops
     * groups left empty; rebuilt groups carry only group_id and messages. For example, with now at
     * 1000, expires of 900 and 1500 leave one message. A JSONException ends the scan and returns
     * the groups gathered so far, and null input returns null.
     */
    private JSONArray removeExpired(JSONArray msgs) {
        JSONArray retArray = null;
        if (msgs == null) {
            return retArray;
        }

        try {
            retArray = new JSONArray();
            int groupLen = msgs.length();
            long curTime = System.currentTimeMillis();
            for (int i = 0; i < groupLen; ++i) {
                JSONObject group = msgs.getJSONObject(i);
                JSONArray messages = group.getJSONArray("messages");
                JSONArray remainMessages = new JSONArray();
                int msgLen = messages.length();
                for (int j = 0; j < msgLen; ++j) {
                    JSONObject msg = messages.getJSONObject(j);
                    long expire = msg.getLong("expire");
                    if (curTime < expire) {
                        remainMessages.put(msg);
                    }
                }

                if (remainMessages.length() > 0) {
                    JSONObject remainGroup = new JSONObject();
                    remainGroup.put("group_id", group.getInt("group_id"));
                    remainGroup.put("messages", remainMessages);
                    retArray.put(remainGroup);
                }
            }
        } catch (JSONException e) {

        }

        return retArray;
    }

    /**
     * Copies every group, and the group whose group_id equals the message's notify id gets a
     * one-element messages array holding message.toJson(). If no group matches, a new group is
     * appended. For example, [{group_id:5,messages:[a,b]}] with notify id 5 gives
     * [{group_id:5,messages:[m]}]; with id 7 both groups are kept. The matching JSONObject is
     * changed in place.
     */
    private JSONArray mergeMessage(JSONArray msgArray, PushNotifier.PushMessage message) {
        JSONArray newMsgArray = null;
        try {
            newMsgArray = new JSONArray();
            int notifyId = message.getNotifyId();
            int old = msgArray.length();
            boolean found = false;
            for (int i = 0; i < old; ++i) {
                JSONObject msg = msgArray.getJSONObject(i);
                if (notifyId == msg.getInt("group_id")) {
                    found = true;
                    JSONArray messages = new JSONArray();
                    messages.put(message.toJson());
                    msg.put("messages", messages);
                    newMsgArray.put(msg);
                } else {
                    newMsgArray.put(msg);
                }
            }

            if (!found) {
                JSONObject group = new JSONObject();
                JSONArray messages = new JSONArray();
                messages.put(message.toJson());
                group.put("group_id", message.getNotifyId());
                group.put("messages",messages);
                newMsgArray.put(group);
            }
        } catch (JSONException e) {

        }
        return newMsgArray;
    }

    /**
     * Drops every group whose id matches and returns the messages of the last such group. It
     * returns null if none matched or the file is empty or unparsable. The file is rewritten even
     * when nothing matched.
     */
    public synchronized JSONArray removeGroup(Context context, int groupId) {
        JSONArray msgArray = null;
        String jsonStr = readCacheFile(context);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray totalGroups = new JSONArray(jsonStr);
                JSONArray remainGroups = new JSONArray();
                int len = totalGroups.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject group = totalGroups.getJSONObject(i);
                    int tmpId = group.getInt("group_id");
                    if (groupId == tmpId) {
                        msgArray = group.getJSONArray("messages");
                    } else {
                        remainGroups.put(group);
                    }
                }

                if (remainGroups.length() > 0) {
                    jsonStr = remainGroups.toString();
                } else {
                    jsonStr = "";
                }

                writeCacheFile(context, jsonStr);
            } catch (JSONException e) {

            }
        }
        return msgArray;
    }

    /**
     * Drops each message whose msg_id and msg_type both match, so the same id with another type
     * stays. A group that lost a message has its notification and expiry alarm cancelled, and it
     * is dropped if now empty. For example, if group 3 holds (x,1) and (y,1), removing (x,1)
     * cancels group 3's notification and alarm and keeps the group with (y,1).
     */
    public synchronized void removeMessage(Context context, String msgId, int msgType) {
        String jsonStr = readCacheFile(context);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray totalGroups = new JSONArray(jsonStr);
                JSONArray remainGroups = new JSONArray();
                int groupLen = totalGroups.length();
                for (int i = 0; i < groupLen; ++i) {
                    JSONObject group = totalGroups.getJSONObject(i);
                    JSONArray messages = group.getJSONArray("messages");
                    int msgLen = messages.length();
                    JSONArray tmpMessages = new JSONArray();
                    for (int j = 0; j < msgLen; ++j) {
                        JSONObject message = messages.getJSONObject(j);
                        String curId = message.getString("msg_id");
                        if (!TextUtils.equals(curId, msgId) || msgType != message.getInt("msg_type")) {
                            tmpMessages.put(message);
                        }
                    }

                    // Equal lengths mean nothing matched, so the original group object is kept
                    // unchanged.
                    if (messages.length() == tmpMessages.length()) {
                        remainGroups.put(group);
                    } else {
                        int groupId = group.getInt("group_id");
                        this.cancelNotification(context, groupId);
                        this.cancelExpireAlarm(context, groupId);
                        if (tmpMessages.length() > 0) {
                            JSONObject tmpGroup = new JSONObject();
                            tmpGroup.put("group_id", groupId);
                            tmpGroup.put("messages", tmpMessages);
                            remainGroups.put(tmpGroup);
                        }
                    }
                }

                if (remainGroups.length() > 0) {
                    jsonStr = remainGroups.toString();
                } else {
                    jsonStr = "";
                }

                writeCacheFile(context, jsonStr);
            } catch (JSONException e) {

            }
        }
    }

    /**
     * A read-only lookup that returns the messages of the first group with this id. It returns
     * null if the group is absent or the file is empty or unparsable.
     */
    public JSONArray getGroupMessages(Context context, int groupId) {
        JSONArray messages = null;
        String jsonStr = readCacheFile(context);

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray totalGroups = new JSONArray(jsonStr);
                int len = totalGroups.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject group = totalGroups.getJSONObject(i);
                    int tmpId = group.getInt("group_id");
                    if (groupId == tmpId) {
                        messages = group.getJSONArray("messages");
                        break;
                    }
                }
            } catch (JSONException e) {

            }
        }

        return messages;
    }

    public void cancelNotification(Context context, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both the tag "push" and the id must match the posted notification for the cancel to take
        // effect.
        manager.cancel("push", notifyId);
    }

    private void cancelExpireAlarm(Context context, int groupId) {
        Intent intent = new Intent("com.baidu.searchbox.action.common.NOTIFICATION.EXPIRE");
        intent.setClassName(context.getPackageName(), PushMsgReceiver.class.getName());
        Uri uri = Uri.parse("scenetype://" + groupId);
        intent.setData(uri);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

}
