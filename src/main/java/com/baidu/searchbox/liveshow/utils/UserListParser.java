/*
 * Parses the room user-list response into EnterRoomInfo objects: the stream is read as JSON, and
 * users are taken from data."123".users only when both errno and that result's error_code are "0".
 */
package com.baidu.searchbox.liveshow.utils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.liveshow.model.ChatInfo.EnterRoomInfo;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserListParser implements StreamParser<InputStream, ArrayList<EnterRoomInfo>> {

    @Override
    public ArrayList<EnterRoomInfo> parse2(InputStream inputStream) {
        // Stays null on every failure path (non-zero errno, missing data or "123", non-zero
        // error_code, missing or empty users array, or any exception), so callers get null instead
        // of an empty list in those cases.
        ArrayList<EnterRoomInfo> users = null;
        try {
            String data = Utility.getStringFromInput(inputStream);
            JSONObject json = new JSONObject(data);
            boolean success = false;
            if (json != null && "0".equals(json.optString("errno"))) {
                JSONObject dataJson = json.optJSONObject("data");
                if (dataJson != null) {
                    JSONObject response = dataJson.optJSONObject("123");
                    if (response != null) {
                        if ("0".equals(response.optString("error_code"))) {
                            success = true;
                        }
                        if (success) {
                            JSONArray userArray = response.optJSONArray("users");
                            // An empty array is treated like a missing one and leaves users null.
                            if (userArray != null && userArray.length() > 0) {
                                users = EnterRoomInfo.parseList(userArray);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (AppRuntime.DEBUG) {
                e.printStackTrace();
            }
        }
        return users;
    }
    
}
