/*
 * Sends ad log records and third-party ad monitor pings. Each log call starts from a lazily built
 * common prefix and adds CUID, network type and client version. It then adds an "ad" parameter
 * holding URL-encoded JSON and PUTs the body to the log endpoint when the network is up; otherwise
 * it hands the body to saveLogLocally, and AdLogCallback falls back there on failure.
 * reportAdEvents fires GET requests to each monitor's click or show URL, and uses the monitor's
 * reported flag, shared with AdActionCallback, to send each show once. setOnlineUrl switches the
 * static log endpoint for every later call.
 */
package com.baidu.searchbox.feed.net;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.IFeedContext;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.request.GetRequest;
import com.baidu.searchbox.http.request.PutRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class ADRequester {

    public static enum ADActionType {
        CLICK,
        SHOW
    }

    /**
     * The type strings are the codes written to the log's da_type field; AdsAbandonType codes go
     * to da_ext1.
     */
    public static enum ActionType {
        CLICK("2"),
        SHOW("3"),
        DISCARD("5"),
        FAIL("6");

        private ActionType(String t) {
            type = t;
        }

        public final String type;
    }

    /**
     * Codes for the log's net_type parameter, chosen by getNetTypeParam.
     */
    public static enum NetADType {
        NONE("0"),
        WIFI("1"),
        _2G("2"),
        _3G("3"),
        _4G("4");

        private NetADType(String t) {
            type = t;
        }

        public final String type;
    }

    public static enum RefreshType {
        _0("0"),
        _1("1"),
        _2("2"),
        _3("3"),
        _4("4"),
        _5("5"),
        _6("6"),
        _7("7");

        private RefreshType(String t) {
            type = t;
        }

        public final String type;
    }

    public static enum AdsAbandonType {
        REQUEST_ERROR("1"),
        SMOOTH_FAST("4"),
        FAIL("6"),
        CLIENT_DATA_ERROR("7");

        private AdsAbandonType(String t) {
            type = t;
        }

        public final String type;
    }

    private static String URL = "https://als.example/clog/clog";

    /**
     * Empty until the first log send builds it; each send copies it as the start of its body.
     */
    private static String COMMOM_POST_BODY = "";

    /**
     * Maps "0" to "7" to the matching constant and anything else to _6, so "3" gives _3 and "9"
     * gives _6. externType must be non-null, since switching on a null String throws
     * NullPointerException.
     */
    public static RefreshType parseRefreshType(String externType) {
        switch (externType) {
            case "0":
                return RefreshType._0;
            case "1":
                return RefreshType._1;
            case "2":
                return RefreshType._2;
            case "3":
                return RefreshType._3;
            case "4":
                return RefreshType._4;
            case "5":
                return RefreshType._5;
            case "6":
                return RefreshType._6;
            case "7":
                return RefreshType._7;
            default:
                return RefreshType._6;
        }
    }

    /**
     * Appends key=value, preceded by '&' unless the builder is empty: an empty builder with
     * ("a","1") becomes "a=1", and then ("b","2") gives "a=1&b=2". Values are appended as given,
     * without encoding, and the same builder is returned.
     */
    public static StringBuilder createPostBody(StringBuilder body, String key, String value) {
        if (body.length() > 0)
            body.append('&');
        body.append(key).append('=').append(value);
        return body;
    }

    public static void sendAdLog(String menu, ActionType actionType, AdsAbandonType abandonType, FeedItemData.ExtraInfo extraInfo) {
        // A null actionType sends no da_type.
        sendAdLogInternal(menu, (null == actionType ? null : actionType.type), abandonType, null, extraInfo);
    }

    public static void sendAdLogWithType(String menu, String type, String area, FeedItemData.ExtraInfo extraInfo) {
        sendAdLogInternal(menu, type, null, area, extraInfo);
    }

    private static void sendAdLogInternal(String menu, String type, AdsAbandonType abandonType, String area, FeedItemData.ExtraInfo extraInfo) {
        // Built on first use; productId is always in it, so it is never empty afterwards and is
        // built only once.
        if (TextUtils.isEmpty(COMMOM_POST_BODY)) {
            initCommonPostBody();
        }
        StringBuilder postBody = new StringBuilder(COMMOM_POST_BODY);
        createPostBody(postBody, "cuid", FeedRuntime.getFeedContext().getPhoneCUID());
        createPostBody(postBody, "net_type", getNetTypeParam());
        createPostBody(postBody, "_client_version", FeedRuntime.getFeedContext().getClientVersion());
        JSONObject json = new JSONObject();
        String adLogBody;
        try {
            // origin_time is in whole seconds, e.g. 12345678 ms gives "12345".
            json.put("origin_time", String.valueOf((System.currentTimeMillis() / 1000)));
            json.put("da_menu1", menu);
            json.put("place_id", "1462853203791");
            json.put("da_page", "HOMEPAGE");
            if (extraInfo != null) {
                json.put("da_locate", extraInfo.floor);
                json.put("da_freshType", parseRefreshType(extraInfo.refreshState).type);
                // extraParams is parsed in its own try, so malformed extra JSON loses only
                // sbox_extra_param and the other fields stay.
                try {
                    json.put("sbox_extra_param", new JSONObject(extraInfo.extraParams));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(type))
                json.put("da_type", type);
            if (!TextUtils.isEmpty(area))
                json.put("da_area", area);
            if (abandonType != null)
                json.put("da_ext1", abandonType.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Only the ad JSON is URL-encoded here, so any '&' or '=' inside it cannot split the
            // form body.
            createPostBody(postBody, "ad", URLEncoder.encode(json.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        adLogBody = postBody.toString();

        PutRequest request = DefaultHttpManager.getInstance(FeedRuntime.getAppContext()).newPutBuilder().url(URL).contentType("application/x-www-form-urlencoded").content(adLogBody).build();
        // With no connection the body is not sent but recorded through saveLogLocally; a connected
        // send that fails is recorded by AdLogCallback instead.
        if (NetworkUtils.isNetworkConnected(FeedRuntime.getAppContext())) {
            request.enqueue(new AdLogCallback(adLogBody));
        } else {
            saveLogLocally(adLogBody);
        }
    }

    /**
     * Wraps the body under "adlog" and records it as an event through the feed context, logging it
     * first when GLOBAL_DEBUG is set.
     */
    public static final void saveLogLocally(String logBody) {
        JSONObject json = new JSONObject();
        try {
            json.put("adlog", logBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (FeedRuntime.GLOBAL_DEBUG) {
            Log.d(ADRequester.class.getSimpleName(), json.toString());
        }
        FeedRuntime.getFeedContext().recordEvent("315", json.toString());
    }

    private static void initCommonPostBody() {
        StringBuilder sb = new StringBuilder();
        createPostBody(sb, "productId", "8");
        createPostBody(sb, "_client_type", "2");
        createPostBody(sb, "_os_version", FeedRuntime.getFeedContext().getOSVersion());
        createPostBody(sb, "model", FeedRuntime.getFeedContext().getPhoneModel());
        COMMOM_POST_BODY = sb.toString();
    }

    /**
     * Each network type of the feed context maps to the NetADType of the same name; NONE and any
     * other value give NONE's code.
     */
    private static String getNetTypeParam() {
        String type;
        switch (FeedRuntime.getFeedContext().getNetType()) {
            case _2G:
                type = NetADType._2G.type;
                break;
            case _3G:
                type = NetADType._3G.type;
                break;
            case _4G:
                type = NetADType._4G.type;
                break;
            case WIFI:
                type = NetADType.WIFI.type;
                break;
            case NONE:
            default:
                type = NetADType.NONE.type;
                break;
        }
        return type;
    }

    /**
     * True only while the endpoint is the online one, which is also its initial value.
     */
    public static boolean isOnLineUrl() {
        return "https://als.example/clog/clog".equals(URL);
    }

    public static void setOnlineUrl(boolean isOnline) {
        URL = isOnline ? "https://als.example/clog/clog" :
                "https://alstest.example/clog/clog";
    }


    /**
     * For CLICK, every clickUrl is requested on each call. For SHOW, each monitor fires once until
     * reported is cleared, by AdActionCallback after a failure or here when offline.
     */
    public static void reportAdEvents(FeedItemData item, ADActionType actionType) {
        // Nothing is sent for a null item or for one with no monitors.
        if (item == null || item.extraData == null || item.extraData.monitors == null || item.extraData.monitors.size() <= 0)
            return;
        ArrayList<FeedItemData.AdMonitor> monitors = item.extraData.monitors;
        int size = monitors.size();
        for (int i = 0; i < size; i++) {
            FeedItemData.AdMonitor monitor = monitors.get(i);
            // An action type other than CLICK or SHOW, including null, leaves url empty, so the
            // monitor is skipped below.
            String url = "";
            if (actionType == ADActionType.CLICK) {
                url = monitor.clickUrl;
            } else if (actionType == ADActionType.SHOW) {
                if (monitor.reported) continue;
                url = monitor.showUrl;
                // The flag is set before the request is queued, so a repeat call made before the
                // response arrives does not send the show again.
                monitor.reported = true;
            }
            try {
                // Skips empty URLs, URLs that HttpUrl.parse rejects (it returns null for anything
                // not http or https), and URLs that make it throw.
                if (TextUtils.isEmpty(url)
                        || HttpUrl.parse(url) == null)
                    continue;
            } catch(Exception e) {
                continue;
            }

            GetRequest.Builder bd = DefaultHttpManager.getInstance(FeedRuntime.getAppContext()).newGetBuilder();
            bd.cookieStore(FeedRuntime.getFeedContext().getHttpClient(false, false));
            bd.url(url).build();
            GetRequest request = bd.build();
            // When offline, the monitor request is dropped rather than stored, and a show monitor
            // is left unreported so a later call can send it.
            if (NetworkUtils.isNetworkConnected(FeedRuntime.getAppContext())) {
                request.enqueue(new AdActionCallback(actionType, monitor));
            } else if (actionType == ADActionType.SHOW) {
                monitor.reported = false;
            }
        }
    }

    public static class AdLogResponse {
        public String errorCode;
    }

}
