/*
 * Converts a dislike action, an action id plus an optional list of tags, to and from JSON under
 * the keys "action_id" and "tag_list". Each tag is converted by TagItem. Both directions return
 * null for null input.
 */
package com.baidu.searchbox.feed.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DislikeAction {

    public String actionId;
    public List<TagItem> tagList;

    public static JSONObject toJson(DislikeAction dislikeAction) {
        if (dislikeAction == null) {
            return null;
        }

        JSONObject dislikeActionJson = new JSONObject();

        try {
            // A null actionId leaves the key out, because JSONObject.put with a null value removes
            // the key.
            dislikeActionJson.put("action_id", dislikeAction.actionId);

            List<TagItem> tags = dislikeAction.tagList;
            // A null list writes no "tag_list" key; an empty list writes an empty array.
            if (tags != null) {
                JSONArray tagArray = new JSONArray();
                for (TagItem item : tags) {
                    tagArray.put(TagItem.toJson(item));
                }
                dislikeActionJson.put("tag_list", tagArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dislikeActionJson;
    }

    public static DislikeAction fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        DislikeAction dislikeAction = new DislikeAction();
        try {
            // getString throws when "action_id" is missing. The catch then returns an action with
            // null actionId and null tagList, because the tags are read after this line.
            dislikeAction.actionId = jsonObject.getString("action_id");

            JSONArray array = jsonObject.optJSONArray("tag_list");
            if (array != null) {
                List<TagItem> tagList = new ArrayList<TagItem>();
                for (int i = 0, end = array.length(); i < end; i++) {
                    tagList.add(TagItem.fromJson(array.getJSONObject(i)));
                }
                // Assigned only after the whole array parses; a non-object element makes
                // getJSONObject throw and leaves tagList null.
                dislikeAction.tagList = tagList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dislikeAction;
    }

}
