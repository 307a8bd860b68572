/*
 * Models one feed entry and converts it to and from org.json objects. FeedItemData holds the
 * fields that every entry shares. Most nested types (ad extras, refresh info, channels, rich title
 * runs, the info block and the operate block) pair a static toJson with a static fromJson that map
 * their fields to fixed snake_case keys, and both return null for null input. toJsonObject and
 * parseJson walk the shared fields and hand each nested block to those helpers, so a key renamed
 * in one direction must be renamed in the other. The subclass shown implements parseItem by
 * calling parseJson with itself as the target, then reads its own keys.
 */
package com.baidu.searchbox.feed.model;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every feed item: subclasses supply parseItem and reuse toJsonObject and parseJson for
 * the shared keys.
 */
public abstract class FeedItemData implements JsonConvertible<FeedItemData> {
    public String tag;
    /**
     * Empty by default, but parseJson overwrites it with optString, which gives an empty string
     * for a missing key.
     */
    public String tagHasBorder = "";
    public String tagTextSize = "";
    public String tagColor;
    public String tagBorderColor;
    public String tagSkinColor;
    public String tagSkinBorderColor;
    public String icon;
    public String cmd;
    public String source;
    public String commentNum;
    public String feedFloorType;

    public ArrayList<Channel> channelList;

    public String title = "";
    public String titleTts = "";
    public ArrayList<RichTitle> titleRich;

    /**
     * Lifetime in seconds, counted from the moment of parsing; -1 means none was given. parseJson
     * uses it to derive expireTime when the payload has no absolute expiry.
     */
    public long expire = -1L;
    public String mode = "";
    /**
     * Absolute expiry in epoch seconds, either read from expire_time or derived in parseJson from
     * System.currentTimeMillis() / 1000; -1 means unset.
     */
    public long expireTime = -1L;
    /**
     * Read with optInt, so a missing key gives 0 rather than a sentinel.
     */
    public int relativePos;

    public String reason;

    public ExtraInfo extraInfo;

    public FeedActionBar bar;

    public Info info;

    public String prefetch = "";
    public String prefetchImage = "";
    public ExtraData extraData;
    public UserTextLink desc;
    public Operate operate;

    /**
     * Ad extras carried under the item's extra_data key: monitoring URL pairs and an app download
     * record.
     */
    public static final class ExtraData {
        public ArrayList<AdMonitor> monitors;
        public AdDownload adDownload;

