/*
 * Turns the JSON text of a network response into a BeautyResult that holds one page of picture
 * album items. The stream is read whole into a string, unwrapped from its ResponseEnvelope, and
 * only the first JSON object of the "publicsrv"/"beauty" service data is used. Page fields become
 * plain result fields, and each entry of "items" becomes an AlbumItem, with its "detail" image
 * list filled in by parseDetail. Any missing required part or parse failure makes the whole parse
 * return null rather than a partial result.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.text.TextUtils;

import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.AlbumItem;
import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.AlbumItem.PictureItemBuilder;
import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.PictureList;
import com.baidu.searchbox.discovery.picture.proto.PictureAlbum.PictureList.PictureListBuilder;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.net.response.ResponseData;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BeautyResponseParser implements StreamParser {
    @Override
    public Object parse2(Object obj) {
        return parseStream((InputStream) obj);
    }

    /**
     * A null stream gives null without reading anything; otherwise the entire stream is read into
     * one string before parsing.
     */
    public BeautyResult parseStream(InputStream input) {
        BeautyResult beautyResult = null;
        if (input != null) {
            beautyResult = parseBeautyJson(Utility.streamToString(input));
        }
        return beautyResult;
    }

    /**
     * Returns 0 for null, empty or non-numeric text, e.g. "480" gives 480 and "abc" gives 0;
     * callers treat 0 as "no usable value".
     */
    private static int parseInt(String value) {
        int id = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                id = Integer.parseInt(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns null for empty text, a non-zero envelope error code, missing service data, an empty
     * JSON list, a missing "items" array or any exception during parsing.
     */
    private static BeautyResult parseBeautyJson(String json) {
        String str;
        JSONObject obj;
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ResponseEnvelope netResponse = ResponseEnvelope.parseResponse(json);
        if (netResponse != null && netResponse.getErrorCode() == 0) {
            NetResponse beautyRes = netResponse.getServiceData("publicsrv", "beauty");
            if (beautyRes == null) {
                return null;
            }
            List<JSONObject> list = beautyRes.getJsonList();
            if (list == null || list.size() == 0) {
                return null;
            }
            // Only the first object of the service's JSON list is read; any further objects are
            // ignored.
            obj = list.get(0);
            String id = "0";
            try {
                if (obj.has("id")) {
                    id = obj.getString("id");
                }
                int index = 0;
                if (obj.has("index")) {
                    index = obj.getInt("index");
                }
                // A missing "hasmore" means more pages exist, but only the exact value 1 counts as
                // true, so 0 or 2 both give false.
                int hasmore = 1;
                if (obj.has("hasmore")) {
                    hasmore = obj.getInt("hasmore");
                }
                String sign = "";
                if (obj.has("sign")) {
                    sign = obj.getString("sign");
                }
                JSONArray array = null;
                if (obj.has("items")) {
                    array = obj.getJSONArray("items");
                }
                // Without an "items" array there is no result, even though the page fields above
                // were read.
                if (array == null) {
                    return null;
                }
                PictureListBuilder build = PictureList.newBuilder();
                BeautyResult result = new BeautyResult();
                result.mId = id;
                result.index = index;
                result.hasMore = hasmore == 1;
                result.sign = sign;
                // valid is set only here, so any BeautyResult this parser returns is valid.
                result.valid = true;
                result.rawResponse = json;
                build.setHasMore(hasmore == 1);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // Null entries are skipped, so the built list can be shorter than the JSON
                    // array.
                    if (!array.isNull(i)) {
                        obj = array.getJSONObject(i);
                        String resid = "0";
                        if (obj.has("resid")) {
                            resid = obj.getString("resid");
                        }
                        str = "";
                        if (obj.has("title")) {
                            str = obj.getString("title");
                        }
                        String img = "";
                        if (obj.has("img")) {
                            img = obj.getString("img");
                        }
                        // These defaults apply only when the keys are absent; a key present with
                        // empty or non-numeric text yields 0 from parseInt, and the setter below
                        // is then skipped.
                        int width = 320;
                        int height = 240;
                        if (obj.has("width")) {
                            width = parseInt(obj.getString("width"));
                        }
                        if (obj.has("height")) {
                            height = parseInt(obj.getString("height"));
                        }
                        PictureItemBuilder itemBuilder = AlbumItem.newBuilder();
                        itemBuilder.setResId(resid);
                        itemBuilder.setTitle(str);
                        if (img == null) {
                            img = "";
                        }
                        itemBuilder.setImageUrl(img);
                        if (width != 0) {
                            itemBuilder.setWidth(width);
                        }
                        if (height != 0) {
                            itemBuilder.setHeight(height);
                        }
                        parseDetail(obj, itemBuilder);
                        // An item is multi-image only with more than one detail image, e.g. 2
                        // gives true while 0 or 1 gives false.
                        if (itemBuilder.getDetailImageCount() <= 1) {
                            itemBuilder.setMultiImage(false);
                        } else {
                            itemBuilder.setMultiImage(true);
                        }
                        build.addItem(itemBuilder.build());
                    }
                }
                result.pictureSet = build.build();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Adds the "img" value of each non-null "detail" entry in order and skips entries without
     * "img"; errors are caught here, so the item still builds with the images added before the
     * failure.
     */
    private static void parseDetail(JSONObject obj, PictureItemBuilder builder) {
        try {
            JSONArray array = null;
            if (obj.has("detail")) {
                array = obj.getJSONArray("detail");
            }
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    if (!array.isNull(i)) {
                        JSONObject detailObj = array.getJSONObject(i);
                        if (detailObj.has("img")) {
                            builder.addDetailImage(detailObj.getString("img"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Filled only by the parser; getPictureItems returns null when no picture list was set.
     */
    public static class BeautyResult implements ResponseData {
        private String sign;
        private String rawResponse;
        private int index;
        private boolean hasMore;
        private boolean valid;
        private PictureList pictureSet;
        private String mId;

        public List<AlbumItem> getPictureItems() {
            return pictureSet != null ? pictureSet.getItems() : null;
        }

        public PictureList getPictureSet() {
            return pictureSet;
        }

        public String getSign() {
            return sign;
        }

        public boolean isValid() {
            return valid;
        }

        public boolean hasMore() {
            return hasMore;
        }

        public int getIndex() {
            return index;
        }
    }
}
