/*
 * Fetches tab-bar recommendations. requestNavigation posts the current tab configuration as a
 * "data" form field to the processed sort URL and runs the request asynchronously.
 * NavigationRecCallback then calls back into parseResponse to turn the body into a
 * NavigationRecResponse.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.util.UrlProcessor;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationRecRequester {

    private Context mContext;

    public NavigationRecRequester(Context context) {
        // Keeping only the application context means an activity passed in is not held by the
        // requester or by its pending async request.
        mContext = context.getApplicationContext();
    }

    /**
     * 请求tab栏推荐数据
     * @param data 当前tab栏配置数据的json序列化字符串
     * @param callback 请求回调
     */
    public void requestNavigation(String data, NavigationRecListener callback) {
        String url = UrlProcessor.getInstance(mContext).processUrl(SearchBoxConfig
                .NavigationUrls.getNavigationSortUrl());
        DefaultHttpManager.getInstance(mContext).newFormBuilder().url(url).addParam(
                "data", data).build().executeAsync(new NavigationRecCallback(this, callback));
    }

    /**
     * 解析网络返回的数据
     * @param response 网络返回
     * @return tab栏推荐数据
     * @throws IOException
     * @throws JSONException
     */
    final NavigationRecResponse parseResponse(Response response) throws IOException, JSONException {

        NavigationRecResponse res = null;
        // A non-2xx status or an empty body yields null, which NavigationRecCallback treats as an
        // error.
        if (response != null && response.isSuccessful()) {
            // string() reads the whole body in one go, and an OkHttp body can be consumed only
            // once.
            String resBody = response.body().string();
            if (!TextUtils.isEmpty(resBody)) {
                res = new NavigationRecResponse();
                JSONObject json = new JSONObject(resBody);
                res.errno = json.optString(("errno"));
                res.timestamp = json.optString("timestamp");
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // Only the "173" entry under data is read; other keys are ignored, and without
                    // it res.data stays null.
                    JSONObject data173 = data.optJSONObject("173");
                    if (data173 != null) {
                        res.data = new NavigationRecData();
                        res.data.mDescription = data173.optString("desc");
                        JSONArray array = data173.optJSONArray("items");
                        // An absent or empty items array leaves res.data.items null rather than
                        // holding an empty list.
                        if (array!= null && array.length() > 0){
                            res.data.items = NavigationRecData.parseItems(array);
                        }
                    }
                }
            }
        }
        return res;
    }

}
