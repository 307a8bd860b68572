/*
 * Reads a users.enter response stream into a RoomBean for the room id given at construction: the
 * "video" object supplies title and stream URL, the "host" object supplies the host's identity and
 * avatar, and the top-level object supplies the location.
 */
package com.baidu.searchbox.liveshowtest;

import android.util.Log;

import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class RoomEnterParser implements StreamParser {
    final RoomListActivity activity;
    final int roomId;

    RoomEnterParser(RoomListActivity activity, int roomId) {
        this.activity = activity;
        // The response is not read for a room id, so parseRoomEnter writes this value into the
        // bean.
        this.roomId = roomId;
    }

    @Override
    public Object parse2(Object responseEntity) {
        return parseRoomEnter((InputStream) responseEntity);
    }

    public RoomListActivity.RoomBean parseRoomEnter(InputStream inputStream) {
        String response1 = Utility.streamToString(inputStream);

        Log.w("livedemo", "*******users.enter********" + response1);

        RoomListActivity.RoomBean room = new RoomListActivity.RoomBean();

        // getJSONObject throws when its key is missing, which skips every later assignment but
        // still returns the bean; with no "host" object, for example, roomId, title and roomUrl
        // are set while every host field stays null, and with no "video" object roomId stays 0.
        // optString does not throw for a missing field.
        try {
            JSONObject jsonObject = new JSONObject(response1);

            JSONObject videoJson = jsonObject.getJSONObject("video");

            room.roomId = roomId;
            room.title = videoJson.optString("title");
            room.roomUrl = videoJson.optString("live_rtmp_url");

            JSONObject hostJson = jsonObject.getJSONObject("host");
            room.hostUid = hostJson.optString("uid");
            room.hostName = hostJson.optString("name");
            room.hostNickName = hostJson.optString("nick_name");
            room.hostLocation = jsonObject.optString("location");
            JSONObject hostImgJson = hostJson.getJSONObject("image");
            room.hostAvatar = hostImgJson.optString("image_33");

        } catch (JSONException je) {
            je.printStackTrace();
        }

        return room;
    }
}