        /**
         * Writes monitors as ad_monitor_url and the download as ad_download, each only when
         * present. Unlike the sibling toJson helpers, it returns null instead of a partly filled
         * object when a put fails.
         */
        public static JSONObject toJson(ExtraData extraData) {
            if (extraData == null) {
                return null;
            }
            JSONObject result = null;
            try {
                result = new JSONObject();
                // count stays 0 when monitors is null. The loop is then skipped, and the count
                // check below leaves out ad_monitor_url; an empty list behaves the same way.
                int count = 0;
                if (null != extraData.monitors) {
                    count = extraData.monitors.size();
                }
                JSONArray monitors = new JSONArray();
                for (int i = 0; i < count; i++) {
                    AdMonitor monitor = extraData.monitors.get(i);
                    JSONObject monitorObj = new JSONObject();
                    monitorObj.put("click_url", monitor.clickUrl);
                    monitorObj.put("show_url", monitor.showUrl);
                    monitors.put(monitorObj);
                }
                if (count > 0) {
                    result.put("ad_monitor_url", monitors);
                }
                if (extraData.adDownload != null) {
                    JSONObject downloadObj = new JSONObject();
                    downloadObj.put("pkgname", extraData.adDownload.packageName);
                    downloadObj.put("download_url", extraData.adDownload.downloadUrl);
                    downloadObj.put("status", extraData.adDownload.status);
                    downloadObj.put("percent", extraData.adDownload.percent);
                    result.put("ad_download", downloadObj);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Drops the partial object, so any put failure reaches the caller as null.
                result = null;
            }
            return result;
        }

        /**
         * Builds a new ExtraData even when neither key is present, so any non-null input gives a
         * non-null result whose members may be null.
         */
        public static ExtraData fromJson(JSONObject jExtraData) {
            if (null == jExtraData) {
                return null;
            }
            ExtraData extraData = new ExtraData();
            JSONArray monitors = jExtraData.optJSONArray("ad_monitor_url");
            // The list is built only for a non-empty array; otherwise monitors stays null, which
            // matches what toJson leaves out.
            if (null != monitors && monitors.length() > 0) {
                ArrayList<AdMonitor> monitorList = new ArrayList<>(monitors.length());
                for (int i = 0; i < monitors.length(); i++) {
                    JSONObject monitorObj = monitors.optJSONObject(i);
                    AdMonitor monitor = new AdMonitor();
                    monitor.clickUrl = monitorObj.optString("click_url");
                    monitor.showUrl = monitorObj.optString("show_url");
                    monitorList.add(monitor);
                }
                extraData.monitors = monitorList;
            }
            JSONObject downloadObj = jExtraData.optJSONObject("ad_download");
            if (downloadObj != null) {
                extraData.adDownload = new AdDownload();
                extraData.adDownload.packageName = downloadObj.optString("pkgname");
                extraData.adDownload.downloadUrl = downloadObj.optString("download_url");
                // status is set to STATUS_NONE whatever the JSON holds, while percent is copied,
                // so a freshly parsed download always starts in the none state.
                extraData.adDownload.status = AdDownload.STATUS.STATUS_NONE;
                extraData.adDownload.percent = downloadObj.optInt("percent");
            }
            return extraData;
        }
    }

    public static final class AdMonitor {
        public String clickUrl;
        public String showUrl;
        /**
         * Not part of the JSON form, so it is false again on every item built by fromJson.
         */
        public boolean reported = false;
    }

    public static final class AdDownload {
        public String packageName;
        public String downloadUrl;
        public STATUS status;
        public int percent;
        /** The item's download task once started, so each item controls its own; not kept in JSON. */
        public Uri uri;

        /**
         * Each constant carries a fixed int code from 0 to 3, in declaration order, exposed as
         * status.
         */
        public static enum STATUS {
            STATUS_NONE(0), STATUS_DOWNLOADING(1), STATUS_PAUSED(2), STATUS_SUCCESS(3);
            public final int status;

            STATUS(int status) {
                this.status = status;
            }
        }
    }

    public static final class ExtraInfo {
        public String refreshCount;
        public String floor;
        public String refreshTime;
        public String extraParams;
        public String refreshState;

