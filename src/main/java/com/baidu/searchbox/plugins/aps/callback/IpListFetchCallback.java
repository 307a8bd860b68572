/*
 * Turns an HTTP reply into a map from host to IP addresses and hands one host's list to a waiting
 * callback. The HTTP layer calls parseResponse, which delegates to parseIpMap, and then passes the
 * resulting map to onSuccess. onIpMapLoaded stores the map and a timestamp in static fields of
 * NetDataCallbackImpl, which all instances share, before answering. Failures reach the callback
 * only as a net exception with code 0.
 */
package com.baidu.searchbox.plugins.aps.callback;

import android.text.TextUtils;

import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.http.callback.ResponseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link IpListFetchCallback} 是IP列表查询回调接口类
 */
class IpListFetchCallback extends ResponseCallback{
    final NetDataCallbackImpl owner;
    final IResponseHandler.ResponseCallback callback;
    /**
     * The host whose IP list is reported back, although the whole parsed map is cached.
     */
    final String host;

    IpListFetchCallback(NetDataCallbackImpl owner, IResponseHandler.ResponseCallback callback, String host) {
        this.owner = owner;
        this.callback = callback;
        this.host = host;
    }

    @Override
    public void onSuccess(Object response, int statusCode) {
        // The cast holds because parseResponse returns the map built by parseIpMap.
        onIpMapLoaded((Map<String, List<String>>) response, statusCode);
    }

    @Override
    public Object parseResponse(Response response, int id) throws IOException, JSONException {
        return parseIpMap(response, id);
    }

    public Map<String, List<String>> parseIpMap(Response response, int id) throws IOException, JSONException {
        if (response == null) {
            throw new RuntimeException("Response is NULL");
        }

        Map<String, List<String>> baiduIpMap = new HashMap<String, List<String>>();

        String json = response.body().string();
        JSONObject jsonObj = new JSONObject(json);

        // Expects data to be an array of objects, each with a result array of host entries. A
        // missing data, result or iplist key throws JSONException instead of yielding an empty
        // map.
        JSONArray dataArr = jsonObj.getJSONArray("data");
        for (int i = 0; i < dataArr.length(); i++) {
            JSONArray resultArr = dataArr.getJSONObject(i).getJSONArray("result");
            for (int j = 0; j < resultArr.length(); j++) {
                JSONObject obj = resultArr.getJSONObject(j);
                // This local host shadows the field, and entries with an empty host are skipped.
                String host = obj.getString("host");
                if (TextUtils.isEmpty(host)) {
                    continue;
                }
                List<String> ipList = new ArrayList<String>();
                JSONArray iplistArr = obj.getJSONArray("iplist");
                for (int k = 0; k < iplistArr.length(); k++) {
                    String ip = iplistArr.getString(k);
                    if (!TextUtils.isEmpty(ip)) {
                        ipList.add(ip);
                    }
                }
                // A host that appears again later overwrites the earlier list. For example, iplist
                // ["a", "", "b"] stores ["a", "b"], and an iplist of only empty strings stores an
                // empty list.
                baiduIpMap.put(host, ipList);
            }
        }

        return baiduIpMap;
    }

    public void onIpMapLoaded(Map<String, List<String>> response, int i) {
        // The cache and time are set before the callback runs, so the callback sees the new map.
        NetDataCallbackImpl.sLastTime = System.currentTimeMillis();
        NetDataCallbackImpl.sIPCache = response;
        if (callback != null) {
            // get returns null when the requested host was absent from the reply.
            callback.handleResponse(0, null, NetDataCallbackImpl.sIPCache.get(host));
        }
    }

    @Override
    public void onFail(Exception e) {
        if (callback != null) {
            callback.handleNetException(0);
        }
    }
}
