/*
 * Reads a whole stream as JSON and builds a GalleryFeedItem whose cards come from
 * data."106".items, each item becoming an ImageTitleCard with title, image and cmd.
 */
package com.baidu.searchbox.feed.parser;

import com.baidu.searchbox.common.util.StreamUtils;
import com.baidu.searchbox.feed.model.GalleryFeedItem;
import com.baidu.searchbox.feed.model.ImageTitleCard;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedPhotoListParser {

    public GalleryFeedItem parse(InputStream is) {
        return parseFromStream(is);
    }

    private GalleryFeedItem parseFromStream(InputStream bis) {
        // A null string gives a null result; otherwise an item is always returned, possibly only
        // partly filled.
        String json = StreamUtils.streamToString(bis);
        GalleryFeedItem galleryItem = null;
        if (json == null) {
            return galleryItem;
        }
        galleryItem = new GalleryFeedItem();

        try {
            JSONObject root = new JSONObject(json);
            // errno goes into extInfo and timestamp into cardId before any early return, so
            // partial results still carry them.
            galleryItem.extInfo = root.optString("errno");

            galleryItem.cardId = root.optString("timestamp");

            //parse data
            JSONObject data = root.optJSONObject("data");
            if (null == data) {
                return galleryItem;
            }

            JSONObject jsonObject = data.optJSONObject("106");
            if (null == jsonObject) {
                return galleryItem;
            }

            JSONArray array = jsonObject.optJSONArray("items");
            // A missing data object, a missing "106" section or an empty items array leaves cards
            // untouched.
            if (array == null || array.length() == 0) {
                return galleryItem;
            }

            ArrayList<ImageTitleCard> cards = new ArrayList<ImageTitleCard>();
            ImageTitleCard card = null;
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object; the catch below then
                // returns the item without cards.
                card = parseItem(array.getJSONObject(i));
                cards.add(card);
            }
            galleryItem.cards = cards;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return galleryItem;
    }

    private ImageTitleCard parseItem(JSONObject json) {
        ImageTitleCard card = null;
        if (json == null) {
            return card;
        }

        card = new ImageTitleCard();
        // Missing fields become empty strings through optString.
        card.title = json.optString("title");
        card.image = json.optString("image");
        card.cmd = json.optString("cmd");
        return card;
    }
}
