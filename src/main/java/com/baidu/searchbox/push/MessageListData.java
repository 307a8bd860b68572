/*
 * Parses the server's reply for the user message list into a MessageListData envelope. parse reads
 * errno, errmsg, timestamp and requestid into the envelope. It then builds a MessageListPayload
 * from the "data" object, holding the last time, count and category version plus four lists:
 * messages to add, ids to delete, normal messages and command messages.
 * PushMsgManager.parseMsgList turns the message arrays into ServerPushMsg objects, while the
 * delete ids are parsed here. parseStream reads a stream to text and hands it to parse.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description:用户消息列表数据，json解析到java对象
 */
public class MessageListData extends ResponseEnvelope {

    
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    
    /**返回数据都存在这个里面*/
    private MessageListPayload callback;
    
    /** The server's id of this request ("requestid"), kept with the reply. */
    private String requestId;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Null when the reply had no "data" object or parsing stopped before reaching it.
     */
    public MessageListPayload getCallback() {
        return callback;
    }
    public void setCallback(MessageListPayload callback) {
        this.callback = callback;
    }
    
    /**
     * 
     * @Description: 对返回的json串进行解析，构造本实例返回，json无法解析时返回空对象
     * @param context
     * @param json
     * @return MessageListData
     */
    public static MessageListData parse(Context context, String json){
        if(DEBUG){
            Log.d("MessageListData", "get server response json:" + json);
        }
        // data stays null when the text does not parse as a JSON object.
        MessageListData data = null;
        JSONObject rootNode;
        try {
            rootNode = new JSONObject(json);
            // The envelope exists before any field is read. A JSONException on a later field
            // therefore still returns it partly filled: with "errno" missing it keeps its
            // defaults, and with "data" missing it carries the error fields but no payload.
            data = new MessageListData();
            data.setErrorCode(rootNode.getInt("errno"));
            data.setErrorMessage(rootNode.optString("errmsg"));
            // optLong and optString give 0 and "" for an absent timestamp or requestid.
            data.setTimestamp(rootNode.optLong("timestamp"));
            data.setRequestId(rootNode.optString("requestid"));
            JSONObject dataNode = rootNode.getJSONObject("data");
            if (dataNode != null) {
                MessageListPayload payload = new MessageListPayload();
                // An absent last_time, count or cate_ver reads as 0.
                payload.setLastTime(dataNode.optLong("last_time"));
                payload.setCount(dataNode.optInt("count"));
                payload.setCateVersion(dataNode.optInt("cate_ver"));
                JSONArray allAdd = dataNode.optJSONArray("add_messages");
                //待添加的个人消息列表
                if (allAdd != null) {
                    // An absent key leaves this list null, while a present but empty array gives
                    // an empty list; the normal and command lists below follow the same rule.
                    List<PushMsgManager.ServerPushMsg> resultList = new ArrayList<PushMsgManager.ServerPushMsg>();
                    if (allAdd.length() > 0) {
                        // If parseMsgList returns null or an empty list, the result list stays
                        // empty rather than null.
                        List<PushMsgManager.ServerPushMsg> serverPushMsgList = PushMsgManager.getInstance(context).parseMsgList(allAdd);
                        if (serverPushMsgList != null && serverPushMsgList.size() > 0) {
                            resultList.addAll(serverPushMsgList);
                        }
                    }
                    payload.setAddMessages(resultList);
                }
                
                //待删除的个人消息列表
                JSONArray allDel = dataNode.optJSONArray("del_messages");
                // The delete list follows a different rule: an empty array leaves deleteIds null,
                // and only a non-empty one sets a list.
                if (allDel != null) {
                    List<Long> delList = new ArrayList<Long>();
                    if (allDel.length() > 0) {
                        for (int i =0; i< allDel.length(); i++) {
                            try {
                                // Each entry is read as a string and parsed as a long, and entries
                                // that do not parse are skipped, so ["12","x","7"] yields [12, 7].
                                long delId = Long.parseLong(allDel.getString(i));
                                delList.add(delId);
                            } catch (NumberFormatException e) {
                                if (DEBUG) {
                                    Log.d("MessageListData", "invalide delete message id");
                                }
                            }
                        }
                        payload.setDeleteIds(delList);
                    }
                }
                // The payload is attached before the normal and command lists are read;
                // setCallback stores the reference, so those lists still appear through
                // getCallback().
                data.setCallback(payload);
                
                // resolve normal message
                JSONArray normalMsgs = dataNode.optJSONArray("android_normal_msg");
                if(normalMsgs != null) {
                    List<PushMsgManager.ServerPushMsg> normalMsgList = new ArrayList<PushMsgManager.ServerPushMsg>();
                    if (normalMsgs.length() > 0) {
                        List<PushMsgManager.ServerPushMsg> serverPushMsgList = PushMsgManager.getInstance(context).parseMsgList(normalMsgs);
                        if (serverPushMsgList != null && serverPushMsgList.size() > 0) {
                            normalMsgList.addAll(serverPushMsgList);
                        }
                    }
                    payload.setNormalMessages(normalMsgList);
                }
                //resolve command message
                JSONArray commandMsgs = dataNode.optJSONArray("android_command_msg");
                if(commandMsgs != null) {
                    List<PushMsgManager.ServerPushMsg> commandaMsgList = new ArrayList<PushMsgManager.ServerPushMsg>();
                    if (commandMsgs.length() > 0) {
                        List<PushMsgManager.ServerPushMsg> serverPushMsgList = PushMsgManager.getInstance(context).parseMsgList(commandMsgs);
                        if (serverPushMsgList != null && serverPushMsgList.size() > 0) {
                            commandaMsgList.addAll(serverPushMsgList);
                        }
                    }
                    payload.setCommandMessages(commandaMsgList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
    
    
    public static MessageListData parseStream(Context context, InputStream is) {
        // Reads the whole stream into text and parses it exactly as parse does.
        return MessageListData.parse(context, Utility.streamToString(is));
    }

    /**
     * 
     * @Description: 消息列表数据，存放区分新增、删除等各个类型消息数据
     */
    public static class MessageListPayload {
        
        /** 待添加的个人消息列表 */
        private List<PushMsgManager.ServerPushMsg> addMessages;
        /** 待添加的普通消息*/
        private List<PushMsgManager.ServerPushMsg> normalMessages;
        /** 待添加的指令消息*/
        private List<PushMsgManager.ServerPushMsg> commandMessages;
        
        /** 待删除的个人消息列表 */
        private List<Long> deleteIds;
        
        /** 最后获取时的版本时间*/
        private long mLastTime;
        
        /** 服务端返回的消息总数*/
        private int mCount;
        
        /** 服务端返回的消息类型版本号*/
        private int cateVersion;
        
        
        /**
         * List getters return whatever parse stored: null when the matching key was absent or, for
         * delete ids, when the array was empty.
         */
        public List<PushMsgManager.ServerPushMsg> getAddMessages() {
            return addMessages;
        }
        
        public List<PushMsgManager.ServerPushMsg> getNormalMessages() {
            return normalMessages;
        }
        
        public List<PushMsgManager.ServerPushMsg> getCommandMessages() {
            return commandMessages;
        }
        
        public List<Long> getDeleteIds() {
            return deleteIds;
        }
        
        /**
         * The last_time value from the reply, or 0 when it was absent.
         */
        public long getLastTime() {
            return mLastTime;
        }
        
        public void setAddMessages(List<PushMsgManager.ServerPushMsg> addMessages) {
            this.addMessages = addMessages;
        }
        
        public void setNormalMessages(List<PushMsgManager.ServerPushMsg> normalMessages) {
            this.normalMessages = normalMessages;
        }
        
        public void setCommandMessages(List<PushMsgManager.ServerPushMsg> commandMessages) {
            this.commandMessages = commandMessages;
        }
        
        public void setCount(int count) {
            this.mCount = count;
        }
        
        public void setDeleteIds(List<Long> deleteIds) {
            this.deleteIds = deleteIds;
        }
        
        public void setLastTime(long lastTime) {
            this.mLastTime = lastTime;
        }

        public void setCateVersion(int cate_ver) {
            this.cateVersion = cate_ver;
        }
    }
}
