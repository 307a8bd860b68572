/*
 * Holds a feed item with a list of entries. Each entry has id, type, cmd, title, desc, an is_read
 * flag, an icon, an Info block and ext. The JSON constructor parses the inherited fields through
 * parseJson, then turns "items" into ListItem objects with listFromJson. toJson writes the
 * inherited object plus an "items" array built by listToJson. Every static converter returns null
 * for null input.
 */
package com.baidu.searchbox.feed.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedListData extends FeedItemData {

    /**
     * Null when the input has no "items" array or an empty one. toJson treats null and empty alike
     * by omitting the key.
     */
    public ArrayList<ListItem> items;
    public String placeholder = "";

    public static final class ListItem {
        public String cmd;
        public String desc;
        public String ext;
        public ListItemIcon icon;
        public FeedItemData.Info info;
        public String isRead;
        public String title;
        public String type;
        public String id;

        /**
         * A null icon or info gives put a null value, which leaves that key out.
         */
        public static JSONObject toJson(ListItem listItem) {
            if (listItem == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", listItem.id);
                jsonObject.put("type", listItem.type);
                jsonObject.put("cmd", listItem.cmd);
                jsonObject.put("title", listItem.title);
                jsonObject.put("desc", listItem.desc);
                jsonObject.put("is_read", listItem.isRead);
                jsonObject.put("icon", ListItemIcon.toJson(listItem.icon));
                jsonObject.put("info", FeedItemData.Info.toJson(listItem.info));
                jsonObject.put("ext", listItem.ext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public static ListItem fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            ListItem listItem = new ListItem();
            listItem.id = jsonObject.optString("id");
            listItem.type = jsonObject.optString("type");
            listItem.cmd = jsonObject.optString("cmd");
            listItem.title = jsonObject.optString("title");
            listItem.desc = jsonObject.optString("desc");
            // Defaults to "0" when the key is missing, unlike the other strings, which default to
            // empty.
            listItem.isRead = jsonObject.optString("is_read", "0");
            listItem.icon = ListItemIcon.fromJson(jsonObject.optJSONObject("icon"));
            listItem.info = FeedItemData.Info.fromJson(jsonObject.optJSONObject("info"));
            listItem.ext = jsonObject.optString("ext");
            return listItem;
        }

        /**
         * Skips entries that toJson turns into null, so null elements in the list leave no gap in
         * the array.
         */
        public static JSONArray listToJson(ArrayList<ListItem> arrayList) {
            if (arrayList == null) {
                return null;
            }
            JSONArray jsonArray = new JSONArray();
            for (ListItem listItem : arrayList) {
                JSONObject itemJson = toJson(listItem);
                if (itemJson != null) {
                    jsonArray.put(itemJson);
                }
            }
            return jsonArray;
        }

        /**
         * An empty array gives null rather than an empty list, the same as a missing one.
         */
        public static ArrayList<ListItem> listFromJson(JSONArray jsonArray) {
            if (jsonArray == null || jsonArray.length() == 0) {
                return null;
            }
            int length = jsonArray.length();
            ArrayList<ListItem> arrayList = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                // Elements that are not JSON objects are skipped, so the result can be shorter
                // than the array. Three elements with one number among them give two items.
                JSONObject itemObject = jsonArray.optJSONObject(i);
                if (itemObject != null) {
                    ListItem listItem = fromJson(itemObject);
                    if (listItem != null) {
                        arrayList.add(listItem);
                    }
                }
            }
            return arrayList;
        }

        /**
         * Carries only the icon's image URL, stored under the "image" key.
         */
        public static final class ListItemIcon {
            public String imageUrl;

            public static JSONObject toJson(ListItemIcon listItemIcon) {
                if (listItemIcon == null) {
                    return null;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("image", listItemIcon.imageUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }

            public static ListItemIcon fromJson(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return null;
                }
                ListItemIcon listItemIcon = new ListItemIcon();
                listItemIcon.imageUrl = jsonObject.optString("image");
                return listItemIcon;
            }
        }
    }

    public FeedListData(JSONObject jsonObject) {
        parseFields(jsonObject);
    }

    public FeedListData() {
    }

    private void parseFields(JSONObject jsonObject) {
        if (jsonObject != null) {
            super.parseJson(jsonObject, this);
            JSONArray itemsArray = jsonObject.optJSONArray("items");
            if (itemsArray != null) {
                // listFromJson can still return null here, for an empty array.
                this.items = ListItem.listFromJson(itemsArray);
            }
        }
    }

    /**
     * Returns a fresh instance rather than filling this one.
     */
    public FeedItemData parseItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return new FeedListData(jsonObject);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJsonObject();
        try {
            // The key is written only for a non-empty list, so an empty list and a null list both
            // serialize without "items".
            if (this.items != null && this.items.size() > 0) {
                JSONArray itemsJson = ListItem.listToJson(this.items);
                if (itemsJson != null) {
                    json.put("items", itemsJson);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
