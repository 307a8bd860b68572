/*
 * Holds one saved entry as a set of string fields and moves it between four forms: a Parcel, the
 * compact JSON text used for sync, feed items for display, and models built by factory methods.
 * The Parcel constructor and writeToParcel must walk the fields in the same order. toJsonString
 * and parseFromJson are the two sides of one JSON format with short keys such as "tplid" and
 * "mtime". fromJsonObject reads a different key set ("ukey", "cmd", "linkUrl"). The nested Feature
 * keeps source, tag and duration, and keeps duration only for the sound and video templates.
 */
package com.baidu.searchbox.sync.business.favor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.FeedLayout;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemDataNews;
import com.baidu.searchbox.sync.util.SyncLog;
import com.baidu.searchbox.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavorModel implements Parcelable {
    public static final String CATEGORY_PAGE = "1";

    public static final String OP_ADD = "add";

    public static final String ACT_SUCCESS = "1";

    public static final String DATA_GROUP = "2";

    /**
     * Android finds this field by reflection. FavorModelCreator builds each instance through the
     * Parcel constructor below.
     */
    public static final Parcelable.Creator<FavorModel> CREATOR = new FavorModelCreator();

    /**
     * These values of tplId decide whether duration is stored in Feature JSON and which feed
     * layout toFeedModel picks.
     */
    public static final String TPL_SIMPLE = "simple";
    public static final String TPL_IMAGE = "image";
    public static final String TPL_SOUND = "sound";
    public static final String TPL_VIDEO = "video";

    /**
     *sync dataKey;
     */
    public String key;

    public String category;

    /**
     *simple, image, sound, video;
     */
    public String tplId;

    public String operation;

    /**
     *收藏标题;
     */
    public String title;

    /**
     *收藏描述;
     */
    public String desc;

    /**
     *收藏图片;
     */
    public String image;

    /**
     *收藏链接;
     */
    public String url;

    public String command;

    /**
     *uri 打开方式;
     */
    public String openType;

    /**
     *特征信息;
     */
    public Feature feature;

    /**
     *数据类型;
     */
    public String dataType;

    public String parent;

    public String visible;

    public String enable;

    /**
     * 创建时间;
     */
    public String createTime;

    /**
     * 修改时间;
     */
    public String modifyTime;

    /**
     * 同步时间;
     */
    public String syncTime;

    /**
     * The factory methods set 0 and fromJsonObject sets 1. The field is parcelled and copied but
     * not put into the sync JSON.
     */
    public int state;

    public FavorModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. If a field is added or moved in
     * only one of the two methods, every later field is read from the wrong slot.
     */
    public FavorModel(Parcel parcel) {
        key = parcel.readString();
        category = parcel.readString();
        tplId = parcel.readString();
        operation = parcel.readString();
        title = parcel.readString();
        desc = parcel.readString();
        image = parcel.readString();
        url = parcel.readString();
        command = parcel.readString();
        openType = parcel.readString();
        // Returns null when writeToParcel wrote a null feature, so feature stays optional after a
        // round trip.
        feature = parcel.readParcelable(Feature.class.getClassLoader());
        dataType = parcel.readString();
        parent = parcel.readString();
        visible = parcel.readString();
        enable = parcel.readString();
        createTime = parcel.readString();
        modifyTime = parcel.readString();
        syncTime = parcel.readString();
        state = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(category);
        dest.writeString(tplId);
        dest.writeString(operation);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(image);
        dest.writeString(url);
        dest.writeString(command);
        dest.writeString(openType);
        dest.writeParcelable(feature, flags);
        dest.writeString(dataType);
        dest.writeString(parent);
        dest.writeString(visible);
        dest.writeString(enable);
        dest.writeString(createTime);
        dest.writeString(modifyTime);
        dest.writeString(syncTime);
        dest.writeInt(state);
    }

    /**
     * Copies every field. Strings are shared because they are immutable, and Feature is rebuilt by
     * copyFeature, so changing the copy's feature leaves this model's feature unchanged.
     */
    public FavorModel copy() {
        FavorModel ret = new FavorModel();
        ret.key = this.key;
        ret.category = this.category;
        ret.tplId = this.tplId;
        ret.title = this.title;
        ret.desc = this.desc;
        ret.image = this.image;
        ret.url = this.url;
        ret.command = this.command;
        ret.openType = this.openType;
        ret.dataType = this.dataType;
        ret.parent = this.parent;
        ret.feature = Feature.copyFeature(this.feature);
        ret.operation = this.operation;
        ret.enable = this.enable;
        ret.visible = this.visible;
        ret.createTime = this.createTime;
        ret.modifyTime = this.modifyTime;
        ret.syncTime = this.syncTime;
        ret.state = this.state;

        return ret;
    }

    /**
     * Maps the model to a FeedItem: key becomes the id, createTime becomes the sourceTag, and a
     * FavorFeedItem carries the visible content.
     */
    public FeedItem toFeedModel() {
        FeedItem feedItem = new FeedItem();
        feedItem.id = key;
        feedItem.sourceTag= createTime;
        // Debug builds pick IMAGE1 for any tplId other than "simple", even a sound entry with no
        // image. Release builds use TITLE unless the entry is an image template with both an image
        // and a command. For example, tplId "image" with an image but an empty command still gets
        // TITLE.
        if(SearchBoxApp.GLOBAL_DEBUG){
            feedItem.channel = TextUtils.equals(tplId, "simple") ? FeedLayout.TITLE.getName() : FeedLayout.IMAGE1.getName();
        }else {
            feedItem.channel = FeedLayout.TITLE.getName();
            if (TextUtils.equals(tplId, "image") && !TextUtils.isEmpty(image) && !TextUtils.isEmpty(command)) {
                feedItem.channel = FeedLayout.IMAGE1.getName();
            }
        }

        FavorFeedItem favorFeedItem = new FavorFeedItem();
        favorFeedItem.title = title;
        // With no feature, tag and source are null instead of empty.
        favorFeedItem.tag = feature == null ? null : feature.tag;//特征信息
        favorFeedItem.cmd = command;
        favorFeedItem.source = feature == null ? null : feature.source;//特征信息

        // Only sound and video entries get a formatted duration and a type. Other templates leave
        // both unset on the feed item.
        if (TPL_SOUND.equals(tplId)) {
            favorFeedItem.duration = feature != null ? DateUtil.formatDuration(feature.duration) : null;
            favorFeedItem.type = "sound";
        } else if (TPL_VIDEO.equals(tplId)) {
            favorFeedItem.duration = feature != null ? DateUtil.formatDuration(feature.duration) : null;
            favorFeedItem.type = "video";
        }

        // Builds a one-element image list only when an image exists. Otherwise images keeps its
        // default.
        if (!TextUtils.isEmpty(image)) {
            FeedItemDataNews.Image img = new FeedItemDataNews.Image();
            img.image = this.image;
            List<FeedItemDataNews.Image> imageList = new ArrayList<>();
            imageList.add(img);
            favorFeedItem.images = imageList;
        }
        feedItem.itemData = favorFeedItem;
        return feedItem;
    }

    /**
     * Returns null if building the JSON fails. key, category, desc, operation, syncTime and state
     * are not written. parseFromJson takes key and category as separate arguments instead.
     * JSONObject.put with a null value removes the key, so null fields simply do not appear in the
     * output.
     */
    public String toJsonString() {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("tplid", tplId);
            json.put("opentype", openType);
            json.put("title", title);
            json.put("url", url);
            json.put("command", command);
            json.put("img", image);
            json.put("mtime", modifyTime);
            json.put("ctime", createTime);
            json.put("visible", visible);
            json.put("enable", enable);
            json.put("datatype", dataType);
            json.put("parent", parent);
            // The "feature" key is left out when feature is null. Inside it, duration appears only
            // for sound and video.
            if (feature != null) {//特征信息
                json.put("feature", Feature.toJsonObject(feature, tplId));
            }
            result = json.toString();
        } catch (JSONException e) {
            SyncLog.error("FavorModel", " exception ", e);
        }

        return result;
    }

    /**
     * Returns null for null or empty text. Otherwise it always returns a model: if the text is not
     * valid JSON, the constructor throws first and only key and category are set. The category
     * field receives the dataType argument, while the dataType field comes from the JSON
     * "datatype" key.
     */
    public static FavorModel parseFromJson(String value, String dataKey, String dataType) {
        FavorModel ret = null;
        if (!TextUtils.isEmpty(value)) {
            ret = new FavorModel();
            ret.key = dataKey;
            ret.category = dataType;
            try {
                JSONObject json = new JSONObject(value);
                // Defaults fill gaps. A missing template becomes "simple", and opentype, visible,
                // enable and datatype default to "1".
                ret.tplId = json.optString("tplid", TPL_SIMPLE);
                ret.openType = json.optString("opentype", "1");
                ret.title = json.optString("title");
                ret.url = json.optString("url");
                ret.command = json.optString("command");
                ret.image = json.optString("img");

                // One timestamp is shared, so when both mtime and ctime are missing they equal
                // each other and syncTime. syncTime is always the parse time, whatever the JSON
                // holds.
                String now = String.valueOf(System.currentTimeMillis());
                ret.modifyTime = json.optString("mtime", now);
                ret.createTime = json.optString("ctime", now);
                ret.syncTime = now;

                ret.visible = json.optString("visible", "1");
                ret.enable = json.optString("enable", "1");
                ret.dataType = json.optString("datatype", "1");
                ret.parent = json.optString("parent");

                // optJSONObject gives null when "feature" is missing or not an object, which
                // leaves feature null.
                ret.feature = Feature.fromJsonObject(json.optJSONObject("feature"), ret.tplId);
            } catch (JSONException e) {
                SyncLog.error("FavorModel", "exception", e);
            }

        }
        return ret;
    }

    /**
     * Builds a new "add" entry from JSON that uses other key names than parseFromJson: "ukey" for
     * the key and "cmd" for the command. Missing strings become "" instead of null, and the
     * feature is always present even when source and tag are empty.
     */
    public static FavorModel fromJsonObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        FavorModel ret = new FavorModel();

        ret.url = json.optString("url", "");
        ret.title = json.optString("title", "");
        ret.tplId = json.optString("tplid", "");
        ret.key = json.optString("ukey", "");
        ret.image = json.optString("img", "");
        ret.command = json.optString("cmd", "");
        // createTime, syncTime and modifyTime all take the same instant.
        ret.syncTime = ret.createTime = String.valueOf(System.currentTimeMillis());
        ret.state = 1;
        ret.modifyTime = ret.createTime;
        ret.dataType = "1";
        ret.operation = "add";
        FavorModel.Feature feature = new FavorModel.Feature();
        feature.source = json.optString("source", "");//特征信息
        feature.tag = json.optString("tag", "");//特征信息
        if (FavorModel.TPL_VIDEO.equals(ret.tplId) || FavorModel.TPL_SOUND.equals(ret.tplId)) {
            // optString without a default yields "" when a sound or video entry has no duration.
            feature.duration = json.optString("duration");
        }
        ret.feature = feature;
        // With no "ukey", linkUrl replaces url even if "url" was present, and it becomes the key.
        // For example, {"linkUrl":"x","url":"y"} gives key "x", url "x" and tplId "simple".
        if (TextUtils.isEmpty(ret.key)) {
            ret.url = json.optString("linkUrl", "");
            ret.tplId = FavorModel.TPL_SIMPLE;
            ret.key = ret.url;
        }
        return ret;
    }

    /**
     * Returns null for an empty key. The key also serves as the title, and dataType "2" marks the
     * entry as a group. No url, command or tplId is set.
     */
    public static FavorModel createFromKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        FavorModel ret = new FavorModel();
        ret.key = key;
        ret.title = key;
        ret.operation = OP_ADD;
        ret.dataType = DATA_GROUP;
        String now = String.valueOf(System.currentTimeMillis());
        ret.createTime = now;
        ret.modifyTime = now;
        ret.syncTime = now;
        ret.state = 0;
        ret.visible = ACT_SUCCESS;
        ret.enable = ACT_SUCCESS;
        return ret;
    }

    /**
     * Repeats createSimple's guard so the result of createSimple below is never null. The template
     * becomes "image" only when an image is given; otherwise the entry stays simple.
     */
    public static FavorModel createImageFavor(String key,
                                              String title,
                                              String url,
                                              String command,
                                              String parent,
                                              String image) {
        if (TextUtils.isEmpty(key) || (TextUtils.isEmpty(url) && TextUtils.isEmpty(command))) {
            return null;
        }

        FavorModel ret = createSimple(key, title, url, command, parent);
        if (!TextUtils.isEmpty(image)) {
            ret.tplId = TPL_IMAGE;
            ret.image = image;
        }

        return ret;
    }

    /**
     * The url doubles as the key. Because the url is known to be non-empty, createSimple accepts
     * the entry even when command is empty.
     */
    public static FavorModel createFromUrl(String title,
                                           String url,
                                           String command,
                                           String parent) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return createSimple(url, title, url, command, parent);
    }

    /**
     * Needs a key and at least one of url or command; otherwise it returns null. The entry is a
     * page (dataType "1") with the simple template, all three times set to the same instant, and
     * category left null.
     */
    public static FavorModel createSimple(String key,
                                          String title,
                                          String url,
                                          String command,
                                          String parent) {
        if (TextUtils.isEmpty(key) || (TextUtils.isEmpty(url) && TextUtils.isEmpty(command))) {
            return null;
        }

        FavorModel ret = new FavorModel();
        ret.key = key;
        ret.title = title;
        ret.operation = OP_ADD;
        ret.dataType = CATEGORY_PAGE;
        ret.parent = parent;
        ret.url = url;
        ret.command = command;
        ret.tplId = TPL_SIMPLE;
        String now = String.valueOf(System.currentTimeMillis());
        ret.createTime = now;
        ret.modifyTime = now;
        ret.syncTime = now;
        ret.state = 0;
        ret.visible = ACT_SUCCESS;
        ret.enable = ACT_SUCCESS;
        return ret;
    }

    /**
     * Optional extra data for an entry: source, tag and, for sound and video only, duration.
     */
    public static class Feature implements Parcelable {
        public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();

        public String source;
        public String tag;
        public String duration;

        public Feature() {
        }

        /**
         * Reads in the order writeToParcel writes: source, tag, duration.
         */
        public Feature(Parcel parcel) {
            source = parcel.readString();
            tag = parcel.readString();
            duration = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.source);
            dest.writeString(this.tag);
            dest.writeString(this.duration);
        }

        public static Feature copyFeature(Feature src) {
            if (src == null) {
                return null;
            } else {
                Feature ret = new Feature();
                ret.source = src.source;
                ret.tag = src.tag;
                ret.duration = src.duration;
                return ret;
            }
        }

        /**
         * Returns null when the text is empty or not valid JSON. A parse failure is logged instead
         * of thrown.
         */
        public static Feature parseFeature(String feature, String tplId) {
            if (!TextUtils.isEmpty(feature)) {
                try {
                    JSONObject jsonObject = new JSONObject(feature);
                    return fromJsonObject(jsonObject, tplId);
                } catch (JSONException e) {
                    SyncLog.error(FavorModel.class.getSimpleName(), Log.getStackTraceString(e));
                }
            }
            return null;
        }

        /**
         * Returns null for null input. Absent source or tag become "". A duration in the JSON is
         * dropped unless tplId is sound or video.
         */
        public static Feature fromJsonObject(JSONObject json, String tplId) {
            if (json == null) {
                return null;
            }

            Feature ret = new Feature();
            ret.source = json.optString("source");
            ret.tag = json.optString("tag");
            if (TPL_SOUND.equals(tplId) || TPL_VIDEO.equals(tplId)) {
                ret.duration = json.optString("duration");
            }

            return ret;
        }

        /**
         * Returns null for a null feature. Null source or tag values are left out of the object,
         * because put with null removes the key.
         */
        public static JSONObject toJsonObject(Feature feature, String tplId) {
            if (feature == null) {
                return null;
            }

            JSONObject json = new JSONObject();
            try {
                json.put("source", feature.source);
                json.put("tag", feature.tag);
                if (TPL_SOUND.equals(tplId) || TPL_VIDEO.equals(tplId)) {
                    json.put("duration", feature.duration);
                }
            } catch (JSONException e) {
                SyncLog.error(FavorModel.class.getSimpleName(), Log.getStackTraceString(e));
            }

            return json;
        }
    }

    /**
     * True only for a non-empty key that starts with "file:", checked case-sensitively. A null key
     * returns false instead of throwing.
     */
    public boolean isFileUrl(){
        return !TextUtils.isEmpty(key) && key.startsWith("file:");
    }
}
