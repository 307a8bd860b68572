/*
 * Parses and serializes a news-style feed entry: the shared fields go through
 * FeedItemData.parseJson and toJsonObject, plus title, duration, type, an image list, a banner and
 * an image alignment. Images come either from a single image key or from an items array, and are
 * written back in those same two shapes; Image also travels through an Android Parcel as one
 * string. parseItem and the JSON constructor both go through loadFromJson. It catches
 * JSONException, so malformed input gives a partly filled object rather than an exception.
 */
package com.baidu.searchbox.feed.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.feed.FeedRuntime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedItemDataNews extends FeedItemData {
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    /**
     * Hides the inherited title. loadFromJson sets both from the same key, and in toJson this
     * value replaces the base one under title.
     */
    public String title;

    public String duration;

    public String imageAlign;

    /**
     * One element for the image key, the entries in order for an items array, or empty when
     * neither key is present.
     */
    public List<Image> images;

    public String type;


    public NewsBanner banner;

    public static class Image implements Parcelable {
        public String image;

        public Image() {
        }

        public Image(Parcel parcel) {
            readFromParcel(parcel);
        }

        public final static Creator<Image> CREATOR = new FeedItemDataNewsParcelCreator();

        /**
         * Reads exactly the one string that writeToParcel writes, so the two must change together.
         */
        public void readFromParcel(Parcel parcel) {
            this.image = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(image);
        }


        public static JSONObject toJson(Image data) {
            if (data == null) {
                return null;
            }
            JSONObject result = null;
            try {
                result = new JSONObject();
                result.put("image", data.image);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public static class NewsBanner {
        public String btnText;

        public NewsBanner() {
        }

        /**
         * Returns null when there is no button text, so an empty banner is never written. The text
         * is nested as button.text, the shape fromJson expects.
         */
        public static JSONObject toJson(NewsBanner data) {
            if (data == null || TextUtils.isEmpty(data.btnText)) {
                return null;
            }
            JSONObject result = null;
            try {
                result = new JSONObject();

                JSONObject button = new JSONObject();
                button.put("text", data.btnText);
                result.put("button", button);
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        /**
         * Builds a banner only when button is an object with non-empty text. Otherwise it returns
         * null, including when getJSONObject throws because button is not an object.
         */
        public static NewsBanner fromJson(JSONObject json) {
            if (null == json) {
                return null;
            }
            NewsBanner bData = null;
            try {
                if (json.has("button")) {
                    JSONObject button = json.getJSONObject("button");
                    if (null != button && button.has("text") && !TextUtils.isEmpty(button.getString("text"))) {
                        bData = new NewsBanner();
                        bData.btnText = button.getString("text");
                        if (DEBUG)
                            Log.d("FeedItemDataNews", "parseFromJSON  " + bData.btnText);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bData;
        }

    }

    /**
     * Adds the news keys on top of the shared object. One image is written as image and exactly
     * three as items; other counts write neither key. banner and image_align are written only when
     * images is non-empty.
     */
    @Override
    public JSONObject toJson() {

        JSONObject result = super.toJsonObject();
        try {
            result.put("title", title);
            result.put("duration", duration);
            result.put("type", type);
            if (images != null && !images.isEmpty()) {
                if (images.size() == 1) {
                    result.put("image", images.get(0).image);
                } else if (images.size() == 3) {
                    JSONArray imagesV = new JSONArray();
                    for (Image data : images) {
                        imagesV.put(Image.toJson(data));
                    }
                    result.put("items", imagesV);
                }
                if (banner != null) {
                    result.put("banner", NewsBanner.toJson(banner));
                }
                if (!TextUtils.isEmpty(imageAlign)) {
                    result.put("image_align", imageAlign);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null only for null json; otherwise it fills this instance and returns it, even if
     * parsing stopped partway.
     */
    public FeedItemData parseItem(JSONObject json) {
        if (null == json) {
            return null;
        }
        loadFromJson(json);
        return this;
    }

    public FeedItemDataNews() {
    }

    public FeedItemDataNews(JSONObject json) {
        loadFromJson(json);
    }

    private void loadFromJson(JSONObject json) {
        try {
            if (json != null) {
                super.parseJson(json, this);
                this.title = json.optString("title");
                this.duration = json.optString("duration");
                this.type = json.optString("type");
                this.images = new ArrayList<>();
                // The single image key wins: when both image and items are present, items is
                // ignored.
                if (json.has("image")) {
                    Image img1 = new Image();
                    img1.image = json.optString("image");
                    this.images.add(img1);
                } else if (json.has("items")) {
                    JSONArray jsonItems = json.optJSONArray("items");
                    int size = jsonItems != null ? jsonItems.length() : 0;
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            // getJSONObject throws for an entry that is not an object. The catch
                            // below then ends the whole load, leaving images partly filled and
                            // banner and imageAlign unchanged.
                            JSONObject item = jsonItems.getJSONObject(i);
                            Image img = new Image();
                            img.image = item.optString("image");
                            this.images.add(img);
                        }
                    }
                }
                if (json.has("banner")) {
                    if (DEBUG)
                        Log.d("FeedItemDataNews", "parseJson");
                    this.banner = NewsBanner.fromJson(json.getJSONObject("banner"));
                } else {
                    // Clears any banner left from an earlier load when the key is absent.
                    banner = null;
                }
                this.imageAlign = json.optString("image_align");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True for three or more images, matching the three-image items layout that toJson writes.
     */
    public boolean hasMultipleImages() {
        return null != images && images.size() >= 3;
    }

    public boolean hasImage() {
        return null != images && images.size() >= 1;
    }
}
