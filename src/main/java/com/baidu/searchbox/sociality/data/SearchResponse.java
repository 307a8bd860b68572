/*
 * Parses a user search JSON string into status strings, an exist string and at most one SearchUser
 * built from data.userx.search.dataset. Invalid JSON throws JSONException from the constructor. If
 * any level of that path is missing, user stays null; if search itself is missing, exist stays
 * null too.
 */
package com.baidu.searchbox.sociality.data;

import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.sociality.Relation;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponse {
    public String errno;
    public String errorMessage;
    public String timestamp;
    public String exist;
    /**
     * Null unless dataset is present; search holds a single object here, not an array.
     */
    public SearchUser user;

    public static class SearchUser {
        public String age;
        public String avatar;
        public String constellation;
        public String displayName;
        public String gender;
        /**
         * parseSearch never sets this, so parsed users report false.
         */
        public boolean isFriend = false;
        public Relation relation;
        public String sign;
        public String userKey;
    }

    public static SearchResponse parseSearch(String responseStr) throws JSONException {
        SearchResponse response = null;
        JSONObject jsonObject = new JSONObject(responseStr);
        if (jsonObject != null) {
            response = new SearchResponse();
            response.errno = jsonObject.optString("errno");
            // The errmsg key is stored as errorMessage.
            response.errorMessage = jsonObject.optString("errmsg");
            response.timestamp = jsonObject.optString("timestamp");
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONObject userx = data.optJSONObject("userx");
                if (userx != null) {
                    JSONObject search = userx.optJSONObject("search");
                    if (search != null) {
                        // exist is kept as the received string, empty when the key is missing.
                        response.exist = search.optString("exist");
                        JSONObject dataset = search.optJSONObject("dataset");
                        if (dataset != null) {
                            SearchUser user = new SearchUser();
                            user.userKey = dataset.optString("uk");
                            // Only the display name goes through UidUtils.decodeUid with
                            // the "baiduuid_" argument. All other fields are stored as received.
                            user.displayName = UidUtils.decodeUid(dataset.optString("display_name"), "baiduuid_");
                            user.avatar = dataset.optString("avatar");
                            user.gender = dataset.optString("gender");
                            user.age = dataset.optString("age");
                            user.constellation = dataset.optString("constellation");
                            user.sign = dataset.optString("sign");
                            // A missing relation key hands an empty string to
                            // Relation.genRelation.
                            user.relation = Relation.genRelation(dataset.optString("relation"));
                            response.user = user;
                        }
                    }
                }
            }
        }
        return response;
    }
}
