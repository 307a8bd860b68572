/*
 * Holds a feed item with a list of cards. Each card carries an image, id, ext, vtype, cmd, a
 * follow Info, and optional title and desc objects. Parsing fills the inherited fields through
 * parseJson, then converts each element of "items" with CardItem.fromJson and keeps only the cards
 * isValidItem accepts. toJson writes the kept cards back under "items", and isCardListValid judges
 * the parsed list as a whole.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedCardListData extends FeedItemData {
    /**
     * Starts empty rather than null, so toJson writes an "items" array even when no card was kept.
     */
    public List<CardItem> items = new ArrayList<>();

    public FeedCardListData(JSONObject jsonObject) {
        parseFields(jsonObject);
    }

    public FeedCardListData() {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJsonObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (CardItem cardItem : this.items) {
                JSONObject itemJson = CardItem.toJson(cardItem);
                if (itemJson != null) {
                    jsonArray.put(itemJson);
                }
            }
            json.put("items", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public FeedItemData parseItem(JSONObject jsonObject) {
        return new FeedCardListData(jsonObject);
    }

    private void parseFields(JSONObject jsonObject) {
        try {
            super.parseJson(jsonObject, this);
            // When the key is absent, items keeps what it held, which is an empty list for a
            // freshly built instance.
            if (jsonObject.has("items")) {
                JSONArray itemsArray = jsonObject.optJSONArray("items");
                int length = itemsArray.length();
                // Cleared before refilling so the parsed cards replace the list instead of being
                // appended to it.
                this.items.clear();
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws for an element that is not an object. The catch below
                    // swallows it, so parsing stops at that element and the cards already added
                    // stay.
                    CardItem cardItem = CardItem.fromJson(itemsArray.getJSONObject(i));
                    if (isValidItem(cardItem)) {
                        this.items.add(cardItem);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when title and source are non-empty and there are between 5 and 10 cards
     * inclusive. For example, 4 cards give false, 7 give true and 11 give false.
     */
    public boolean isCardListValid() {
        return (TextUtils.isEmpty(this.title) || TextUtils.isEmpty(this.source) || this.items.isEmpty() || this.items.size() < 5) ? false : this.items.size() <= 10;
    }

    /**
     * A card counts only when image, title text and desc text are non-empty and
     * follow.button.items exists with exactly two entries, so a card whose button has one or three
     * items is dropped. z records that every required part is present, which also keeps the size
     * call from reaching a null.
     */
    private boolean isValidItem(CardItem cardItem) {
        boolean z = false;
        if (cardItem == null) {
            return false;
        }
        if (!(TextUtils.isEmpty(cardItem.image)
                || cardItem.title == null
                || TextUtils.isEmpty(cardItem.title.text)
                || cardItem.desc == null
                || TextUtils.isEmpty(cardItem.desc.text)
                || cardItem.follow == null
                || cardItem.follow.button == null
                || cardItem.follow.button.items == null)) {
            z = true;
        }
        if (!z || cardItem.follow.button.items.size() != 2) {
            return false;
        }
        return true;
    }

    public static class CardItem {
        public String cmd;
        public CardDesc desc;
        public boolean enabled;
        public Info follow;
        public String id;
        public String image;
        public String vtype;
        public String ext;
        public CardTitle title;

        public static class CardTitle {
            public String align = "";
            public String text = "";
        }

        public static class CardDesc {
            public String align;
            public String color;
            public String text;
        }

        /**
         * Missing string keys become empty strings through optString. title and desc stay null
         * when absent, but getJSONObject throws JSONException when either key holds a non-object,
         * and that ends the loop in parseFields.
         */
        private static CardItem fromJson(JSONObject jsonObject) throws JSONException {
            CardItem cardItem = new CardItem();
            cardItem.image = jsonObject.optString("image");
            cardItem.id = jsonObject.optString("id");
            cardItem.ext = jsonObject.optString("ext");
            cardItem.vtype = jsonObject.optString("vtype");
            cardItem.cmd = jsonObject.optString("cmd");
            cardItem.follow = Info.fromJson(jsonObject.optJSONObject("follow"));
            if (jsonObject.has("title")) {
                JSONObject titleObject = jsonObject.getJSONObject("title");
                CardTitle cardTitle = new CardTitle();
                cardTitle.text = titleObject.optString("text");
                cardTitle.align = titleObject.optString("align");
                cardItem.title = cardTitle;
            }
            if (jsonObject.has("desc")) {
                JSONObject descObject = jsonObject.getJSONObject("desc");
                CardDesc cardDesc = new CardDesc();
                cardDesc.text = descObject.optString("text");
                cardDesc.align = descObject.optString("align");
                cardDesc.color = descObject.optString("color");
                cardItem.desc = cardDesc;
            }
            return cardItem;
        }

        /**
         * Mirrors fromJson key for key. title and desc are written only when set, so a card
         * without them serializes without those keys.
         */
        private static JSONObject toJson(CardItem cardItem) {
            if (cardItem == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("image", cardItem.image);
                jsonObject.put("id", cardItem.id);
                jsonObject.put("ext", cardItem.ext);
                jsonObject.put("vtype", cardItem.vtype);
                jsonObject.put("cmd", cardItem.cmd);
                jsonObject.put("follow", Info.toJson(cardItem.follow));
                if (cardItem.title != null) {
                    JSONObject titleObject = new JSONObject();
                    titleObject.put("text", cardItem.title.text);
                    titleObject.put("align", cardItem.title.align);
                    jsonObject.put("title", titleObject);
                }
                if (cardItem.desc != null) {
                    JSONObject descObject = new JSONObject();
                    descObject.put("text", cardItem.desc.text);
                    descObject.put("align", cardItem.desc.align);
                    descObject.put("color", cardItem.desc.color);
                    jsonObject.put("desc", descObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
