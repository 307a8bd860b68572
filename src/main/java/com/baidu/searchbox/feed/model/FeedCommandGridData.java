/*
 * Holds a command grid of exactly six entries, each with cmd, text, flag and cmd_pos strings.
 * parseItem fills this instance from the "items" array and rejects any other count. toJson writes
 * the entries back and returns null unless there are six.
 */
package com.baidu.searchbox.feed.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedCommandGridData extends FeedItemData {
    /**
     * parseItem appends to this list without clearing it first, so each successful parse adds six
     * entries to whatever is already here.
     */
    public List<GridCommandItem> mItems = new ArrayList<>();
    public String label = "";

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJsonObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < this.mItems.size(); i++) {
            // An entry whose put fails is still appended, partly filled, so the count check below
            // sees every item.
            JSONObject jsonObject = new JSONObject();
            GridCommandItem gridCommandItem = this.mItems.get(i);
            try {
                jsonObject.put("cmd", gridCommandItem.cmd);
                jsonObject.put("text", gridCommandItem.text);
                jsonObject.put("flag", gridCommandItem.flag);
                jsonObject.put("cmd_pos", gridCommandItem.cmdPos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        try {
            json.put("items", jsonArray);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // the grid is only valid with exactly six entries
        return jsonArray.length() != 6 ? null : json;
    }

    public FeedItemData parseItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Inherited fields are parsed into this before the count check, so a null return can still
        // leave them changed.
        super.parseJson(jsonObject, this);
        JSONArray itemsArray = jsonObject.optJSONArray("items");
        if (itemsArray == null || itemsArray.length() != 6) {
            return null;
        }
        // Indexes 0 to 5 are in range because the length was just checked to be six. Missing keys
        // in an entry become empty strings.
        for (int i = 0; i < 6; i++) {
            JSONObject itemObject = itemsArray.optJSONObject(i);
            GridCommandItem gridCommandItem = new GridCommandItem();
            gridCommandItem.cmd = itemObject.optString("cmd");
            gridCommandItem.text = itemObject.optString("text");
            gridCommandItem.flag = itemObject.optString("flag");
            gridCommandItem.cmdPos = itemObject.optString("cmd_pos");
            this.mItems.add(gridCommandItem);
        }
        return this;
    }

    public class GridCommandItem {
        public String cmd = "";
        public String cmdPos = "";
        public String flag = "";
        public String text = "";
    }
}
