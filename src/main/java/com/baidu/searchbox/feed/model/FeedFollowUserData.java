/*
 * Extends the news item with a follow block, a user card and an extra_data block of ad fields.
 * Each nested type has a static fromJson and toJson pair that returns null for null input, so an
 * absent JSON object leaves the matching field null, and null fields are skipped on output.
 * parseItem routes through parseFollowFields, which subclasses override. That method first runs
 * the parent's parseItem on this instance and then reads follow, user and extra_data.
 */
package com.baidu.searchbox.feed.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedFollowUserData extends FeedItemDataNews {
    public Info follow;
    public UserInfo user;
    /**
     * Read from and written to the "extra_data" key.
     */
    public ExtraData extraData2;

    /**
     * The user's description, carried as the "text" key of a nested object.
     */
    public static class UserDesc {
        public String desc;

        static JSONObject toJson(UserDesc userDesc) {
            if (userDesc == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("text", userDesc.desc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        static UserDesc fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            UserDesc userDesc = new UserDesc();
            userDesc.desc = jsonObject.optString("text");
            return userDesc;
        }
    }

    /**
     * The user's display name, carried like UserDesc as a nested object's "text" key.
     */
    public static class UserName {
        public String name;

        static JSONObject toJson(UserName userName) {
            if (userName == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("text", userName.name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        static UserName fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            UserName userName = new UserName();
            userName.name = jsonObject.optString("text");
            return userName;
        }
    }

    public static class UserInfo {
        public String photo;
        public String vtype;
        public UserName name;
        public UserDesc desc;
        public String cmd;

        /**
         * A null name or desc gives put a null value, which leaves that key out of the object.
         */
        static JSONObject toJson(UserInfo userInfo) {
            if (userInfo == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("photo", userInfo.photo);
                jsonObject.put("name", UserName.toJson(userInfo.name));
                jsonObject.put("desc", UserDesc.toJson(userInfo.desc));
                jsonObject.put("cmd", userInfo.cmd);
                jsonObject.put("vtype", userInfo.vtype);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        static UserInfo fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            UserInfo userInfo = new UserInfo();
            userInfo.photo = jsonObject.optString("photo");
            userInfo.name = UserName.fromJson(jsonObject.optJSONObject("name"));
            userInfo.desc = UserDesc.fromJson(jsonObject.optJSONObject("desc"));
            userInfo.cmd = jsonObject.optString("cmd");
            userInfo.vtype = jsonObject.optString("vtype");
            return userInfo;
        }
    }

    public static class ExtraData {
        public String emptyOrderData;
        public ArrayList<ClickShowUrls> monitorUrls = new ArrayList<>();

        /**
         * Writes monitorUrls as the "ad_monitor_url" array, with one element per entry, or an
         * empty array when the list is null or empty.
         */
        static JSONObject toJson(ExtraData extraData) {
            if (extraData == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ad_empty_order_data", extraData.emptyOrderData);
                int size = extraData.monitorUrls != null ? extraData.monitorUrls.size() : 0;
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < size; i++) {
                    jsonArray.put(ClickShowUrls.toJson(extraData.monitorUrls.get(i)));
                }
                jsonObject.put("ad_monitor_url", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        /**
         * An "ad_monitor_url" element that is not an object throws inside the loop and is skipped
         * on its own, so the remaining URLs are still read. A missing array leaves monitorUrls
         * empty.
         */
        static ExtraData fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            ExtraData extraData = new ExtraData();
            extraData.emptyOrderData = jsonObject.optString("ad_empty_order_data");
            JSONArray monitorArray = jsonObject.optJSONArray("ad_monitor_url");
            int length = monitorArray != null ? monitorArray.length() : 0;
            for (int i = 0; i < length; i++) {
                try {
                    extraData.monitorUrls.add(ClickShowUrls.fromJson(monitorArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return extraData;
        }
    }

    /**
     * One show/click URL pair, read from "show_url" and "click_url". Missing keys become empty
     * strings.
     */
    public static class ClickShowUrls {
        public String clickUrl;
        public String showUrl;

        static JSONObject toJson(ClickShowUrls clickShowUrls) {
            if (clickShowUrls == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("show_url", clickShowUrls.showUrl);
                jsonObject.put("click_url", clickShowUrls.clickUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        static ClickShowUrls fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            ClickShowUrls clickShowUrls = new ClickShowUrls();
            clickShowUrls.showUrl = jsonObject.optString("show_url");
            clickShowUrls.clickUrl = jsonObject.optString("click_url");
            return clickShowUrls;
        }
    }

    @Override
    public FeedItemData parseItem(JSONObject jsonObject) {
        // Delegates to parseFollowFields, so a subclass override of that method also governs this
        // entry point.
        return parseFollowFields(jsonObject);
    }

    @Override
    public JSONObject toJson() {
        // Starts from the news item's JSON and adds follow, user and extra_data only for the
        // fields that are set.
        JSONObject json = super.toJson();
        try {
            if (this.follow != null) {
                json.put("follow", Info.toJson(this.follow));
            }
            if (this.user != null) {
                json.put("user", UserInfo.toJson(this.user));
            }
            if (this.extraData2 != null) {
                json.put("extra_data", ExtraData.toJson(this.extraData2));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns null for null input, and otherwise returns this, filled in place.
     */
    public FeedFollowUserData parseFollowFields(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // The parent's return value is ignored, so only what it stores on this instance is kept.
        super.parseItem(jsonObject);
        this.follow = Info.fromJson(jsonObject.optJSONObject("follow"));
        this.user = UserInfo.fromJson(jsonObject.optJSONObject("user"));
        this.extraData2 = ExtraData.fromJson(jsonObject.optJSONObject("extra_data"));
        return this;
    }

    /**
     * Checks only that the name and desc objects exist, not that their text is non-empty, so an
     * empty "text" still counts.
     */
    public boolean hasUserInfo() {
        return this.user != null && this.user.name != null && this.user.desc != null;
    }
}
