/*
 * Network handler for one weather request. On a parsed response it stores valid data through
 * HomeWeatherManager and posts any non-null data to the caller's WeatherDataCallback as a
 * NotifyWeatherTask through Utility.runOnUiThread. Each of its response, no-response and
 * network-error paths clears the manager's requesting flag, so a later requestWeather can run.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.util.Utility;

import java.util.List;

class WeatherRequestCallback extends ResponseCallback.ResponseHandler2 {

    final HomeWeatherManager manager;
    final HomeWeatherManager.WeatherDataCallback dataCallback;

    WeatherRequestCallback(HomeWeatherManager manager, HomeWeatherManager.WeatherDataCallback callback) {
        this.manager = manager;
        this.dataCallback = callback;
    }

    @Override
    public void handleResponse(int statusCode,
                               List params, Object data) {
        // The cast relies on WeatherResponseParser producing this type.
        onWeatherResponse(statusCode, params, (HomeWeatherManager.WeatherResponse) data);
    }

    @Override
    public void handleNetException(int statusCode) {
        manager.requesting = false;
    }

    @Override
    public void handleNoResponse(int statusCode,
                                 List params) {
        manager.requesting = false;
    }

    public void onWeatherResponse(int statusCode, List<RequestParam<String>> params, HomeWeatherManager.WeatherResponse rsp) {
        if (rsp != null) {
            HomeWeatherManager.WeatherData data = rsp.data;
            // Only valid data updates the cache, the refresh time and the first-fetch flag;
            // non-null but invalid data is still passed to the callback.
            if (data != null && data.isValid()) {
                manager.saveWeatherData(data);
                // The response timestamp is stored, so staleness is measured against the server's
                // time, or local parse time when the field was absent.
                manager.setLastRefreshTime(rsp.timestamp);
                manager.setFirstFetch(false);
            }
            if (data != null) {
                Utility.runOnUiThread(new NotifyWeatherTask(this, data));
            }
        }
        manager.requesting = false;
    }
}
