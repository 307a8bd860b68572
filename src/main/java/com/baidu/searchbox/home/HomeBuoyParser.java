/*
 * Handles the buoy part of the network config exchange, with results passed between calls through
 * two fields. parseResponse must run before handleResponse: it fills buoyJson or sets parseFailed,
 * and handleResponse reads them. handleResponse acts only when the server version differs from the
 * stored one. When it acts, it hands buoyJson, or an empty string after a failed parse, to
 * BuoyDataManager. addPostData and handleResponse share the same preference key, so the version
 * sent with the next request is the last non-empty one received.
 */
package com.baidu.searchbox.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends the stored buoy version with the config request, turns the data_set node into one JSON
 * string in buoyJson, and hands that string to BuoyDataManager.
 */
public class HomeBuoyParser implements NetConfigStore.ConfigPartHandler {
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    /**
     * An empty string means there is no buoy; it stays empty when the node has no text.
     */
    private String buoyJson = "";
    /**
     * Set when an attribute is missing or the text is not JSON; handleResponse then sends an empty
     * string instead of buoyJson.
     */
    private boolean parseFailed = false;

    @Override
    public void addPostData(Context context, String extra, List<NameValuePair> list, HashMap<String, JSONObject> hashMap) throws JSONException {
        String version = PreferenceManager.getDefaultSharedPreferences(SearchBoxApp.getAppContext()).getString("home_buoy_request_version_sp_key", "");
        // Expects the map to already hold a "version" object; the stored version, or an empty
        // string before any response, is added as hongbao_v.
        hashMap.get("version").put("hongbao_v", version);
    }

    @Override
    public boolean handleResponse(Context context, NetData.NetResponse item) {
        NetData.NetPayload paylaod;
        // A missing response or payload changes nothing.
        if (item != null && (paylaod = item.getPayload()) != null) {
            String serverVersion = paylaod.getVersion();

            if (DEBUG) {
                Log.i("HomeBuoyData", "HomeBuoyData server serverVersion " + serverVersion);
            }

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SearchBoxApp.getAppContext());
            String localVersion = sharedPreferences.getString("home_buoy_request_version_sp_key", "");

            if (DEBUG) {
                Log.i("HomeBuoyData", "HomeBuoyData local version " + localVersion);
            }
            // This returns early when the server version equals the local version.
            if (TextUtils.equals(localVersion, serverVersion)) {
                return false;
            }
            // An empty server version is not stored, but the buoy is still updated below.
            if (!(TextUtils.isEmpty(serverVersion))) {
                sharedPreferences.edit().putString("home_buoy_request_version_sp_key", serverVersion).commit();
            }

            boolean createBuoyDialog = true;
            // A failed parse clears the buoy and is counted by its own event.
            if (parseFailed) {
                BuoyDataManager.getInstance().updateBuoy("", createBuoyDialog);
                StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "010178");
            } else {
                BuoyDataManager.getInstance().updateBuoy(buoyJson, createBuoyDialog);
                if (DEBUG) {
                    Log.i("HomeBuoyData", "refresh yes: " + buoyJson);
                }
            }
        }
        // Returns false on every path.
        return false;
    }

    @Override
    public NetData.ResponseItem parseResponse(Context context, String extra, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        // Returns null on every path; the parsed data is left in buoyJson and parseFailed for
        // handleResponse.
        String tj = xmlPullParser.getAttributeValue(null, "realtj");
        if (DEBUG) {
            Log.d("HomeBuoyData", "parseData(realtj==" + tj + ")");
        }
        String tjkey = xmlPullParser.getAttributeValue(null, "key");
        if (DEBUG) {
            Log.d("HomeBuoyData", "parseData(key==" + tjkey + ")");
        }
        String start = xmlPullParser.getAttributeValue(null, "starttime");
        if (DEBUG) {
            Log.d("HomeBuoyData", "parseData(starttime==" + start + ")");
        }
        String end = xmlPullParser.getAttributeValue(null, "endtime");
        if (DEBUG) {
            Log.d("HomeBuoyData", "parseData(endtime==" + end + ")");
        }
        // All four attributes are required; missing any one counts as a failure.
        if (tj == null || tjkey == null || start == null || end == null) {
            if (DEBUG) {
                Log.v("HomeBuoyData", "下发数据data_set节点有误");
            }
            parseFailed = true;
            return null;
        }

        String jsonString = xmlPullParser.nextText(); // 取data节点值
        // Empty text is not a failure; it just clears the buoy.
        if (TextUtils.isEmpty(jsonString)) {
            buoyJson = "";
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Copying the attributes into the JSON lets HomeBuoyView.parseBuoyInfo read statistics
            // and the time window from one object.
            jsonObject.put("realtj", tj); // 统计用参数
            jsonObject.put("realtjkey", tjkey); // 统计用参数
            jsonObject.put("starttime", start);
            jsonObject.put("endtime", end);
            buoyJson = jsonObject.toString();
            return null;
        } catch (JSONException e) {
            if (DEBUG) {
                Log.v("HomeBuoyData", "下发数据data节点有误");
            }
            parseFailed = true;
            buoyJson = "";
            return null;
        }
    }
}
