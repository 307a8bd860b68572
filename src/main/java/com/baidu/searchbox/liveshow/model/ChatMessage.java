package com.baidu.searchbox.liveshow.model;

import java.util.ArrayList;

/**
 * One message of a room's chat. Types: 0 chat, 3 reply, 101 praise and audience update
 * (item), 102 room notice (roomInfo), 103 system notice, 104 new stream URL (item), 1001 a local
 * "entered the room" line.
 */
public class ChatMessage {
    private int type;
    private String uid;
    private String name;
    private String content;
    private String replyUid;
    private String replyName;

    /** Praise, audience and stream data of types 101 and 104. */
    public ChatMessageItem item;
    /** The ended room of a type 102 notice. */
    public RoomInfo roomInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** The sender's uid. */
    public String getUserId() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The sender's name. */
    public String getUserName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(String replyUid) {
        this.replyUid = replyUid;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    @Override
    public String toString() {
        return "ChatMessage{type=" + type + ", uid=" + uid + ", name=" + name + ", content=" + content + "}";
    }

    /** The data part of praise (101) and stream (104) messages. */
    public static class ChatMessageItem {
        /** The room's praise total. */
        public int praiseNum;
        /** A JSON array of the names that just entered, or empty. */
        public String enterMessage;
        /** The stream URL to switch to. */
        public String actorHlsUrl;
        /** The current audience count. */
        public int cursor;
        /** Viewers that just entered. */
        public ArrayList<ChatInfo.EnterRoomInfo> users;
    }

    /** The room that a notice is about: its finish text and viewer count. */
    public static class RoomInfo {
        public String url;
        public long liveId;
    }
}
