/*
 * Turns a rooms.latestList response stream into a list of RoomBeans, each holding only the room id
 * and title read from one entry of the "list" array.
 */
package com.baidu.searchbox.liveshowtest;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RoomListParser implements StreamParser {
    final RoomListActivity activity;

    RoomListParser(RoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object parse2(Object responseEntity) {
        return parseRoomList((InputStream) responseEntity);
    }

    public List<RoomListActivity.RoomBean> parseRoomList(InputStream inputStream) {
        String response1 = Utility.streamToString(inputStream);

        Log.w("livedemo", "*******rooms.latestList********" + response1);

        // The list returned stays empty for an empty body or a missing or empty "list" array, and
        // after a JSON error it holds the rooms collected before the error.
        List<RoomListActivity.RoomBean> result = new ArrayList<RoomListActivity.RoomBean>();

        try {
            if (!TextUtils.isEmpty(response1)) {
                JSONObject jsonObject = new JSONObject(response1);
                JSONArray jsonArray = jsonObject.optJSONArray("list");

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // getJSONObject throws on an entry that is not an object, ending the loop
                        // with the earlier rooms kept; optInt gives 0 for a missing room_id.
                        JSONObject roomJson = jsonArray.getJSONObject(i);

                        RoomListActivity.RoomBean room = new RoomListActivity.RoomBean();
                        room.roomId = roomJson.optInt("room_id");
                        room.title = roomJson.optString("title");

                        result.add(room);

                    }
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return result;
    }

}
