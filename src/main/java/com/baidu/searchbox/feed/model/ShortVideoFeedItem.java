/*
 * Models a short video feed entry with a title, duration, video link and one cover image; the JSON
 * constructor builds it and toJson writes it back under the same keys.
 */
package com.baidu.searchbox.feed.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoFeedItem extends FeedItemDataNews {
    public ShortVideoFeedItem() {

    }

    public ShortVideoFeedItem(JSONObject json) {
        loadFromJson(json);
    }
    /**
     * 视频链接
     */
    public String video;

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJsonObject();
        try {
            json.put("title", title);
            json.put("duration", duration);
            json.put("video", video);

            if (images != null && images.size() > 0)
                json.put("image", images.get(0).image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public FeedItemData parseItem(JSONObject json) {
        // Each parse creates a fresh item and leaves the receiver unchanged.
        return json == null ? null : new ShortVideoFeedItem(json);
    }

    private void loadFromJson(JSONObject json) {
        if (json == null)
            return;
        super.parseJson(json, this);
        this.title = json.optString("title");
        this.duration = json.optString("duration");
        this.video = json.optString("video");

        // The image list is replaced, not merged, and holds at most one entry taken from the
        // "image" key; toJson writes back only the first entry.
        this.images = new ArrayList<Image>();
        if (json.has("image")) {
            Image h = new Image();
            h.image = json.optString("image");
            this.images.add(h);
        }

    }

}
