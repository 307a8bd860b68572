/*
 * One selectable tag, an id and a display name, converted to and from JSON. selected is local
 * state and is never written to JSON or read from it.
 */
package com.baidu.searchbox.feed.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TagItem {

    public String id;

    public String name;

    public boolean selected;

    public TagItem() {
        selected = false;
    }

    /**
     * DislikeInfo uses this constructor for its default tag, which has a name but a null id.
     */
    public TagItem(String content) {
        this();
        name = content;
    }

    public static JSONObject toJson(TagItem tagItem) {
        if (tagItem == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // An empty id is left out, so a tag read with a missing id ("" from optString) is
            // written back without an "id" key.
            if (tagItem.id != null && tagItem.id.length() > 0) {
                jsonObject.put("id", tagItem.id);
            }
            jsonObject.put("name", tagItem.name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static TagItem fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        TagItem tagItem = new TagItem();
        tagItem.id = jsonObject.optString("id");
        tagItem.name = jsonObject.optString("name");

        return tagItem;
    }
}
