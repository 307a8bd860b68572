/*
 * Turns a network response stream into a NeighborParseResult wrapping a protobuf
 * NeighborDataMessage. parse2 reads the stream to a string, and parseJson unwraps the envelope,
 * requires error code 0 and the "publicsrv"/"sugnearby" group, and converts the first data
 * object's "items" rows and their "idata" entries into item and icon messages. For each icon,
 * fetchIcon downloads the image on the calling thread and embeds it as PNG bytes, so parsing
 * blocks on the network. Malformed structure yields null rather than a partial result.
 */
package com.baidu.searchbox.frame.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.frame.proto.NeighborProtos.NeighborDataMessage;
import com.baidu.searchbox.frame.proto.NeighborProtos.NeighborIconMessage;
import com.baidu.searchbox.frame.proto.NeighborProtos.NeighborItemMessage;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.BitmapHelper;
import com.baidu.searchbox.util.Utility;
import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NeighborDataParser implements StreamParser {
    /**
     * Guards every log call in this parser.
     */
    private final static boolean DEBUG = AppRuntime.DEBUG;
    /**
     * Fallback day name colour, used when "namecolor" is missing or unparsable.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.argb(255, 51, 51, 51);
    /**
     * Fallback night name colour, used when "namecolor_night" is missing or unparsable.
     */
    private static final int DEFAULT_NAME_COLOR = Color.argb(255, 151, 160, 168);

    @Override
    public Object parse2(Object data2) {
        // Any argument that is not an InputStream throws ClassCastException here.
        InputStream is = (InputStream) data2;
        return parseStream(is);
    }

    public NeighborParseResult parseStream(InputStream is) {
        // A null stream gives a null result; a non-null stream is read fully into a string first.
        if(is!=null){
            return parseJson(Utility.streamToString(is));
        }else{
            return null;
        }
    }

    /**
     * Version defaults to "0" until parseJson sets it from the response group.
     */
    public static class NeighborParseResult implements NetData.ResponseItem {
        private String mVersion = "0";
        private NeighborDataMessage result = null;

        public void setVersion(String version) {
            mVersion = version;
        }

        public String getVersion() {
            return mVersion;
        }

        public void setResult(NeighborDataMessage result) {
            this.result = result;
        }

        public NeighborDataMessage getResult() {
            return result;
        }
    }

    /**
     * Example: items [{"idata":[{"name":"A","url":"u"},{"name":"B"}]}] yields one item with one
     * icon, because B has no url. A row whose entries are all skipped still adds an empty item.
     */
    private static NeighborParseResult parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ResponseEnvelope response = ResponseEnvelope.fromJson(json);
        // A missing envelope or any non-zero error code yields null.
        if (response == null || response.getErrorCode() != 0) {
            return null;
        }
        NetResponse groupDatas = response.getGroupData("publicsrv", "sugnearby");
        if (groupDatas == null) {
            return null;
        }
        List<JSONObject> neighborDataList = groupDatas.getDataList();
        if (neighborDataList == null || neighborDataList.size() == 0) {
            return null;
        }
        try {
            // Only the first data object is used; any others are ignored.
            JSONObject neighborData = neighborDataList.get(0);
            String clickMore = "";
            if (neighborData.has("more")) {
                clickMore = neighborData.getString("more");
            }
            JSONArray neighborArray = null;
            if (neighborData.has("items")) {
                neighborArray = neighborData.getJSONArray("items");
            }
            // A missing "items" array yields null, while a missing "more" only leaves the link
            // empty.
            if (neighborArray == null) {
                return null;
            }

            NeighborParseResult result = new NeighborParseResult();
            // The version comes from the response group, not from the data object.
            result.setVersion(String.valueOf(groupDatas.getVersion()));
            NeighborDataMessage.NeighborDataBuilder dataBuilder = NeighborDataMessage.newBuilder();
            dataBuilder.setMore(clickMore);
            int neighborWordsLength = neighborArray.length();
            for (int i = 0; i < neighborWordsLength; i++) {
                // Null rows are skipped without adding an item.
                if (neighborArray.isNull(i)) {
                    continue;
                }
                JSONObject rowData = neighborArray.getJSONObject(i);
                // getJSONArray throws when "idata" is missing, which abandons the whole parse
                // through the catch below.
                JSONArray iData = rowData.getJSONArray("idata");
                int iDataLength = iData.length();
                NeighborItemMessage.NeighborItemBuilder itemBuilder = NeighborItemMessage.newBuilder();
                for (int j = 0; j < iDataLength; j++) {
                    if (iData.isNull(j)) {
                        continue;
                    }
                    JSONObject iDataItem = iData.getJSONObject(j);
                    String name = iDataItem.optString("name");
                    String url = iDataItem.optString("url");
                    // Entries lacking a name or url are dropped entirely.
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
                        continue;
                    }
                    // optString returns "" for absent keys, so a missing icon url makes fetchIcon
                    // skip the download.
                    String iconUrl = iDataItem.optString("icon_normal");
                    String nameColorStr = iDataItem.optString("namecolor");
                    String nameColorNightStr = iDataItem.optString("namecolor_night");
                    NeighborIconMessage.NeighborIconBuilder iconBuilder = NeighborIconMessage.newBuilder();
                    iconBuilder.setName(name).setUrl(url).setIconNormal(iconUrl)
                            .setNameColor(parseColorOrDefault(nameColorStr, DEFAULT_TEXT_COLOR))
                            .setNameColorNight(parseColorOrDefault(nameColorNightStr, DEFAULT_NAME_COLOR));
                    // A network fetch per icon, made while parsing.
                    byte[] iconData = fetchIcon(iconUrl);
                    if (iconData != null && iconData.length > 0) {
                        iconBuilder.setIconData(ByteString.copyFrom(iconData));
                    }
                    itemBuilder.addIcon(iconBuilder.build());
                }
                // Every non-null row adds an item, even one with no icons.
                dataBuilder.addItem(itemBuilder.build());
            }
            result.setResult(dataBuilder.build());
            return result;
        } catch (Exception e) {
            if (DEBUG) {
                Log.d("NeighborDataParser", "Parse neighbor json error, exception message = ", e);
            }
            // Any JSON error discards everything built so far.
            return null;
        }
    }

    /**
     * Color.parseColor accepts forms like "#RRGGBB", "#AARRGGBB" or a colour name; an empty or
     * malformed string throws and the default is kept, e.g. "" gives defaultColor and "#FF0000"
     * gives red.
     */
    private static int parseColorOrDefault(String color, int defaultColor) {
        int result = defaultColor;
        try {
            result = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null when the url is empty, the network is down, no bitmap loads, or anything
     * throws; otherwise the bitmap re-encoded as PNG.
     */
    private static byte[] fetchIcon(String imageUrl) {
        byte[] result = null;
        Context context = null;
        if (TextUtils.isEmpty(imageUrl)) {
            return result;
        }
        try {
            context = AppRuntime.getAppContext();
            if (!Utility.isNetworkConnected(context)) {
                return result;
            }

            // Timing is only used for the debug log.
            long begin = System.currentTimeMillis();
            Bitmap bitmap = BitmapHelper.loadBitmap(context, 1, imageUrl);

            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                result = stream.toByteArray();
            }
            long end = System.currentTimeMillis();

            if (DEBUG) {
                Log.i("NeighborDataParser", "load image from network, url = " + imageUrl + "   time = " + (end - begin) + " ms");
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.i("NeighborDataParser", "load image from network, exception = ", e);
            }
        }
        return result;
    }

}
