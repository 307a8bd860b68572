/*
 * Maps an item's action bar, its like, comment, favourite and share entries, to and from JSON,
 * with one nested class per entry that owns its own keys. The outer toJson and fromJson just call
 * the four nested converters. On read, a missing or non-object sub-entry becomes a null field; on
 * write, a null field is left out. Counts travel as strings in JSON and are parsed back through
 * parseCount, which turns anything non-numeric into 0.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import com.baidu.searchbox.feed.FeedRuntime;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedActionBar {

    public LikeAction like;
    public CommentAction comment;
    public FavouriteAction favourite;
    public ShareAction share;

    public static JSONObject toJson(FeedActionBar actionBarData) {
        if (actionBarData == null) {
            return null;
        }

        JSONObject actionBarDataJson = new JSONObject();
        try {
            // Each nested toJson returns null for a null field, and put with null removes the key,
            // so only the actions that are present appear.
            actionBarDataJson.put("like", LikeAction.toJson(actionBarData.like));
            actionBarDataJson.put("comment", CommentAction.toJson(actionBarData.comment));
            actionBarDataJson.put("favourite", FavouriteAction.toJson(actionBarData.favourite));
            actionBarDataJson.put("share", ShareAction.toJson(actionBarData.share));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return actionBarDataJson;
    }

    public static FeedActionBar fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        FeedActionBar actionBarData = new FeedActionBar();

        // optJSONObject gives null for an absent or non-object value, and each nested fromJson
        // returns null for that.
        actionBarData.like = LikeAction.fromJson(jsonObject.optJSONObject("like"));
        actionBarData.comment = CommentAction.fromJson(jsonObject.optJSONObject("comment"));
        actionBarData.favourite = FavouriteAction.fromJson(jsonObject.optJSONObject("favourite"));
        actionBarData.share = ShareAction.fromJson(jsonObject.optJSONObject("share"));

        return actionBarData;
    }

    /**
     * Example: "42" gives 42, while "", "4.2" or a number above Integer.MAX_VALUE throw
     * NumberFormatException and give 0. The stack trace prints only when FeedRuntime.GLOBAL_DEBUG
     * is on.
     */
    private static int parseCount(String countValue) {
        int count = 0;
        try {
            count = Integer.parseInt(countValue);
        } catch (NumberFormatException e) {
            if (FeedRuntime.GLOBAL_DEBUG) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Like state for an item: the like count, whether it is liked, and an ext string passed
     * through unchanged.
     */
    public static class LikeAction {
        public int count;
        public boolean liked;
        public String ext;

        public static JSONObject toJson(LikeAction likeAction) {
            if (likeAction == null) {
                return null;
            }

            JSONObject likeActionJson = new JSONObject();
            try {
                // The count is written as a string, so 7 becomes "7". liked is written under
                // "type" as "1" or "0", which is what fromJson reads back.
                likeActionJson.put("count", "" + likeAction.count);
                likeActionJson.put("type", likeAction.liked ? "1" : "0");
                likeActionJson.put("ext", likeAction.ext);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return likeActionJson;
        }

        public static LikeAction fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            LikeAction likeAction = new LikeAction();
            likeAction.count = parseCount(jsonObject.optString("count"));
            // Only a "type" of exactly "1" reads as liked; "0", a boolean true (optString gives
            // "true") or a missing key all read as false.
            likeAction.liked = TextUtils.equals("1", jsonObject.optString("type"));
            likeAction.ext = jsonObject.optString("ext");

            return likeAction;
        }
    }

    /**
     * Comment entry: a count and a cmd string; the count is written as a string and read back
     * through parseCount.
     */
    public static class CommentAction {
        public int count;
        public String cmd;

        public static JSONObject toJson(CommentAction commentAction) {
            if (commentAction == null) {
                return null;
            }

            JSONObject commentActionJson = new JSONObject();
            try {
                commentActionJson.put("count", "" + commentAction.count);
                commentActionJson.put("cmd", commentAction.cmd);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return commentActionJson;
        }

        public static CommentAction fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            CommentAction commentAction = new CommentAction();
            // A missing "count" gives optString "" and so a count of 0.
            commentAction.count = parseCount(jsonObject.optString("count"));
            commentAction.cmd = jsonObject.optString("cmd");

            return commentAction;
        }
    }

    /**
     * Favourite entry; userKey is stored under the JSON key "ukey" and favored under "isFavored".
     */
    public static class FavouriteAction {

        public boolean favored;
        public String content;
        public String userKey;

        public static JSONObject toJson(FavouriteAction favouriteAction) {
            if (favouriteAction == null) {
                return null;
            }

            JSONObject favouriteActionJson = new JSONObject();
            try {
                favouriteActionJson.put("content", favouriteAction.content);
                favouriteActionJson.put("ukey", favouriteAction.userKey);
                // Unlike the like entry, favored is written as a JSON boolean, which optBoolean in
                // fromJson reads back.
                favouriteActionJson.put("isFavored", favouriteAction.favored);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return favouriteActionJson;
        }

        public static FavouriteAction fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            FavouriteAction favouriteAction = new FavouriteAction();
            favouriteAction.userKey = jsonObject.optString("ukey");
            favouriteAction.content = jsonObject.optString("content");
            // A missing "isFavored" reads as false.
            favouriteAction.favored = jsonObject.optBoolean("isFavored");

            return favouriteAction;
        }
    }

    /**
     * Share entry; iconUrl is stored under the JSON key "image", not "iconUrl".
     */
    public static class ShareAction {

        public String url;
        public String title;
        public String iconUrl;

        public static JSONObject toJson(ShareAction share) {
            if (share == null) {
                return null;
            }

            JSONObject shareJson = new JSONObject();
            try {
                shareJson.put("url", share.url);
                shareJson.put("title", share.title);
                shareJson.put("image", share.iconUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return shareJson;
        }

        public static ShareAction fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            ShareAction share = new ShareAction();
            // Missing keys become empty strings, so a round trip turns null fields into "" values,
            // because toJson omits them.
            share.url = jsonObject.optString("url");
            share.title = jsonObject.optString("title");
            share.iconUrl = jsonObject.optString("image");

            return share;
        }
    }


}
