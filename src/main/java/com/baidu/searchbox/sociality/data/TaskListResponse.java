/*
 * Parses a task list JSON string into status strings, counters and TaskListUser entries. Unlike
 * the userx-based responses, total_num, has_more and list sit directly under data. The counters
 * are ints read with optInt, so missing ones stay 0. Invalid JSON throws JSONException.
 */
package com.baidu.searchbox.sociality.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListResponse {
    public String errno;
    public String errmsg;
    public String timestamp;
    public int totalNum;
    public int hasMore;
    public ArrayList<TaskListUser> items;

    public static class TaskListUser {
        public String displayName;
        public String userKey;
        public String avatar;
        public String sign;
        public String time;
    }

    public static TaskListResponse parseTaskList(String responseStr) throws JSONException {
        TaskListResponse resp = null;
        JSONObject copliotObject = new JSONObject(responseStr);
        if (copliotObject != null) {
            resp = new TaskListResponse();
            resp.errno = copliotObject.optString("errno");
            resp.timestamp = copliotObject.optString("timestamp");
            resp.errmsg = copliotObject.optString("errmsg");
            JSONObject data = copliotObject.optJSONObject("data");
            if (data != null) {
                resp.totalNum = data.optInt("total_num");
                resp.hasMore = data.optInt("has_more");
                JSONArray array = data.optJSONArray("list");
                // A missing or empty list leaves items null.
                if (array != null && array.length() > 0) {
                    int size = array.length();
                    ArrayList<TaskListUser> users = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        // getJSONObject throws JSONException for a non-object entry, which ends
                        // the whole parse instead of skipping that entry.
                        JSONObject jsonObject = array.getJSONObject(i);
                        TaskListUser user = null;
                        try {
                            user = new TaskListUser();
                            // uk, display_name and time use getString and throw JSONException when
                            // absent; sign and avatar fall back to empty strings.
                            user.userKey = jsonObject.getString("uk");
                            user.displayName = jsonObject.getString("display_name");
                            user.sign = jsonObject.optString("sign");
                            user.avatar = jsonObject.optString("avatar");
                            user.time = jsonObject.getString("time");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (user != null) {
                            users.add(user);
                        }
                    }
                    resp.items = users;
                }
            }
        }
        return resp;
    }
}
