/*
 * Parses a carousel card from a JSON object. The constructor keeps the source object, runs the
 * shared base parsing, then turns each entry of the "items" array into a CarouselItem with an
 * optional title and description. toJson hands back that kept source object instead of building
 * new JSON, so later edits to carouselItems never show up in its output.
 */
package com.baidu.searchbox.feed.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarouselFeedItem extends FeedItemData {

    public List<CarouselItem> carouselItems;
    /**
     * Set once per parse to the object passed in; it stays null for an instance built with the
     * no-arg constructor, so toJson then returns null.
     */
    private JSONObject rawJson;

    public CarouselFeedItem() {
        carouselItems = new ArrayList<>();
    }

    public CarouselFeedItem(JSONObject jsonObject) {
        this();
        parseItems(jsonObject);
    }

    @Override
    public JSONObject toJson() {
        return rawJson;
    }

    /**
     * Builds a fresh instance from json instead of refilling this one, so the receiver is left
     * unchanged.
     */
    public FeedItemData parseItem(JSONObject json) {
        return new CarouselFeedItem(json);
    }

    private void parseItems(JSONObject jsonObject) {
        // Stored before parsing starts, so toJson still returns the input when parsing below fails
        // partway.
        rawJson = jsonObject;
        try {
            super.parseJson(jsonObject, this);
            if (jsonObject.has("items")) {
                JSONArray itemArray = jsonObject.getJSONArray("items");
                int carouselItemCount = itemArray.length();
                // Clearing then adding means a failure at entry k leaves only the k entries before
                // it. If "items" is not an array, getJSONArray throws and the list stays empty.
                carouselItems.clear();
                for (int i = 0; i < carouselItemCount; i++) {
                    JSONObject carouselItem = itemArray.getJSONObject(i);
                    carouselItems.add(CarouselItem.parseItem(carouselItem));
                }
            }
        } catch (JSONException e) {
            // Any JSONException, from this loop or from a malformed title or desc object, ends
            // parsing quietly with whatever was already collected.
            e.printStackTrace();
        }

    }

    public static class CarouselItem {

        public String type;
        public String image;
        public boolean clickable;

        public String duration;
        public String id;
        public String ext;
        public String cmd;
        public CarouselTitle title;
        public CarouselDesc desc;

        /**
         * Missing string keys come back from optString as empty strings. clickable is never set
         * here and stays false.
         */
        private static CarouselItem parseItem(JSONObject jsonObject) throws JSONException {
            CarouselItem item = new CarouselItem();
            item.image = jsonObject.optString("image");
            item.type = jsonObject.optString("type");
            item.duration = jsonObject.optString("duration");
            item.id = jsonObject.optString("id");
            item.ext = jsonObject.optString("ext");
            item.cmd = jsonObject.optString("cmd");

            // If a title or desc value is not a JSON object, getJSONObject throws and aborts the
            // whole items loop. If the key is absent, the field stays null.
            if (jsonObject.has("title")) {
                JSONObject titleJsonObject = jsonObject.getJSONObject("title");
                CarouselTitle title = new CarouselTitle();
                title.text = titleJsonObject.optString("text");
                title.align = titleJsonObject.optString("align");

                item.title = title;
            }

            if (jsonObject.has("desc")) {
                JSONObject descJsonObject = jsonObject.getJSONObject("desc");
                CarouselDesc desc = new CarouselDesc();
                desc.text = descJsonObject.optString("text");
                desc.align = descJsonObject.optString("align");
                desc.color = descJsonObject.optString("color");

                item.desc = desc;
            }

            return item;
        }

        public static class CarouselDesc {

            public String text;
            public String align;
            public String color;
        }

        /**
         * Unlike CarouselDesc, whose fields start as null, both fields here start as empty
         * strings.
         */
        public static class CarouselTitle {

            public String text = "";
            public String align = "";
        }

    }


}
