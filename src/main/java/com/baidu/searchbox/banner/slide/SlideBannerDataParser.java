/*
 * Connects the slide-banner section to the network config exchange through
 * NetConfigStore.ConfigPartHandler. On a request, addPostData attaches the banner ids currently
 * held by HomeSlideBannerManager. On a reply, parseResponse turns an XML element of type "hbanner"
 * into a BannerItem built from its attributes and text. handleResponse then gathers the parsed
 * items into a BannerStore builder and hands it to the manager, which decides whether anything
 * changed. toJson flattens an item into a JSON string, which the view's click handler writes to a
 * debug log.
 */
package com.baidu.searchbox.banner.slide;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.util.Utility;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SlideBannerDataParser implements NetConfigStore.ConfigPartHandler {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = SlideBannerDataParser.class.getSimpleName();

    /**
     * Expects appendParams to hold a "version" object. The ids are added under it as
     * {"promotion_v": {"hbanner_v": [...]}}, replacing any existing promotion_v entry.
     */
    @Override
    public void addPostData(Context context, String action, List<NameValuePair> commonParams,
                  HashMap<String, JSONObject> appendParams) throws JSONException {
        JSONObject version = appendParams.get("version");
        JSONArray bannerVersions = getBannerVersions();
        version.put("promotion_v", new JSONObject().put("hbanner_v", bannerVersions));
        if (DEBUG) {
            Log.d(TAG, "addPostData(postData=" + bannerVersions.toString() + ")");
        }
    }

    /**
     * Always reports the response as handled.
     */
    @Override
    public boolean handleResponse(Context context, NetResponse data) {
        return executeCommand2(context, data);
    }

    @Override
    public ResponseItem parseResponse(Context context, String action, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        return parseBanner(context, action, parser);
    }

    /**
     * Writes every item field into a JSON string. realtj is written as "1" or "0", the same form
     * parseBanner reads. Returns null for a null item or a JSON failure.
     */
    public static String toJson(SlideBannerProto.BannerItem banner) {

        String info = null;

        if (null != banner) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", banner.getType());
                obj.put("version", banner.getVersion());
                obj.put("pos", banner.getPos());
                obj.put("imgurl", banner.getImgUrl());
                obj.put("pic", banner.getPic());
                obj.put("command", banner.getCommand());
                obj.put("closed", banner.getClosed());
                obj.put("id", banner.getId());
                obj.put("animatetype", banner.getAnimateType());
                obj.put("animatetimes", banner.getAnimateTimes());
                obj.put("starttime", banner.getStartTime());
                obj.put("endtime", banner.getEndTime());
                obj.put("realtj", banner.getRealtj() ? "1" : "0");
                obj.put("key", banner.getKey());
                obj.put("duration", banner.getDuration());
                info = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return info;
    }

    /**
     * Returns the id array that HomeSlideBannerManager reports.
     */
    private JSONArray getBannerVersions() {
        HomeSlideBannerManager manager = HomeSlideBannerManager.getInstance();
        return manager.getBannerIds();
    }

    /**
     * 执行数据更新
     */
    private boolean executeCommand2(Context context, NetResponse data) {

        // Collects every non-null entry of the payload into one store. Each entry is cast to
        // BannerItem, so an entry of any other type throws ClassCastException.
        SlideBannerProto.BannerStore.BannerStoreBuilder builder = SlideBannerProto.BannerStore.newBuilder();

        if (null != data) {
            NetPayload ds = data.getDataSet();

            if (ds != null && !ds.isEmpty()) {
                int size = ds.size();

                for (int i = 0; i < size; i++) {
                    SlideBannerProto.BannerItem item = (SlideBannerProto.BannerItem) ds.get(i);
                    if (item != null) {
                        builder.addBanner(item);
                    }
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG, "executeCommand(command.getDataSet(): null == ds || ds.isEmpty()");
                }
            }

        } else {
            if (DEBUG) {
                Log.d(TAG, "executeCommand(command==null)");
            }
        }

        // Reached even for a null response or an empty payload, so the manager also compares an
        // empty store against what it holds.
        HomeSlideBannerManager.getInstance().requestUpdateIfChanged(builder);

        return true;
    }

    /**
     * 解析轮播图数据
     *
     * @param action  命令字
     * @param xpp     解析器
     */
    private ResponseItem parseBanner(Context context, String action, XmlPullParser xpp) throws IOException,
            XmlPullParserException {

        // Stays null, and the element is dropped, unless its type attribute is "hbanner".
        // TextUtils.equals also handles a missing attribute.
        ResponseItem responseItem = null;
        SlideBannerProto.BannerItem.SlideItemBuilder builder = null;

        String type = xpp.getAttributeValue(null, "type");
        if (DEBUG) {
            Log.d(TAG, "parseData(type==" + type + ")");
        }

        String HBANNER = "hbanner";
        if (TextUtils.equals(HBANNER, type)) {

            builder = SlideBannerProto.BannerItem.newBuilder();
            builder.setType(type);

            String id = xpp.getAttributeValue(null, "id");
            if (DEBUG) {
                Log.d(TAG, "parseData(id==" + id + ")");
            }
            // Each attribute below is set only when present and non-empty, so missing ones keep
            // the builder's defaults.
            if (!TextUtils.isEmpty(id)) {
                builder.setId(id);
            }

            String pos = xpp.getAttributeValue(null, "pos");
            if (DEBUG) {
                Log.d(TAG, "parseData(pos==" + pos + ")");
            }
            if (!TextUtils.isEmpty(pos)) {
                // A non-numeric pos such as "x" prints the exception and leaves pos unset, and the
                // remaining attributes are still parsed. The same holds for animatetimes and
                // duration.
                try {
                    builder.setPos(Integer.parseInt(pos));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String url = xpp.getAttributeValue(null, "imgurl");
            if (DEBUG) {
                Log.d(TAG, "parseData(url==" + url + ")");
            }
            if (!TextUtils.isEmpty(url)) {
                try {
                    builder.setImgUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String animateType = xpp.getAttributeValue(null, "animatetype");
            if (DEBUG) {
                Log.d(TAG, "parseData(animateType==" + animateType + ")");
            }
            if (!TextUtils.isEmpty(animateType)) {
                try {
                    builder.setAnimateType(animateType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String animateTimes = xpp.getAttributeValue(null, "animatetimes");
            if (DEBUG) {
                Log.d(TAG, "parseData(animatTimes==" + animateTimes + ")");
            }
            if (!TextUtils.isEmpty(animateTimes)) {
                try {
                    builder.setAnimateTimes(Integer.parseInt(animateTimes));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String startTime = xpp.getAttributeValue(null, "starttime");
            if (DEBUG) {
                Log.d(TAG, "parserData(startTime==" + startTime + ")");
            }
            if (!TextUtils.isEmpty(startTime)) {
                try {
                    builder.setStartTime(startTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String endTime = xpp.getAttributeValue(null, "endtime");
            if (DEBUG) {
                Log.d(TAG, "parserData(endTime==" + endTime + ")");
            }
            if (!TextUtils.isEmpty(endTime)) {
                try {
                    builder.setEndTime(endTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String realTj = xpp.getAttributeValue(null, "realtj");
            if (DEBUG) {
                Log.d(TAG, "parserData(realtj==" + realTj + ")");
            }
            // Any non-empty value other than "0" counts as true: "1" or "yes" give true, and "0"
            // gives false.
            if (!TextUtils.isEmpty(realTj)) {
                try {
                    builder.setRealtj(!realTj.equals("0"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String key = xpp.getAttributeValue(null, "key");
            if (DEBUG) {
                Log.d(TAG, "parserData(key==" + key + ")");
            }
            if (!TextUtils.isEmpty(key)) {
                try {
                    builder.setKey(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String duration = xpp.getAttributeValue(null, "duration");
            if (DEBUG) {
                Log.d(TAG, "parserData(duration==" + duration + ")");
            }
            // The view reads this as seconds: "3" becomes a 3000 ms auto-play delay there.
            if (!TextUtils.isEmpty(duration)) {
                try {
                    builder.setDuration(Integer.parseInt(duration));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Attributes must be read before this call. nextText consumes the element's text and
            // leaves the parser on its END_TAG, where attribute values are no longer available.
            String command = xpp.nextText();
            if (DEBUG) {
                Log.d(TAG, "parseData(command==" + command + ")");
            }
            if (!TextUtils.isEmpty(command)) {
                // The command is kept only when Utility.parseCommand accepts it; otherwise the
                // item is built without one.
                if (Utility.parseCommand(context, command) != null) {
                    builder.setCommand(command);
                }
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "parseData(!TextUtils.equals(type, HBANNER))");
            }
        }

        // Only a builder created for "hbanner" becomes a response item.
        if (null != builder) {
            responseItem = builder.build();
        }

        return responseItem;
    }

}