        /**
         * Writes the five refresh fields under their keys. On a JSONException, the object built so
         * far is returned, not null.
         */
        public static JSONObject toJson(ExtraInfo extraInfo) {
            if (extraInfo == null) {
                return null;
            }
            JSONObject result = null;
            try {
                result = new JSONObject();
                result.put("refresh_count", extraInfo.refreshCount);
                result.put("floor", extraInfo.floor);
                result.put("refresh_time", extraInfo.refreshTime);
                result.put("extraParams", extraInfo.extraParams);
                result.put("refresh_state", extraInfo.refreshState);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * optString turns each missing key into an empty string, so no field is null after
         * parsing.
         */
        public static ExtraInfo fromJson(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            ExtraInfo extraInfo = new ExtraInfo();
            extraInfo.refreshCount = obj.optString("refresh_count");
            extraInfo.floor = obj.optString("floor");
            extraInfo.refreshTime = obj.optString("refresh_time");
            extraInfo.extraParams = obj.optString("extraParams");
            extraInfo.refreshState = obj.optString("refresh_state");
            return extraInfo;
        }
    }

    /**
     * One channel label, with its colors and command, stored in channelList under channel_list.
     */
    public static final class Channel {
        public String name;
        public String color;
        public String skinColor;
        public String cmd;

        public static JSONObject toJson(Channel channel) {
            if (channel == null) {
                return null;
            }
            JSONObject result = null;
            try {
                result = new JSONObject();
                result.put("name", channel.name);
                result.put("color", channel.color);
                result.put("skin_color", channel.skinColor);
                result.put("cmd", channel.cmd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        public static Channel fromJson(JSONObject obj) {
            if (null == obj) {
                return null;
            }
            Channel result = new Channel();
            result.name = obj.optString("name");
            result.color = obj.optString("color");
            result.skinColor = obj.optString("skin_color");
            result.cmd = obj.optString("cmd");
            return result;
        }

        /**
         * Skips elements whose toJson is null (null list entries), so the array can be shorter
         * than the list. A null list gives null; an empty list gives an empty array.
         */
        public static JSONArray toJsonArray(ArrayList<Channel> channelList) {
            if (channelList == null) {
                return null;
            }
            int count = channelList.size();
            JSONArray result = new JSONArray();
            for (Channel channel : channelList) {
                JSONObject jChannel = Channel.toJson(channel);
                if (jChannel != null) {
                    result.put(jChannel);
                }
            }
            return result;
        }

        /**
         * Drops array entries that are not JSON objects. Unlike RichTitle.fromJsonArray, an empty
         * array gives an empty list rather than null.
         */
        public static ArrayList<Channel> fromJsonArray(JSONArray array) {
            if (null == array) {
                return null;
            }
            int len = array.length();
            ArrayList<Channel> channelList = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                JSONObject jChannel = array.optJSONObject(i);
                if (jChannel != null) {
                    Channel channel = Channel.fromJson(jChannel);
                    if (channel != null) {
                        channelList.add(channel);
                    }
                }
            }
            return channelList;
        }
    }

    /**
     * One styled run of the title; size, color and bold are kept as the strings received.
     */
    public static final class RichTitle {
        public String text;
        public String size;
        public String color;
        public String colorSkin;
        public String bold;
        public String image;

        public static JSONObject toJson(RichTitle richTitle) {
            if (richTitle == null) {
                return null;
            }
            JSONObject result = null;
            try {
                result = new JSONObject();
                result.put("text", richTitle.text);
                result.put("size", richTitle.size);
                result.put("color", richTitle.color);
                result.put("color_skin", richTitle.colorSkin);
                result.put("bold", richTitle.bold);
                result.put("image", richTitle.image);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        public static RichTitle fromJson(JSONObject obj) {
            if (null == obj) {
                return null;
            }
            RichTitle result = new RichTitle();
            result.text = obj.optString("text");
            result.size = obj.optString("size");
            result.color = obj.optString("color");
            result.colorSkin = obj.optString("color_skin");
            result.bold = obj.optString("bold");
            result.image = obj.optString("image");
            return result;
        }

        /**
         * Same rules as Channel.toJsonArray: null elements are skipped, and a null list gives
         * null.
         */
        public static JSONArray toJsonArray(ArrayList<RichTitle> richTitleList) {
            if (richTitleList == null) {
                return null;
            }
            JSONArray result = new JSONArray();
            for (RichTitle richTitle : richTitleList) {
                JSONObject jRichTitle = RichTitle.toJson(richTitle);
                if (jRichTitle != null) {
                    result.put(jRichTitle);
                }
            }
            return result;
        }

        /**
         * Returns null for a null or empty array, so parseJson leaves titleRich null in both
         * cases; entries that are not objects are skipped.
         */
        public static ArrayList<RichTitle> fromJsonArray(JSONArray array) {
            if (null == array || array.length() == 0) {
                return null;
            }
            int len = array.length();
            ArrayList<RichTitle> titleList = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                JSONObject jTitle = array.optJSONObject(i);
                if (jTitle != null) {
                    RichTitle title = RichTitle.fromJson(jTitle);
                    if (title != null) {
                        titleList.add(title);
                    }
                }
            }
            return titleList;
        }
    }

    /**
     * Info block of an item, with an optional InfoButton nested under button.
     */
    public static final class Info {
        public String type;
        public String thirdId;
        public String text;
        public String textSkin;
        public String cmd;
        public String tag;
        public InfoButton button;

        public static JSONObject toJson(Info info) {
            if (info == null) {
                return null;
            }
            JSONObject result = null;
            try {
                result = new JSONObject();
                result.put("type", info.type);
                result.put("third_id", info.thirdId);
                result.put("text", info.text);
                result.put("text_skin", info.textSkin);
                result.put("cmd", info.cmd);
                result.put("tag", info.tag);
                // A null button gives null here, and org.json's put removes the key for a null
                // value instead of writing JSON null.
                result.put("button", InfoButton.toJson(info.button));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * button is parsed only when the button key holds an object; otherwise it is null.
         */
        public static Info fromJson(JSONObject obj) {
            if (null == obj) {
                return null;
            }
            Info result = new Info();
            result.type = obj.optString("type");
            result.thirdId = obj.optString("third_id");
            result.text = obj.optString("text");
            result.textSkin = obj.optString("text_skin");
            result.cmd = obj.optString("cmd");
            result.tag = obj.optString("tag");
            result.button = InfoButton.fromJson(obj.optJSONObject("button"));
            return result;
        }

        public static final class InfoButton {
            public boolean visible;
            public String state;
            public ArrayList<InfoButtonItem> items;

            /**
             * Writes state, and writes items as data only when the list is non-empty; visible is
             * neither written nor read.
             */
            public static JSONObject toJson(InfoButton button) {
                if (button == null) {
                    return null;
                }
                JSONObject result = null;
                try {
                    result = new JSONObject();
                    result.put("state", button.state);
                    if (button.items != null && button.items.size() > 0) {
                        JSONArray jItems = new JSONArray();
                        for (InfoButtonItem item : button.items) {
                            JSONObject jItem = InfoButtonItem.toJson(item);
                            if (jItem != null) {
                                jItems.put(jItem);
                            }
                        }
                        result.put("data", jItems);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }

            /**
             * Entries under data that are not objects are skipped. items stays null when data is
             * missing or empty, never an empty list.
             */
            public static InfoButton fromJson(JSONObject obj) {
                if (obj == null) {
                    return null;
                }
                InfoButton result = new InfoButton();
                result.state = obj.optString("state");
                JSONArray jItems = obj.optJSONArray("data");
                if (jItems != null) {
                    int count = jItems.length();
                    if (count > 0) {
                        ArrayList<InfoButtonItem> items = new ArrayList<>(count);
                        for (int i = 0; i < count; i++) {
                            JSONObject jItem = jItems.optJSONObject(i);
                            if (jItem != null) {
                                InfoButtonItem item = InfoButtonItem.fromJson(jItem);
                                if (item != null) {
                                    items.add(item);
                                }
                            }
                        }
                        result.items = items;
                    }
                }
                return result;
            }

            public static final class InfoButtonItem {
                public String text;
                public String size;
                public String color;
                public String colorSkin;
                public String bold;
                public String api;
                public String bgColor;
                public String bgColorSkin;
                public String bgColorTaped;

                public static JSONObject toJson(InfoButtonItem item) {
                    if (item == null) {
                        return null;
                    }
                    JSONObject result = null;
                    try {
                        result = new JSONObject();
                        result.put("text", item.text);
                        result.put("size", item.size);
                        result.put("color", item.color);
                        result.put("color_skin", item.colorSkin);
                        result.put("bold", item.bold);
                        result.put("api", item.api);
                        result.put("bgcolor", item.bgColor);
                        result.put("bgcolor_skin", item.bgColorSkin);
                        result.put("bgcolortaped", item.bgColorTaped);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                public static InfoButtonItem fromJson(JSONObject obj) {
                    if (obj == null) {
                        return null;
                    }
                    InfoButtonItem result = new InfoButtonItem();
                    result.text = obj.optString("text");
                    result.size = obj.optString("size");
                    result.color = obj.optString("color");
                    result.colorSkin = obj.optString("color_skin");
                    result.bold = obj.optString("bold");
                    result.api = obj.optString("api");
                    result.bgColor = obj.optString("bgcolor");
                    result.bgColorSkin = obj.optString("bgcolor_skin");
                    result.bgColorTaped = obj.optString("bgcolortaped");
                    return result;
                }
            }
        }
    }

    public static class Operate {
        public String type;
        public OperateDesc desc;
        public OperateButton button;

        /**
         * The result is created before the try, so even a failed put returns an object. desc and
         * button are written only when non-null, reduced to their text (and, for the button, its
         * cmd).
         */
        public static JSONObject toJson(Operate operate) {
            if (operate == null) {
                return null;
            }
            JSONObject result = new JSONObject();

            try {
                result.put("type", operate.type);
                if (operate.desc != null) {
                    JSONObject temp = new JSONObject();
                    temp.put("text", operate.desc.text);
                    result.put("desc", temp);
                }
                if (operate.button != null) {
                    JSONObject temp = new JSONObject();
                    temp.put("text", operate.button.text);
                    temp.put("cmd", operate.button.cmd);
                    result.put("button", temp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * desc and button stay null when their keys are missing or hold no object. parseJson uses
         * button.cmd from here as a fallback command.
         */
        public static Operate fromJson(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            Operate result = new Operate();
            result.type = obj.optString("type");
            JSONObject jd = obj.optJSONObject("desc");
            if (jd != null) {
                result.desc = new OperateDesc();
                result.desc.text = jd.optString("text");
            }
            JSONObject jb = obj.optJSONObject("button");
            if (jb != null) {
                result.button = new OperateButton();
                result.button.cmd = jb.optString("cmd");
                result.button.text = jb.optString("text");
            }
            return result;
        }

        public static class OperateDesc {
            public String text;
        }

        public static class OperateButton {
            public String cmd;
            public String text;
        }
    }

    /** Reads the item's fields from its JSON and returns the item, or null when it can't. */
    public abstract FeedItemData parseItem(JSONObject json);

    /**
     * Writes every shared field under the key parseJson reads. org.json's put drops null strings
     * and null nested results instead of writing JSON null. Lists are written only when non-empty.
     * Exceptions are logged and the partial object is returned, so the result is never null.
     */
    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("tag", tag);
            result.put("tag_has_border", tagHasBorder);
            result.put("tag_text_size", tagTextSize);
            result.put("tag_color", tagColor);
            result.put("tag_border_color", tagBorderColor);
            result.put("tag_skin_color", tagSkinColor);
            result.put("tag_skin_border_color", tagSkinBorderColor);
            result.put("icon", icon);
            result.put("cmd", cmd);
            result.put("source", source);
            result.put("comment_num", commentNum);
            result.put("feed_floor_type", feedFloorType);

            result.put("title", title);
            result.put("title_tts", titleTts);
            // Both expire and expire_time are written, so a reparsed item keeps the expireTime set
            // at its first parse instead of deriving a new one.
            result.put("expire", expire);
            result.put("mode", mode);
            result.put("expire_time", expireTime);
            result.put("relative_pos", relativePos);
            result.put("reason", reason);

            if (extraInfo != null) {
                result.put("extra_info", ExtraInfo.toJson(extraInfo));
            }
            // The size check leaves out an empty channel list, so an item parsed fresh from this
            // JSON keeps channelList null.
            if (channelList != null && channelList.size() > 0) {
                JSONArray array = Channel.toJsonArray(channelList);
                if (array != null) {
                    result.put("channel_list", array);
                }
            }
            if (null != titleRich && titleRich.size() > 0) {
                JSONArray array = RichTitle.toJsonArray(titleRich);
                if (array != null) {
                    result.put("title_rich", array);
                }
            }
            result.put("info", Info.toJson(info));
            result.put("prefetch", prefetch);
            result.put("prefetch_image", prefetchImage);
            if (extraData != null) {
                result.put("extra_data", ExtraData.toJson(extraData));
            }

            if (desc != null) {
                JSONObject jsonObject = UserTextLink.toJson(desc);
                result.put("desc", jsonObject);
            }

            if (null != bar) {
                JSONObject jsonObject = FeedActionBar.toJson(bar);
                result.put("bar", jsonObject);
            }

            if (null != operate) {
                JSONObject temp = Operate.toJson(operate);
                result.put("operate", temp);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fills the shared fields of data from json, which must be non-null because it is read without
     * a check. Missing strings become empty, and expire and expire_time default to -1.
     * channel_list, extra_info, title_rich, extra_data and operate are assigned only when present,
     * so earlier values survive when those keys are missing.
     */
    public void parseJson(JSONObject json, FeedItemData data) {
        data.tag = json.optString("tag");
        data.tagHasBorder = json.optString("tag_has_border");
        data.tagTextSize = json.optString("tag_text_size");
        data.tagColor = json.optString("tag_color");
        data.tagBorderColor = json.optString("tag_border_color");
        data.tagSkinColor = json.optString("tag_skin_color");
        data.tagSkinBorderColor = json.optString("tag_skin_border_color");
        data.icon = json.optString("icon");
        data.cmd = json.optString("cmd");
        data.source = json.optString("source");
        data.commentNum = json.optString("comment_num");
        data.feedFloorType = json.optString("feed_floor_type");
        data.title = json.optString("title");
        data.titleTts = json.optString("title_tts");
        data.expire = json.optLong("expire", -1L);

        data.mode = json.optString("mode");
        data.expireTime = json.optLong("expire_time", -1L);
        data.relativePos = json.optInt("relative_pos");
        data.reason = json.optString("reason");
        // Derives the absolute expiry only when a positive lifetime arrives without an explicit
        // expire_time. For example, expire 600 with the clock at 5000 s gives expireTime 5600. An
        // explicit expire_time, even 0, is kept as it is.
        if (data.expire > 0L && data.expireTime < 0L) {
            data.expireTime = System.currentTimeMillis() / 1000L + data.expire;
        }
        JSONArray jChannels = json.optJSONArray("channel_list");
        if (jChannels != null) {
            data.channelList = Channel.fromJsonArray(jChannels);
        }
        JSONObject jExtraInfo = json.optJSONObject("extra_info");
        if (jExtraInfo != null) {
            data.extraInfo = ExtraInfo.fromJson(jExtraInfo);
        }
        JSONArray jTitleRich = json.optJSONArray("title_rich");
        if (jTitleRich != null) {
            data.titleRich = RichTitle.fromJsonArray(jTitleRich);
        }
        info = Info.fromJson(json.optJSONObject("info"));
        data.prefetch = json.optString("prefetch");
        data.prefetchImage = json.optString("prefetch_image");

        JSONObject jExtraData = json.optJSONObject("extra_data");
        if (jExtraData != null) {
            data.extraData = ExtraData.fromJson(jExtraData);
        }

        // Must run after cmd is read. When the item's cmd is empty, the operate button's cmd is
        // copied in: cmd "" with button cmd "x" gives cmd "x".
        JSONObject operateObj = json.optJSONObject("operate");
        if (operateObj != null) {
            data.operate = FeedItemData.Operate.fromJson(operateObj);
            if (TextUtils.isEmpty(data.cmd)) {
                String cmd = data.operate == null ? null : (data.operate.button == null ? null : data.operate.button.cmd);
                if (cmd != null) {
                    data.cmd = cmd;
                }
            }
        }

        JSONObject jDesc;

        jDesc = json.optJSONObject("desc");
        desc = UserTextLink.fromJson(jDesc);
        JSONObject jBar;

        jBar = json.optJSONObject("bar");
        bar = FeedActionBar.fromJson(jBar);
    }
}
