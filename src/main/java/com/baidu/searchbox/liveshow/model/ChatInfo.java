package com.baidu.searchbox.liveshow.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A live room as the join request (LiveUrls, cmd 117) returns it: state, host, audience, chat
 * room, stream lines and the commands that the room runs.
 */
public class ChatInfo {

    /** The command number whose answer the join response holds under "data". */
    static final String CMD_JOIN = "117";

    public String roomId;
    /** 0 after a successful join; the server's error number otherwise. */
    public int errorCode;
    /** 0 live, 2 ended, 3 ended and replaying the finish command. */
    public int status = -1;
    public String chatToken;
    public String praiseCount = "0";
    public String notice;
    public String hasFollow;
    public String command;
    public String starId;
    public String isReplay;
    public String finishCommand;
    /** The length of the ended show in seconds, shown on the finish card. */
    public String liveTitle;
    /** The number of viewers of the ended show, shown on the finish card. */
    public String liveId;
    public String audienceNum;
    public Room room;
    public EnterRoomInfo hostInfo;
    public ArrayList<EnterRoomInfo> audiences;
    public LiveData liveData;
    public RoomDetail roomDetail;

    /**
     * Parses the join response {"errno", "data": {"117": {...}}}. A non-zero errno or error_code
     * gives a ChatInfo holding only roomId and errorCode. Throws on a body that is not JSON.
     */
    public static ChatInfo parse(String roomId, String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        ChatInfo info = new ChatInfo();
        info.roomId = roomId;
        info.errorCode = json.optInt("errno", -1);
        JSONObject dataJson = json.optJSONObject("data");
        JSONObject room = dataJson != null ? dataJson.optJSONObject(CMD_JOIN) : null;
        if (info.errorCode != 0 || room == null) {
            if (info.errorCode == 0) {
                info.errorCode = -1;
            }
            return info;
        }
        info.errorCode = room.optInt("error_code", 0);
        if (info.errorCode != 0) {
            return info;
        }
        if (!TextUtils.isEmpty(room.optString("room_id"))) {
            info.roomId = room.optString("room_id");
        }
        info.status = room.optInt("status", -1);
        info.chatToken = room.optString("chat_token");
        info.praiseCount = room.optString("praise_count", "0");
        info.notice = room.optString("notice", null);
        info.hasFollow = room.optString("has_follow");
        info.command = room.optString("command");
        info.starId = room.optString("star_id");
        info.isReplay = room.optString("is_replay");
        info.finishCommand = room.optString("finish_command");
        info.liveTitle = room.optString("duration");
        info.liveId = room.optString("view_count");
        info.audienceNum = room.optString("audience_num", "0");
        info.room = Room.parse(room.optJSONObject("chat"));
        info.hostInfo = EnterRoomInfo.parse(room.optJSONObject("host"));
        JSONArray audiences = room.optJSONArray("audiences");
        info.audiences = audiences != null ? EnterRoomInfo.parseList(audiences) : null;
        info.liveData = LiveData.parse(room.optJSONObject("live"));
        info.roomDetail = RoomDetail.parse(room.optJSONObject("detail"), room.optJSONObject("live"));
        return info;
    }

    /** The chat room of the live show. */
    public static class Room {
        public String chatUrl;
        /** Seconds between message pulls; 0 or less keeps the IM default. */
        public int pullInterval;

        static Room parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            Room room = new Room();
            room.chatUrl = json.optString("chat_url");
            room.pullInterval = json.optInt("pull_interval", 0);
            return room;
        }
    }

    /** A stream type with its line URLs. */
    public static class Stream {
        public String type;
        public List<String> urls;
    }

    /** What the player plays: the main and backup URL and all streams. */
    public static class LiveData {
        public String url;
        public String backupUrl;
        public List<Stream> streams;

        static LiveData parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            LiveData live = new LiveData();
            live.url = json.optString("url");
            live.backupUrl = json.optString("backup_url");
            JSONArray streams = json.optJSONArray("streams");
            if (streams != null) {
                live.streams = new ArrayList<Stream>();
                for (int i = 0; i < streams.length(); i++) {
                    JSONObject streamJson = streams.optJSONObject(i);
                    if (streamJson == null) {
                        continue;
                    }
                    Stream stream = new Stream();
                    stream.type = streamJson.optString("type");
                    stream.urls = new ArrayList<String>();
                    JSONArray urls = streamJson.optJSONArray("urls");
                    for (int j = 0; urls != null && j < urls.length(); j++) {
                        JSONObject url = urls.optJSONObject(j);
                        if (url != null) {
                            stream.urls.add(url.optString("url"));
                        }
                    }
                    live.streams.add(stream);
                }
            }
            return live;
        }
    }

    /** The room's title and its switchable stream lines. */
    public static class RoomDetail {
        public String title;
        public LinkedList<LiveChatAdapterSource> streamLines;

        static RoomDetail parse(JSONObject json, JSONObject live) {
            if (json == null) {
                return null;
            }
            RoomDetail detail = new RoomDetail();
            detail.title = json.optString("title");
            JSONArray streams = live != null ? live.optJSONArray("streams") : null;
            if (streams != null) {
                detail.streamLines = new LinkedList<LiveChatAdapterSource>();
                for (int i = 0; i < streams.length(); i++) {
                    LiveChatAdapterSource source = LiveChatAdapterSource.parse(streams.optJSONObject(i));
                    if (source != null) {
                        detail.streamLines.add(source);
                    }
                }
            }
            return detail;
        }
    }

    /** A user in the room: the host or a viewer. */
    public static class EnterRoomInfo {
        public String uid;
        public String name;
        public String nickName;
        public String avatar;
        public String portrait;
        public String appId;
        public String fansCount;
        public String followCount;
        public String gender;
        /** "1" for a verified user. */
        public String verified;

        /** Reads one user; null for null input. */
        public static EnterRoomInfo parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            EnterRoomInfo info = new EnterRoomInfo();
            info.uid = json.optString("uid");
            info.name = json.optString("name");
            info.nickName = json.optString("nick_name");
            info.avatar = json.optString("avatar");
            info.portrait = json.optString("portrait", info.avatar);
            info.appId = json.optString("app_id");
            info.fansCount = json.optString("fans_count");
            info.followCount = json.optString("follow_count");
            info.gender = json.optString("gender");
            info.verified = json.optString("verified");
            return info;
        }

        /** Reads a user array, skipping entries that are not objects. */
        public static ArrayList<EnterRoomInfo> parseList(JSONArray array) {
            ArrayList<EnterRoomInfo> users = new ArrayList<EnterRoomInfo>();
            for (int i = 0; i < array.length(); i++) {
                EnterRoomInfo user = parse(array.optJSONObject(i));
                if (user != null) {
                    users.add(user);
                }
            }
            return users;
        }
    }
}
