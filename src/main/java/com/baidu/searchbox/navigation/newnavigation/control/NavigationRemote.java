/*
 * Exchanges navigation data with the server for the current account. fetchRemote posts the locally
 * stored version, user choices and added item types, and its NavigationFetchCallback parses the
 * reply back through parseResponse. uploadNavigation posts the visible item types, signed, through
 * postRefresh and NavigationPostCallback. Each path ends in one ResultCallback call, with two
 * exceptions: fetchRemote reports local failures itself and then sends nothing, and
 * uploadNavigation does nothing at all for a null request. Only the application context is kept.
 */
package com.baidu.searchbox.navigation.newnavigation.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.navigation.NavigationDataListener;
import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.navigation.newnavigation.NavigationItem;
import com.baidu.searchbox.navigation.newnavigation.NavigationResult;
import com.baidu.searchbox.navigation.newnavigation.NavigationSyncRequest;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.storage.userprefs.UserPrefs;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.util.UrlProcessor;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从server端拉取、上报导航数据
 */
public class NavigationRemote {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static final String TAG = "NavigationRemote";

    private Context mContext;

    /**
     * Sent as the refresh query parameter on upload posts only; it is 1 until setRefresh changes
     * it.
     */
    private int refresh = 1;

    public NavigationRemote(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    /**
     * 构建包含已添加项类型的json
     */
    private JSONObject buildAddedJson(List<NavigationItem> list) {
        JSONObject request = new JSONObject();
        JSONArray addedTypes = new JSONArray();
        // Always returns an object: a null or empty list gives {"added":[]}, otherwise the array
        // holds each item's type in list order.
        if (list != null && list.size() > 0) {
            for (NavigationItem item : list) {
                addedTypes.put(item.getType());
            }
        }
        try {
            request.put("added", addedTypes);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return request;
    }

    /**
     * 拉取接口返回数据解析
     */
    NavigationResult parseResponse(Response response, String uid) throws IOException, JSONException {
        // Returns null for a missing, unsuccessful or empty response, or when the account changes
        // while parsing. The fetch callback reports null as error 2001.
        if (response != null && response.isSuccessful()) {
            String body = response.body().string();
            if (!TextUtils.isEmpty(body)) {
                NavigationResult ret = new NavigationResult();
                JSONObject result = new JSONObject(body);
                // The server's errno is stored in version, defaulting to "2001" when absent, so
                // NavigationFetchCallback treats a reply without errno as an error.
                ret.version = result.optString("errno", String.valueOf(2001));
                ret.timeStamp = result.optString("timestamp", "0");
                JSONObject content = result.optJSONObject("data");
                if (content != null) {
                    // 解析"147"的json内容
                    JSONObject data = content.optJSONObject("147");
                    // navigation stays null when this section is missing or empty.
                    if (data != null && data.length() > 0) {
                        // 如果data有新内容
                        ret.navigation = new NavigationSyncRequest();
                        try {
                            ret.navigation.mSource = data.optString("source");
                            // An account change during parsing drops the whole result by returning
                            // null, rather than returning a partly filled one.
                            NavigationDataListener.parseNavigationData(mContext, data, ret.navigation, uid);
                        } catch (AccountChangeException e) {
                            if (DEBUG) {
                                Log.e(TAG, "account change exception", e);
                            }
                            return null;
                        }
                    }
                }

                return ret;
            }
        }

        return null;
    }

    /**
     * 构建拉取请求的数据
     */
    private String buildLocalJson(String uid, ResultCallback callback) {
        String data = null;
        try {
            // Every value is read for the given uid. version defaults to "0". user_set and
            // is_accept are ints defaulting to 0 and 1 and are sent as strings. not_accept_v
            // defaults to empty.
            String version = UserPrefs.getInstance().getString(uid, "hometab_v", "0");
            int localUserSet = UserPrefs.getInstance().getInt(uid, "user_set", 0);
            JSONObject jsonObject = buildAddedJson(NavigationUtils.getAddedItems(mContext, uid));
            jsonObject.put("version", version);
            jsonObject.put("user_set", String.valueOf(localUserSet));
            jsonObject.put("is_accept", String.valueOf(UserPrefs.getInstance().getInt(uid, "is_accept", 1)));
            jsonObject.put("not_accept_v", UserPrefs.getInstance().getString(uid, "not_accept_v", ""));
            data = jsonObject.toString();
        } catch (AccountChangeException e) {
            if (DEBUG) {
                Log.e(TAG, "account change exception ", e);
            }
            if (callback != null) {
                callback.onError(1002);
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, "json exception ", e);
            }
            if (callback != null) {
                callback.onError(2004);
            }
        }

        return data;
    }

    /**
     * 刷新数据
     */
    private void postRefresh(String url, String json, ResultCallback callback) {
        // Uploads use 5000 ms connect, read and write timeouts; the fetch request sets none and
        // keeps the manager's defaults.
        DefaultHttpManager.getInstance(mContext).newFormBuilder()
                .setConnectTimeout(5000)
                .setReadTimeout(5000)
                .setWriteTimeout(5000)
                .setUrl(url)
                .addQueryParam("refresh", String.valueOf(refresh))
                .addFormParam("data", json)
                .build().enqueue(new NavigationPostCallback(this, callback));
    }

    /**
     * 拉取
     */
    public void fetchRemote(ResultCallback callback) {
        String url = UrlProcessor.getInstance(mContext).processUrl(SearchBoxConfig.NavigationUrls.getNavigationListUrl());
        // The uid is read once and reused for both the request body and the callback, so both work
        // on the same account.
        String uid = AccountUidProvider.getUid(mContext);
        String json = buildLocalJson(uid, callback);
        if (!TextUtils.isEmpty(json)) {
            DefaultHttpManager.getInstance(mContext).newFormBuilder()
                    .setUrl(url)
                    .addFormParam("data", json)
                    .build().enqueue(new NavigationFetchCallback(this, uid, callback));
        }
    }

    /**
     * 上报导航数据
     */
    public void uploadNavigation(NavigationSyncRequest syncRequest, ResultCallback callback) {
        String url = UrlProcessor.getInstance(mContext).processUrl(SearchBoxConfig.NavigationUrls.getNavigationUpdateUrl());
        if (syncRequest != null) {
            // Only visible items are reported, as their types under the added key.
            JSONObject json = buildAddedJson(syncRequest.getVisibleItems());
            if (json != null) {
                String data = json.toString();
                if (DEBUG) {
                    Log.d(TAG, " post data is: " + data);
                }
                // The JSON string is signed with UidUtils.sign before being sent as the data form
                // field.
                postRefresh(url, signData(data), callback);
            }
        }
    }

    private String signData(String data) {
        return UidUtils.sign(data, "YOUR_NAVIGATION_SIGN_KEY");
    }

}
