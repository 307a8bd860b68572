/*
 * Parses a friend list JSON string into status strings, paging strings and FriendItem entries.
 * Where the list is read from depends on the request type. UP_AND_GET reads data.userx.upab.
 * GET_DIRECT reads data.userx.listab.data along with its has_more, limit and offset. Any other
 * type reads no list. Invalid JSON throws JSONException from the constructor, and missing status
 * keys become empty strings.
 */
package com.baidu.searchbox.sociality.data;

import com.baidu.searchbox.sociality.Relation;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListResponse {
    public String errno;
    public String errmsg;
    public String timestamp;
    public ArrayList<FriendItem> friends;
    /**
     * Filled only for GET_DIRECT and stays null otherwise or when listab is absent; optString
     * turns a JSON number such as 1 into the string "1".
     */
    public String hasMore;
    public String limit;
    public String offset;

    public static FriendListResponse parseFriendList(String responseStr, SocialityHttpMethodUtils.Type type) throws JSONException {
        FriendListResponse ret = null;
        JSONObject jsonObject = new JSONObject(responseStr);
        JSONArray array = null;
        if (jsonObject != null) {
            ret = new FriendListResponse();
            ret.errno = jsonObject.optString("errno");
            ret.errmsg = jsonObject.optString("errmsg");
            ret.timestamp = jsonObject.optString("timestamp");
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONObject userx = data.optJSONObject("userx");
                if (userx != null) {
                    if (type == SocialityHttpMethodUtils.Type.UP_AND_GET) {
                        array = userx.optJSONArray("upab");
                    } else if (type == SocialityHttpMethodUtils.Type.GET_DIRECT) {
                        JSONObject listab = userx.optJSONObject("listab");
                        if (listab != null) {
                            ret.hasMore = listab.optString("has_more");
                            ret.limit = listab.optString("limit");
                            ret.offset = listab.optString("offset");
                            array = listab.optJSONArray("data");
                        }
                    }
                    // An absent or empty array leaves friends null rather than an empty list.
                    if (array != null && array.length() > 0) {
                        ArrayList<FriendItem> friends = new ArrayList<>();
                        int n = array.length();
                        for (int i = 0; i < n; i++) {
                            JSONObject o = array.optJSONObject(i);
                            // Entries that are not JSON objects are skipped, so three entries with
                            // one plain string yield two items.
                            if (o != null) {
                                FriendItem item = new FriendItem();
                                item.userKey = o.optString("uk");
                                item.tel = o.optString("tel");
                                item.username = o.optString("username");
                                // A missing relation key hands an empty string to
                                // Relation.genRelation.
                                item.relation = Relation.genRelation(o.optString("relation"));
                                friends.add(item);
                            }
                        }
                        ret.friends = friends;
                    }
                }
            }
        }
        return ret;
    }
}
