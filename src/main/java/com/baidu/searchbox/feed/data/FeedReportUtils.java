/*
 * Builds JSON reports of user actions on feed items and posts each one as the form field "data" to
 * the feed URL. Each public report method builds a payload from a FeedItem's dislike group, a
 * FeedRemoveRequest or a bare click, and may extend its action_info. The payload then goes through
 * sendWithParams, which appends any query parameters, and postReport, which stamps a timestamp and
 * enqueues the request with a ReportCallback that only logs. When a builder returns null because
 * data is missing, the caller sends nothing. postBytes is separate: a blocking byte upload that
 * returns whether the server accepted it.
 */
package com.baidu.searchbox.feed.data;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.common.util.UrlUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.DislikeAction;
import com.baidu.searchbox.feed.model.DislikeGroup;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedRemoveRequest;
import com.baidu.searchbox.feed.model.TagItem;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.request.ByteArrayRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供数据上报接口
 */
public class FeedReportUtils {

    /**
     * Follows the global debug switch; ReportCallback reads it too.
     */
    static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    /**
     * 上报动作
     *
     * @param subMenu 附加的url参数
     * @param item    动态流单个item
     * @param type    动作类型
     */
    public static void reportFeedAction(FeedItem item, HashMap<String, String> subMenu, String type, int position, List<TagItem> tags) {
        // Null when the item has no dislike group or type matches none of its actions, and then no
        // report is sent.
        JSONObject jsonParam = buildActionJson(item, type, position, tags);
        if (jsonParam != null) {
            if (FeedReportUtils.DEBUG) {
                Log.e("FeedDataReportUtils", "reportAction params =>" + jsonParam.toString());
            }
            sendWithParams(subMenu, jsonParam);
        }
    }

    /**
     * 上报动作
     *
     * @param subMenu  附加的url参数
     * @param item     动态流单个item
     * @param type     动作类型
     * @param interval 行为点击时间间隔
     */
    public static void reportFeedActionWithTime(FeedItem item, HashMap<String, String> subMenu, String type, int position, List<TagItem> tags, long interval) {
        // Same payload as reportFeedAction plus first_clk_time_interval set to interval.
        JSONObject jsonParam = buildActionJsonWithTime(item, type, position, tags, interval);
        if (jsonParam != null) {
            if (FeedReportUtils.DEBUG) {
                Log.e("FeedDataReportUtils", "reportAction params =>" + jsonParam.toString());
            }
            sendWithParams(subMenu, jsonParam);
        }
    }

    /**
     * 上报动作
     *
     * @param subMenu  附加的url参数
     * @param item     动态流单个item
     * @param type     动作类型
     * @param actKey   行为信息key
     * @param actValue 行为信息的value
     */
    public static void reportFeedActionExtra(FeedItem item, HashMap<String, String> subMenu, String type,
                                             int position, List<TagItem> tags, String actKey, String actValue) {
        // The builder replaces action_info with the single actKey/actValue pair, so the tag_list
        // built from tags is not in the sent payload.
        JSONObject jsonParam = buildActionJsonExtra(item, type, position, tags, actKey, actValue);
        if (jsonParam != null) {
            if (FeedReportUtils.DEBUG) {
                Log.e("FeedDataReportUtils", "reportAction params =>" + jsonParam.toString());
            }
            sendWithParams(subMenu, jsonParam);
        }
    }

    /**
     * 上报动作
     *
     * @param item    动态流单个item
     * @param type    动作类型
     * @param pos     动态流位置
     * @param tags    标签
     * @param tagsOut 其他标签
     */
    public static void reportFeedActionTags(FeedItem item, String type, int pos, List<TagItem> tags, List<TagItem> tagsOut) {
        // No subMenu here: the report goes to the bare feed URL through sendReport.
        JSONObject jsonParam = buildActionJson(item, type, pos, tags);
        if (jsonParam != null) {
            if (FeedReportUtils.DEBUG) {
                Log.e("FeedDataReportUtils", "reportAction params =>" + jsonParam.toString());
            }
            try {
                // Throws when tags was null, because the builder then adds no action_info;
                // tag_list_other is skipped but the report is still sent.
                JSONObject jsonInfo = jsonParam.getJSONObject("action_info");
                JSONArray tagsObj = toJsonArray(tagsOut);
                // With tagsOut null, toJsonArray returns null and org.json's put with a null value
                // removes the key rather than storing it.
                jsonInfo.put("tag_list_other", tagsObj);
            } catch (JSONException e) {
                if (FeedReportUtils.DEBUG) {
                    Log.e("FeedDataReportUtils", "JsonException =>", e);
                }
            }
            sendReport(jsonParam);
        }
    }

