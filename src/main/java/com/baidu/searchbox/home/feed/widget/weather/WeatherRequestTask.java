/*
 * Runnable that sends one weather request. It builds the URL from the configured feed command URL
 * and packs everything else into a single JSON "data" parameter: the saved location choice,
 * access-point details, the last known city, the first-fetch flag and whether the request came
 * from the widget or the feed. The request goes out through NetClient, with WeatherResponseParser
 * reading the reply and NetCallbackWrapper delivering it to the ResponseHandler2 passed in, which
 * requestWeather supplies as a WeatherRequestCallback.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.location.SearchBoxLocationManager;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.UrlProcessor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class WeatherRequestTask implements Runnable {

    final HomeWeatherManager manager;
    final boolean fromWidget;
    final ResponseCallback.ResponseHandler2 callback;

    WeatherRequestTask(HomeWeatherManager manager, boolean fromWidget, ResponseCallback.ResponseHandler2 callback) {
        this.manager = manager;
        this.fromWidget = fromWidget;
        this.callback = callback;
    }

    @Override
    public void run() {
        long begin = System.currentTimeMillis();
        Context context = SearchBoxApp.getAppContext();
        // The configured URL is passed through UrlProcessor.processUrl before use.
        String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getFeedCmd114Url());
        RequestInfo request = new RequestInfo(url, (byte) 2);
        List<RequestParam<String>> requestParamList = new ArrayList<RequestParam<String>>();
        JSONObject data = new JSONObject();
        try {
            // The default -1 means no choice is saved in preferences, and then select_code and
            // select_label are left out of the request.
            int selectMode = PreferenceUtils.getInt(WeatherPickerJavaScriptInterface.SELECT_MODE, -1);
            if (selectMode != -1) {
                String code = PreferenceUtils.getString(WeatherPickerJavaScriptInterface.SELECT_CODE, "");
                String label = PreferenceUtils.getString(WeatherPickerJavaScriptInterface.SELECT_LABEL, "");
                data.put(WeatherPickerJavaScriptInterface.SELECT_CODE, code);
                data.put(WeatherPickerJavaScriptInterface.SELECT_LABEL, label);
                // 自动定位模式只使用一次已保存的选择
                if (selectMode == WeatherPickerJavaScriptInterface.LOC_MODE_AUTO) {
                    // apply writes in the background, but code and label were already read above
                    // and are still sent with this request.
                    PreferenceUtils.getPreferences(null).edit().remove(WeatherPickerJavaScriptInterface.SELECT_CODE)
                            .remove(WeatherPickerJavaScriptInterface.SELECT_LABEL)
                            .remove(WeatherPickerJavaScriptInterface.SELECT_MODE).apply();
                }
            }
            JSONObject locInfo = new JSONObject();
            locInfo.put("apinfo", UrlProcessor.getInstance(context).getApInfo(true));
            SearchBoxLocationManager.LocationInfo locationInfo =
                    SearchBoxLocationManager.getInstance(context).getLocationInfo();
            // last_city and last_time are sent only when a non-empty city is known, and the city
            // is URL-encoded as UTF-8 before going into the JSON; for example "New York" becomes
            // "New+York".
            if (locationInfo != null && !TextUtils.isEmpty(locationInfo.city)) {
                locInfo.put("last_city", URLEncoder.encode(locationInfo.city, "utf-8"));
                locInfo.put("last_time", locationInfo.time);
            }
            data.put("locinfo", locInfo);
            // "1" until a valid response has been saved, then "0".
            data.put("is_first", manager.isFirstFetch() ? "1" : "0");
            data.put("from", fromWidget ? "widget" : "feed");
            // Example of the parameter value:
            // {"select_code":"c1","select_label":"City","locinfo":{"apinfo":...,"last_city":"...","last_time":...},"is_first":"0","from":"feed"}.
            requestParamList.add(new RequestParam<String>("data", data.toString()));
        } catch (JSONException e) {
            requestParamList.add(new RequestParam<String>("data", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NetClient client = new NetClient<>(context);
        NetCallbackWrapper callbackWrapper = new NetCallbackWrapper<>(request, callback);
        client.execute(request, requestParamList, new HomeWeatherManager.WeatherResponseParser(), callbackWrapper);
        // The logged time covers URL building, parameter packing and the client.execute call.
        if (HomeWeatherManager.DEBUG) {
            long end = System.currentTimeMillis();
            Log.d("HomeWeatherManager", "requestWeatherAsync: takes time: " + (end - begin));
        }
    }
}
