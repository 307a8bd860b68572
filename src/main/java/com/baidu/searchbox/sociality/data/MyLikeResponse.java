/*
 * Parses a user list JSON string into paging status and MyLikeUser entries read from
 * data.userx.mylike. Invalid JSON throws JSONException from the constructor. When sections are
 * missing, hasMore stays false and page and users stay null, and errno and timestamp become empty
 * strings when absent. Each dataset object becomes one user whose values are copied as strings,
 * with relation converted through Relation.genRelation.
 */
package com.baidu.searchbox.sociality.data;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.sociality.Relation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLikeResponse {
    private static final boolean DEBUG;
    public String errno;
    public boolean hasMore;
    public String page;
    public String timestamp;
    public ArrayList<MyLikeUser> users;

    /**
     * One dataset entry; every value is kept as the received string except relation.
     */
    public static class MyLikeUser {
        public String age;
        public String avatar;
        public String cityName;
        public String constellation;
        public String displayName;
        public String distance;
        public String gender;
        public Relation relation;
        public String provinceName;
        public String sign;
        /**
         * Filled from the ltime key, not from a key named time.
         */
        public String time;
        public String userKey;
    }

    static {
        DEBUG = SearchBoxApp.DEBUG;
    }

    public static MyLikeResponse parseMyLike(String responseStr) throws JSONException {
        MyLikeResponse response = null;
        JSONObject jsonObject = new JSONObject(responseStr);
        if (jsonObject != null) {
            response = new MyLikeResponse();
            response.errno = jsonObject.optString("errno");
            response.timestamp = jsonObject.optString("timestamp");
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONObject userx = data.optJSONObject("userx");
                if (userx != null) {
                    JSONObject mylike = userx.optJSONObject("mylike");
                    if (mylike != null) {
                        // Only the text "1" counts: a JSON number 1 becomes "1" and gives true,
                        // but "true" or a missing key gives false.
                        if ("1".equals(mylike.optString("has_more"))) {
                            response.hasMore = true;
                        } else {
                            response.hasMore = false;
                        }
                        // page is kept as a string, empty when the key is missing.
                        response.page = mylike.optString("page");
                        JSONArray array = mylike.optJSONArray("dataset");
                        // A missing or empty dataset leaves users null rather than an empty list.
                        if (array != null && array.length() > 0) {
                            ArrayList<MyLikeUser> users = new ArrayList<>();
                            int n = array.length();
                            for (int i = 0; i < n; i++) {
                                JSONObject o = array.optJSONObject(i);
                                // Non-object entries are skipped without stopping the loop.
                                if (o != null) {
                                    MyLikeUser user = new MyLikeUser();
                                    user.userKey = o.optString("uk");
                                    user.displayName = o.optString("display_name");
                                    user.avatar = o.optString("avatar");
                                    user.gender = o.optString("gender");
                                    user.age = o.optString("age");
                                    user.constellation = o.optString("constellation");
                                    user.sign = o.optString("sign");
                                    user.relation = Relation.genRelation(o.optString("relation"));
                                    // pname and cname map to provinceName and cityName, and
                                    // distance below is kept as received text.
                                    user.provinceName = o.optString("pname");
                                    user.cityName = o.optString("cname");
                                    user.distance = o.optString("distance");
                                    user.time = o.optString("ltime");
                                    users.add(user);
                                }
                            }
                            response.users = users;
                        }
                    }
                }
            }
        }
        return response;
    }
}