    /**
     * 上报标签
     */
    public static void reportAlActionTags(FeedRemoveRequest alData, int pos, List<TagItem> tags, List<TagItem> tagsOut) {
        // Takes action_id, from, ext and item_id from the removal request; requires dislikeInfo to
        // be set.
        JSONObject jsonParam = buildAlActionJson(alData, pos, tags);
        if (jsonParam != null) {
            if (DEBUG) {
                Log.e("FeedDataReportUtils", "reportAction params =>" + jsonParam.toString());
            }
            try {
                JSONObject actInfo = jsonParam.getJSONObject("action_info");
                JSONArray tagList = toJsonArray(tagsOut);
                actInfo.put("tag_list_other", tagList);
            } catch (JSONException e) {
                if (FeedReportUtils.DEBUG) {
                    Log.e("FeedDataReportUtils", "JsonException =>", e);
                }
            }
            sendReport(jsonParam);
        }
    }

    /**
     * Sent only for a non-empty item id; pos goes as a string here, whereas buildActionJson stores
     * an int, and there are no session fields.
     */
    public static void reportClick(String item, int position, String ext) {
        if (!TextUtils.isEmpty(item)) {
            JSONObject params = new JSONObject();
            try {
                params.put("item_id", item);
                params.put("pos", "" + position);
                params.put("action_id", "clk");
                params.put("ext", ext);
                sendReport(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void sendWithParams(HashMap<String, String> params,
                                       JSONObject jsonParam) {
        // Query parameters are added only when a map is given; sendReport passes null.
        String url = SearchBoxConfig.getFeedUrl();
        if (params != null) {
            url = UrlUtils.addParam(url, params);
        }
        postReport(url, jsonParam);
    }

    private static void sendReport(JSONObject jsonParam) {
        sendWithParams(null, jsonParam);
    }

    // 上报时使用
    public static void postReport(String url, JSONObject jsonParam) {
        // The URL passes through the feed context's processUrl before the request is built.
        String processUrl = FeedRuntime.getFeedContext().processUrl(url);
        try {
            if (jsonParam != null) {
                // Send time in milliseconds as a string, overwriting any earlier timestamp in the
                // payload.
                jsonParam.put("timestamp", String.valueOf(System.currentTimeMillis()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fire-and-forget: the result is only logged by ReportCallback and never reaches the
        // caller.
        ReportCallback callback = new ReportCallback();
        DefaultHttpManager.getInstance(FeedRuntime.getAppContext())
                .newFormBuilder()
                .setUrl(processUrl)
                .addFormParam("data", jsonParam.toString())
                .build()
                .enqueueAndParse(callback);
    }

    /**
     * @return return true if request successful
     */
    public static boolean postBytes(String url, byte[] body, boolean gzipped) {
        // Stays false on a non-2xx status or an IOException.
        boolean success = false;
        String processUrl = FeedRuntime.getFeedContext().processUrl(url);
        ByteArrayRequest.Builder builder = DefaultHttpManager.getInstance(FeedRuntime.getAppContext()).newBytesBuilder();
        builder.setUrl(processUrl);
        if (gzipped) {
            // Only adds the header; the caller must pass bytes that are already gzip-compressed.
            builder.addHeader("Content-Encoding", "gzip");
        }
        try {
            // execute blocks the calling thread until the response arrives.
            Response response = builder
                    .setContent(body)
                    .build().execute();
            if (!response.isSuccessful()) {
                if (DEBUG) {
                    Log.d("FeedDataReportUtils", "postByteRequest, fail: " + response.message());
                }
            } else {
                success = true;
            }
            // Closes the body on both success and failure to release the connection.
            if (response.body() != null) {
                response.body().close();
            }
        } catch (IOException e) {
            if (DEBUG) {
                Log.d("FeedDataReportUtils", "postByteRequest, IOException: ", e);
            }
        }
        return success;
    }

    /**
     * 上报动作json build
     *
     * @param data 数据model
     * @param id   标识
     * @param tags 标签
     */

    private static JSONObject buildActionJson(FeedItem data, String id, int position, List<TagItem> tags) {
        // Returns null when the item, its dislike group or a matching action is missing, or when
        // JSON building fails.
        JSONObject ret = null;
        if (data != null && data.dislikeGroup != null) {
            DislikeAction item = findActionItem(data.dislikeGroup, id);
            if (item != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("item_id", data.id);
                    params.put("pos", position);
                    params.put("ext", data.dislikeGroup.ext);
                    params.put("action_id", item.actionId);
                    // Session timestamp and token are read at build time, tying the report to the
                    // current session.
                    params.put("session_id", SessionManager.getInstance().getSessionTimestamp());
                    params.put("click_id", SessionManager.getInstance().getSessionToken());

                    // action_info is added only for a non-null tags list; an empty list still
                    // gives "tag_list": [].
                    JSONArray tagsTags = toJsonArray(tags);
                    if (tagsTags != null) {
                        JSONObject wrapper = new JSONObject();
                        wrapper.put("tag_list", tagsTags);
                        params.put("action_info", wrapper);
                    }
                    ret = params;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * json 封装
     */
    private static JSONObject buildAlActionJson(FeedRemoveRequest data, int pos, List<TagItem> tags) {
        // Unlike buildActionJson, it needs no matching action: any request with dislikeInfo
        // produces a payload.
        JSONObject ret = null;
        if (data != null && data.dislikeInfo != null) {
            ret = new JSONObject();
            try {
                ret.put("action_id", data.dislikeInfo.actionId);
                ret.put("from", data.from);
                ret.put("ext", data.ext);
                ret.put("pos", pos);
                ret.put("item_id", data.itemId);
                JSONArray tagList = toJsonArray(tags);
                if (tagList != null) {
                    JSONObject wrapper = new JSONObject();
                    wrapper.put("tag_list", tagList);
                    ret.put("action_info", wrapper);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Discards the partly built object so callers send nothing.
                ret = null;
            }
        }
        return ret;
    }

    private static JSONObject buildActionJsonWithTime(FeedItem data, String id,
                                                      int position, List<TagItem> tags, long interval) {
        JSONObject ret = buildActionJson(data, id, position, tags);
        if (ret != null) {
            try {
                ret.put("first_clk_time_interval", interval);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private static JSONObject buildActionJsonExtra(FeedItem data, String id,
                                                   int position, List<TagItem> tags, String actKey, String actValue) {
        JSONObject ret = buildActionJson(data, id, position, tags);
        if (ret != null) {
            try {
                JSONObject actionInfo = new JSONObject();
                actionInfo.put(actKey, actValue);
                ret.put("action_info", actionInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns the first action whose actionId equals cfg; a null cfg never matches.
     */
    private static DislikeAction findActionItem(DislikeGroup list, String cfg) {
        if (list != null && list.actions != null) {
            for (DislikeAction tmp : list.actions) {
                if (cfg != null && cfg.equals(tmp.actionId)) {
                    return tmp;
                }
            }
        }
        return null;
    }

    /**
     * A null list gives null, which callers treat as "no action_info"; entries that TagItem.toJson
     * turns into null are skipped, so 3 tags with one unconvertible become an array of 2.
     */
    private static JSONArray toJsonArray(List<TagItem> models) {
        JSONArray ret = null;
        if (models != null) {
            ret = new JSONArray();
            for (TagItem model : models) {
                JSONObject item = TagItem.toJson(model);
                if (item != null) {
                    ret.put(item);
                }
            }
        }
        return ret;
    }

}
