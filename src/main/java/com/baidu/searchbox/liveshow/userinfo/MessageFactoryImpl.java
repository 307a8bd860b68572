/*
 * Builds outgoing room chat messages for the signed-in account, writes them as JSON text inside IM
 * text messages, and turns received JSON array payloads back into ChatMessage objects. create and
 * parseMessage share one key layout, so a message written by create reads back the same, with
 * absent keys coming back as null. A malformed payload yields an empty list rather than an
 * exception.
 */
package com.baidu.searchbox.liveshow.userinfo;

import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.liveshow.model.ChatInfo;
import com.baidu.searchbox.liveshow.model.ChatMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes and reads room messages as JSON: a sent message is one object
 * {"type", "uid", "name", "content", "reply_uid", "reply_name"} in a text message; a received
 * payload is an array of such objects, where praise and stream messages add "item" and notices
 * "room".
 */
public class MessageFactoryImpl implements MessageFactory {

    @Override
    public ChatMessage createMessage() {
        ChatMessage message = new ChatMessage();
        // Type 0 is a plain chat line; content and the reply fields stay null here.
        message.setType(0);
        BoxAccountManager manager = AccountManager2.getBoxAccountManager(SearchBoxApp.getAppContext());
        // With no signed-in account, uid and name stay null and create leaves them out of the
        // JSON.
        if (manager.isLogin()) {
            message.setUid(manager.getSession("BoxAccount_uid"));
            message.setName(manager.getSession("BoxAccount_displayname"));
        }
        return message;
    }

    @Override
    public ChatMsg create(ChatMessage message) {
        // Null or empty content yields null, so no text message is built for a blank send.
        if (message == null || TextUtils.isEmpty(message.getContent())) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("type", message.getType());
            json.put("uid", message.getUid());
            json.put("name", message.getName());
            json.put("content", message.getContent());
            // For a message that is not a reply these are null, and org.json's put drops a null
            // value, so the keys are absent rather than written as null.
            json.put("reply_uid", message.getReplyUid());
            json.put("reply_name", message.getReplyName());
            TextMsg msg = new TextMsg();
            msg.setMsgContent(json.toString());
            return msg;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public List<ChatMessage> parseMessages(String content) {
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        if (TextUtils.isEmpty(content)) {
            return messages;
        }
        try {
            // The JSONArray constructor is the only call in this try that can throw, so malformed
            // content returns an empty list, while array entries that are not objects are skipped
            // one by one.
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    messages.add(parseMessage(json));
                }
            }
        } catch (JSONException e) {
            if (SearchBoxApp.DEBUG) {
                e.printStackTrace();
            }
        }
        return messages;
    }

    private static ChatMessage parseMessage(JSONObject json) {
        ChatMessage message = new ChatMessage();
        // A missing type reads as -1, which matches none of the known message types.
        message.setType(json.optInt("type", -1));
        message.setUid(json.optString("uid", null));
        message.setName(json.optString("name", null));
        message.setContent(json.optString("content", null));
        message.setReplyUid(json.optString("reply_uid", null));
        message.setReplyName(json.optString("reply_name", null));
        JSONObject item = json.optJSONObject("item");
        if (item != null) {
            message.item = new ChatMessage.ChatMessageItem();
            message.item.praiseNum = item.optInt("praise_num");
            message.item.enterMessage = item.optString("enter_message", null);
            message.item.actorHlsUrl = item.optString("actor_hls_url", null);
            // Missing counts read as 0; the audience count is stored in cursor from the
            // audience_num key.
            message.item.cursor = item.optInt("audience_num");
            JSONArray users = item.optJSONArray("users");
            if (users != null) {
                message.item.users = ChatInfo.EnterRoomInfo.parseList(users);
            }
        }
        JSONObject room = json.optJSONObject("room");
        if (room != null) {
            message.roomInfo = new ChatMessage.RoomInfo();
            // A missing url reads as an empty string, unlike the null defaults above, and a
            // missing live_id as 0.
            message.roomInfo.url = room.optString("url");
            message.roomInfo.liveId = room.optLong("live_id");
        }
        return message;
    }
}
