/*
 * Parses the join-room response: it reads the whole stream as text, logs it when GLOBAL_DEBUG is
 * set, and builds a ChatInfo for the room id it was created with.
 */
package com.baidu.searchbox.liveshow.utils;

import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.liveshow.model.ChatInfo;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

final class JoinRoomParser implements StreamParser<InputStream, ChatInfo> {
    final String roomId;

    JoinRoomParser(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public ChatInfo parse2(InputStream inputStream) {
        // CHECKSTYLE:OFF
        ChatInfo response = null;
        // CHECKSTYLE:ON
        try {
            String data = Utility.getStringFromInput(inputStream);
            if (AppRuntime.GLOBAL_DEBUG) {
                Log.d("LiveShowHttpUtils", "joinLiveShowRoom response: " + (data == null ? "null" : data));
            }
            // Any exception while reading or parsing is swallowed and null is returned, so the
            // join callback must handle a null ChatInfo.
            response = ChatInfo.parse(roomId, data);
        } catch (Exception e) {
            if (AppRuntime.DEBUG) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
