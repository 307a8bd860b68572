/*
 * Turns the server's response stream into a SkinFullData. To produce one, the envelope must have
 * error code 0 and contain a "publicsrv"/"operate" response. Its first content object must hold a
 * "skincenter" object with a non-empty version. Items and categories are then parsed and filtered
 * by the validity checks. Any missing layer yields null, which SkinDataResponseHandler records as
 * NOT_MODIFIED. The static item and category helpers are also used by SkinDataManager to read its
 * cache file. convertToThemeItem maps an item to the ThemeDataEntity used when the skin is
 * applied.
 */
package com.baidu.searchbox.theme.skin.utils;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.theme.ThemeDataEntity;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinDataParser  implements StreamParser {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Result of one parse. items is null when "items" is absent, and categories is null when
     * either array is absent. The handler passes both to saveToCache, where a null list leaves the
     * in-memory copy unchanged.
     */
    public static class SkinFullData {
        private String version = null;
        private List<SkinDataItem> items = null;
        private List<SkinCategory> categories = null;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<SkinDataItem> getItems() {
            return items;
        }

        public void setItems(List<SkinDataItem> items) {
            this.items = items;
        }

        public List<SkinCategory> getCategories() {
            return categories;
        }

        public void setCategories(List<SkinCategory> categories) {
            this.categories = categories;
        }


    }

    @Override
    public Object parse2(Object stream) {
        // The network layer hands over an Object; anything other than an InputStream fails with
        // ClassCastException.
        return this.parseStream((InputStream) stream);
    }

    public SkinFullData parseStream(InputStream stream) {
        // A null stream gives null without reading.
        return stream != null ? this.parseJson(Utility.streamToString(stream)) : null;
    }

    public static SkinFullData parseJson(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ResponseEnvelope data = ResponseEnvelope.fromJson(json);
        // A null envelope or any non-zero error code discards the whole response.
        if(data == null || data.getErrorCode() != 0){
            return null;
        }

        NetResponse response = data.getResponse("publicsrv", "operate");

        if (response == null) {
            return null;
        }

        List<JSONObject> contentsList = response.getContents();
        if (contentsList == null) {
            // no meta data
            return null;
        } else {
            // only the first content object is used
            JSONObject contentJSON = contentsList.size() > 0 ? contentsList.get(0) : null;
            if (contentJSON == null) {
                // no meta data
                return null;
            } else {
                // inspect the skincenter JSON
                JSONObject skinCenterJSONObject = contentJSON.optJSONObject("skincenter");
                if (skinCenterJSONObject == null) {
                    // no skincenter field, ignore the content JSON
                    return null;
                } else {
                    // parse individual attributes in the skincenter JSON
                    try {
                        // optString returns "" for a missing key, so a response without a version
                        // is rejected. The handler later compares this value numerically.
                        String version = skinCenterJSONObject.optString("version");
                        if (TextUtils.isEmpty(version)) {
                            // incomplete data return, discard it
                            return null;
                        }
                        SkinFullData result = new SkinFullData();
                        result.setVersion(version);

                        JSONArray jsItems = skinCenterJSONObject.optJSONArray("items");
                        int jsonlength = jsItems != null ? jsItems.length() : 0;
                        if (jsItems != null) {
                            List<SkinDataItem> skinItems = new ArrayList<SkinDataItem>();
                            for (int i = 0; i < jsonlength; ++i) {
                                // getJSONObject throws if an element is not an object, which
                                // aborts the whole parse and returns null rather than skipping
                                // that element.
                                JSONObject jsonObject = jsItems.getJSONObject(i);
                                SkinDataItem item = parseSkinDataItem(jsonObject);
                                // Invalid entries are dropped silently. For example, three items
                                // with one lacking bg give a list of two.
                                if (isValidItem(item)) {
                                    skinItems.add(item);
                                }
                            }
                            result.setItems(skinItems);

                            // categories are only read when the items array is present
                            JSONArray jsCategoryArray = skinCenterJSONObject.optJSONArray("categories");
                            // Categories are optional; without the array, categories stays null.
                            if(jsCategoryArray != null){
                                List<SkinCategory> categories = new ArrayList<SkinCategory>();
                                int categoryLength = jsCategoryArray != null ? jsCategoryArray.length() : 0;
                                for(int i=0; i<categoryLength; i++){
                                    JSONObject jsonObject = jsCategoryArray.getJSONObject(i);
                                    SkinCategory skinCategory = parseSkinCategory(jsonObject);
                                    if(isValidCategory(skinCategory)){
                                        categories.add(skinCategory);
                                    }
                                }
                                result.setCategories(categories);
                            }
                        }


                        return result;
                    } catch (JSONException je) {
                        if (DEBUG) {
                            Log.e("SkinDataParser", je.getMessage());
                        }
                    }
                }
            }
        }

        // Reached only when a JSONException ended parsing.
        return null;

    }

    /**
     * Missing string keys become "" rather than null, and needlogin defaults to "1" when absent.
     * Object fields are null when the key is absent or not an object. Returns null only for a null
     * input.
     */
    public static SkinDataItem parseSkinDataItem(JSONObject jsonObject) {
        SkinDataItem item = null;
        if (jsonObject != null) {
            item = new SkinDataItem();
            item.setId(jsonObject.optString("id"));
            item.setAuthor(jsonObject.optString("author"));
            item.setAbc(jsonObject.optString("abc"));
            item.setTime(jsonObject.optString("time"));
            item.setThumbnail(jsonObject.optString("thumbnail"));
            item.setCategoryId(jsonObject.optString("category_id"));
            item.setSum(jsonObject.optString("sum"));
            item.setPacket(jsonObject.optString("packet"));
            item.realTj = jsonObject.optString("realtj");
            item.key = jsonObject.optString("key");
            item.setNeedLogin(jsonObject.optString("needlogin", "1"));
            item.setLayerColor(jsonObject.optString("layer_color"));
            item.setBg(jsonObject.optJSONObject("bg"));
            item.setLogo(jsonObject.optJSONObject("logo"));
            item.setSbox(jsonObject.optJSONObject("sbox"));
            item.setCamera(jsonObject.optJSONObject("camera"));
        }
        return item;
    }

    /**
     * Maps "id", "img" and "name"; missing keys become "", which isValidCategory then rejects.
     */
    public static SkinCategory parseSkinCategory(JSONObject jsonObject){
        SkinCategory skinCategory = null;
        if(jsonObject != null){
            skinCategory = new SkinCategory();
            skinCategory.setId(jsonObject.optString("id"));
            skinCategory.setImgUrl(jsonObject.optString("img"));
            skinCategory.setName(jsonObject.optString("name"));
        }
        return skinCategory;
    }


    /**
     * Required: non-empty id, thumbnail, sum, packet and layer color, plus a bg object. author,
     * abc, time, category id, logo, sbox and camera are optional.
     */
    public static boolean isValidItem(SkinDataItem item) {
        return item != null && !TextUtils.isEmpty(item.getId())
                && !TextUtils.isEmpty(item.getThumbnail()) && !TextUtils.isEmpty(item.getSum())
                && !TextUtils.isEmpty(item.getPacket()) && !TextUtils.isEmpty(item.getLayerColor())
                && item.getBg() != null;
    }

    /**
     * All three fields must be non-empty.
     */
    public static boolean isValidCategory(SkinCategory skinCategory){
        return skinCategory != null && !TextUtils.isEmpty(skinCategory.getId())
                && !TextUtils.isEmpty(skinCategory.getImgUrl()) && !TextUtils.isEmpty(skinCategory.getName());
    }

    /**
     * 将换肤中心的ITEM项转化为皮肤项
     */
    public static ThemeDataEntity convertToThemeItem(SkinDataItem item) {
        if (item == null) {
            return null;
        }
        // The item id becomes the theme version, sum the checksum and packet the packet name.
        ThemeDataEntity themeItem = new ThemeDataEntity("skinCenter");
        themeItem.setVersion(item.getId());
        themeItem.setChecksum(item.getSum());
        themeItem.setPacketName(item.getPacket());
        themeItem.realTjFlag = item.realTj;
        themeItem.key = item.key;
        // Only the parts that are present go into the detail. An item with just bg and logo gives
        // {"bg":{...},"logo":{...}}.
        JSONObject jsonDetail = new JSONObject();
        try {
            if (item.getBg() != null) {
                jsonDetail.put("bg", item.getBg());
            }
            if (item.getLogo() != null) {
                jsonDetail.put("logo", item.getLogo());
            }
            if (item.getSbox() != null) {
                jsonDetail.put("sbox", item.getSbox());
            }
            if (item.getCamera() != null) {
                jsonDetail.put("camera", item.getCamera());
            }
        } catch (JSONException je) {
            // never happen
            if (DEBUG) {
                Log.e("SkinDataParser", je.getMessage());
            }
        }
        themeItem.setJsonDetail(jsonDetail.toString());
        return themeItem;
    }
}
