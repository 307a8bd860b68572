/*
 * Serializes a dislike group, an ext string plus a list of DislikeAction, to and from JSON as
 * "ext" and "action_list". Each action is converted by DislikeAction. Null input gives null output
 * in both directions. A missing required key yields a partly filled group instead of an error.
 */
package com.baidu.searchbox.feed.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DislikeGroup {

    public String ext;

    public List<DislikeAction> actions;

    public static JSONObject toJson(DislikeGroup dislikeGroup) {
        if (dislikeGroup == null) {
            return null;
        }

        JSONObject dislikeGroupJson = new JSONObject();
        try {
            // A null ext omits the "ext" key, since put with a null value removes it.
            dislikeGroupJson.put("ext", dislikeGroup.ext);

            List<DislikeAction> dislikeActions = dislikeGroup.actions;
            if (dislikeActions != null) {
                JSONArray actionArray = new JSONArray();
                for (DislikeAction action : dislikeActions) {
                    actionArray.put(DislikeAction.toJson(action));
                }
                dislikeGroupJson.put("action_list", actionArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dislikeGroupJson;
    }

    public static DislikeGroup fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        DislikeGroup group = new DislikeGroup();
        try {
            // A missing "ext" throws here, so the group comes back with null ext and null actions
            // even when "action_list" is present.
            group.ext = jsonObject.getString("ext");

            JSONArray actionArray = jsonObject.optJSONArray("action_list");
            if (actionArray != null) {
                List<DislikeAction> dislikeActions = new ArrayList<DislikeAction>();
                for (int i = 0, end = actionArray.length(); i < end; i++) {
                    DislikeAction action = DislikeAction.fromJson(actionArray.getJSONObject(i));
                    dislikeActions.add(action);
                }
                // Set only after every element parses; a non-object element aborts through
                // getJSONObject and leaves actions null.
                group.actions = dislikeActions;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return group;
    }

}
