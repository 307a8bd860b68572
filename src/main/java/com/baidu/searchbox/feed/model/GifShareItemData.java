/*
 * Holds a shareable GIF feed item: a share URL, a comment command and a list of GIF images. Each
 * image has a still image URL, a GIF source and an integer width and height. Parsing fills the
 * inherited fields through parseJson, then the two strings and the "gifimageurls" array, and
 * toJson writes the same keys back. hasValidGif looks only at the first image to decide whether
 * the item's GIF data is usable.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GifShareItemData extends FeedItemData {
    public String shareUrl;
    public String commentCmd;
    /**
     * Null when "gifimageurls" is missing or empty. toJson then omits the key.
     */
    public List<GifImage> gifImages;

    public GifShareItemData(JSONObject jsonObject) {
        parseFields(jsonObject);
    }

    public GifShareItemData() {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJsonObject();
        try {
            json.put("share_url", this.shareUrl);
            json.put("comment_cmd", this.commentCmd);
            // Images are written only when the list is non-empty, which matches the parse side
            // leaving the list null for an empty array.
            if (this.gifImages != null && this.gifImages.size() > 0) {
                JSONArray gifImagesJson = gifImagesToJson(this.gifImages);
                if (gifImagesJson != null) {
                    json.put("gifimageurls", gifImagesJson);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public FeedItemData parseItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return new GifShareItemData(jsonObject);
    }

    private void parseFields(JSONObject jsonObject) {
        if (jsonObject != null) {
            super.parseJson(jsonObject, this);
            this.shareUrl = jsonObject.optString("share_url");
            this.commentCmd = jsonObject.optString("comment_cmd");
            JSONArray gifArray = jsonObject.optJSONArray("gifimageurls");
            if (gifArray != null && gifArray.length() > 0) {
                this.gifImages = parseGifImages(gifArray);
            }
        }
    }

    /**
     * In JSON the image field uses the "url" key and gifSrc uses "gifsrc".
     */
    public static class GifImage {
        public String gifSrc;
        public String image;
        public int imageHeight;
        public int imageWidth;

        public static JSONObject toJson(GifImage gifImage) {
            if (gifImage == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("url", gifImage.image);
                jsonObject.put("gifsrc", gifImage.gifSrc);
                // Width and height are written as strings. fromJson reads them back through
                // optString and parseIntSafe, so both numeric and string values in the input work.
                jsonObject.put("width", "" + gifImage.imageWidth);
                jsonObject.put("height", "" + gifImage.imageHeight);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public static GifImage fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            GifImage gifImage = new GifImage();
            gifImage.image = jsonObject.optString("url");
            gifImage.gifSrc = jsonObject.optString("gifsrc");
            gifImage.imageWidth = parseIntSafe(jsonObject.optString("width"));
            gifImage.imageHeight = parseIntSafe(jsonObject.optString("height"));
            return gifImage;
        }

        /**
         * Returns 0 for an empty or non-integer string, so "300" gives 300 while "300.5" or "abc"
         * gives 0.
         */
        private static int parseIntSafe(String str) {
            int i = 0;
            if (TextUtils.isEmpty(str)) {
                return 0;
            }
            try {
                i = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return i;
        }
    }

    private JSONArray gifImagesToJson(List<GifImage> list) {
        if (list == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (GifImage gifImage : list) {
            JSONObject imageJson = GifImage.toJson(gifImage);
            if (imageJson != null) {
                jsonArray.put(imageJson);
            }
        }
        return jsonArray;
    }

    /**
     * Elements that are not objects are skipped. An empty array gives null rather than an empty
     * list.
     */
    private ArrayList<GifImage> parseGifImages(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        int length = jsonArray.length();
        ArrayList<GifImage> arrayList = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            JSONObject imageObject = jsonArray.optJSONObject(i);
            if (imageObject != null) {
                GifImage gifImage = GifImage.fromJson(imageObject);
                if (gifImage != null) {
                    arrayList.add(gifImage);
                }
            }
        }
        return arrayList;
    }

    /**
     * Only the first image is checked. It needs a non-empty image and gifSrc and a non-zero width
     * and height. The argument itself must not be null.
     */
    public static boolean hasValidGif(GifShareItemData gifShareItemData) {
        if (!(gifShareItemData.gifImages == null
                || gifShareItemData.gifImages.size() <= 0)) {
            GifImage gifImage = gifShareItemData.gifImages.get(0);
            if (!TextUtils.isEmpty(gifImage.image)) {
                if (!TextUtils.isEmpty(gifImage.gifSrc)) {
                    // aspect ratio must lie between 0.8 and 4.5
                    if (!(gifImage.imageWidth == 0
                            || gifImage.imageHeight == 0
                            || gifImage.imageWidth * 1.0 / gifImage.imageHeight < 0.8
                            || gifImage.imageWidth * 1.0 / gifImage.imageHeight > 4.5)) {
                        // For example, 400 by 300 gives 1.33 and passes, while 200 by 300 gives
                        // 0.67 and 1000 by 200 gives 5.0, and both are rejected. The zero checks
                        // come first, so the ratio is never taken with a zero height.
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
