/*
 * Holds the home weather card's data for the whole process: the last valid WeatherData is kept in
 * memory and as JSON in preferences, and background refreshes start here. requestWeather pairs a
 * WeatherRequestCallback with a WeatherRequestTask and hands the task to TaskScheduler. The
 * callback later saves valid data, stores the refresh time, clears the first-fetch flag and resets
 * the requesting flag. WeatherResponseParser turns the response stream into a WeatherResponse
 * whose data comes from the "114" object inside "data". getWeatherData reloads the preference copy
 * the first time memory is empty.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWeatherManager {

    /**
     * Singleton reference, created on the first getInstance call.
     */
    private static volatile HomeWeatherManager instance;

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Raised before a request is queued and cleared by WeatherRequestCallback on its response,
     * no-response and network-error paths; while it is true, requestWeather ignores new calls.
     */
    boolean requesting;

    /**
     * Last valid data in memory; null until saved or loaded from preferences.
     */
    private WeatherData weatherData;

    /**
     * Takes the class lock on every call and creates the instance only if none exists yet.
     */
    public static HomeWeatherManager getInstance() {
        synchronized (HomeWeatherManager.class) {
            if (instance == null) {
                instance = new HomeWeatherManager();
            }
        }
        return instance;
    }

    private HomeWeatherManager() {
    }

    /**
     * Falls back to the preference cache when memory is empty, and can still return null when no
     * valid cached JSON exists.
     */
    public WeatherData getWeatherData() {
        if (weatherData == null) {
            loadCachedData();
        }
        return weatherData;
    }

    /**
     * A call made before the callback clears requesting does nothing, and its callback is never
     * invoked. fromWidget only changes the "from" value sent to the server.
     */
    public void requestWeather(WeatherDataCallback dataCallback, boolean fromWidget) {
        if (dataCallback == null || requesting) {
            return;
        }
        // Raised before scheduling, so a callback that finishes before this method returns still
        // sees the flag and clears it.
        requesting = true;
        ResponseCallback.ResponseHandler2 handler = new WeatherRequestCallback(this, dataCallback);
        Runnable task =  new WeatherRequestTask(this, fromWidget, handler);
        TaskScheduler.execute(task, "home_weather_request_data");
    }

    /**
     * Data counts as stale after more than 30*60*1000 = 1,800,000 ms, which is 30 minutes, since
     * the stored refresh time; with nothing stored, the default 0 makes it stale at once.
     */
    public boolean isDataStale() {
        long refreshTime = getLastRefreshTime();
        return System.currentTimeMillis() - refreshTime > 30*60*1000;
    }

    /**
     * Defaults to true and stays true until a valid response is saved; it is sent to the server as
     * is_first.
     */
    final boolean isFirstFetch() {
        return PreferenceUtils.getBoolean("key_first_fetch_weather_data", true);
    }

    final void setFirstFetch(boolean firstFetch) {
        PreferenceUtils.setBoolean("key_first_fetch_weather_data", firstFetch);
    }

    /**
     * Null or invalid input leaves both the memory copy and the preference cache unchanged. The
     * memory copy is replaced even if serialization returns "", and in that case the older
     * preference JSON stays.
     */
    final void saveWeatherData(WeatherData data) {
        if (data == null || !data.isValid()) {
            return;
        }
        weatherData = data;
        String jsonStr = WeatherData.toJsonString(weatherData);
        if (!TextUtils.isEmpty(jsonStr)) {
            PreferenceUtils.setString("key_weather_data", jsonStr);
        }
    }

    /**
     * Reads the JSON written by saveWeatherData. Empty or unparseable text leaves weatherData
     * null, and parsed data that fails isValid is discarded.
     */
    private void loadCachedData() {
        String jsonStr = PreferenceUtils.getString("key_weather_data", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                weatherData = WeatherData.fromJson(new JSONObject(jsonStr));
                if (!weatherData.isValid()) {
                    weatherData = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Millisecond timestamp of the last valid response (the server's timestamp, or local time when
     * the server gave none); 0 if never stored.
     */
    private long getLastRefreshTime() {
        return PreferenceUtils.getLong("key_last_refresh_time", 0);
    }

    final void setLastRefreshTime(long time) {
        PreferenceUtils.setLong("key_last_refresh_time", time);
    }

    /**
     * Flat weather record copied field by field to and from JSON; snake_case keys such as temp_max
     * map to camelCase fields.
     */
    public static class WeatherData {

        public int icon;
        public String country;
        public String city;
        public String temp;
        public String tempMin;
        public String tempMax;
        public String weather;
        public String pm25;
        public String airQuality;
        public String cmd;
        public String failHint;
        public String code;
        public String label;

        /**
         * city and weather are always required. When country is exactly "中国", temp alone is
         * enough; any other country, empty included, needs both tempMax and tempMin. Example: city
         * "A", weather "B", country "", tempMin "1", tempMax "" is invalid.
         */
        public boolean isValid() {
            return !(TextUtils.isEmpty(city) || TextUtils.isEmpty(weather))
                    && (TextUtils.equals("中国", country) ? !TextUtils.isEmpty(temp)
                    : !(TextUtils.isEmpty(tempMax) || TextUtils.isEmpty(tempMin)));
        }

        boolean hasFailHint() {
            return !TextUtils.isEmpty(failHint);
        }

        /**
         * Returns "" for null data or a JSON failure. icon is always written, while null string
         * fields are left out because JSONObject.put removes a key given a null value.
         */
        public static String toJsonString(WeatherData data) {
            if (data == null) {
                return "";
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("icon", data.icon);
                jsonObject.put("country", data.country);
                jsonObject.put("city", data.city);
                jsonObject.put("temp", data.temp);
                jsonObject.put("temp_max", data.tempMax);
                jsonObject.put("temp_min", data.tempMin);
                jsonObject.put("weather", data.weather);
                jsonObject.put("pm25", data.pm25);
                jsonObject.put("air_quality", data.airQuality);
                jsonObject.put("cmd", data.cmd);
                jsonObject.put("fail_hint", data.failHint);
                jsonObject.put("code", data.code);
                jsonObject.put("label", data.label);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Null input gives null. Missing string keys become "" through optString and a missing
         * icon becomes -1, so a round trip turns null fields into empty strings.
         */
        public static WeatherData fromJson(JSONObject obj) {
            WeatherData data = new WeatherData();
            if (obj == null) {
                data = null;
            } else {
                data.icon = obj.optInt("icon", -1);
                data.country = obj.optString("country");
                data.city = obj.optString("city");
                data.temp = obj.optString("temp");
                data.tempMax = obj.optString("temp_max");
                data.tempMin = obj.optString("temp_min");
                data.weather = obj.optString("weather");
                data.pm25 = obj.optString("pm25");
                data.airQuality = obj.optString("air_quality");
                data.cmd = obj.optString("cmd");
                data.failHint = obj.optString("fail_hint");
                data.code = obj.optString("code");
                data.label = obj.optString("label");
            }
            return data;
        }
    }

    public static class WeatherResponse {
        public String errno;
        public long timestamp;
        public WeatherData data;
    }

    /**
     * StreamParser used by WeatherRequestTask; parse2 expects an InputStream and returns a
     * WeatherResponse or null.
     */
    public static class WeatherResponseParser implements StreamParser {
        @Override
        public Object parse2(Object obj) {
            return parseStream((InputStream) obj);
        }

        public WeatherResponse parseStream(InputStream inputStream) {
            return parseJson(Utility.streamToString(inputStream));
        }

        /**
         * Returns null for empty text, malformed JSON, or a missing "data" object or a missing
         * "114" object inside it. errno defaults to "0" and timestamp to the current time when
         * absent.
         */
        private WeatherResponse parseJson(String jsonStr) {
            WeatherResponse response = null;
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    response = new WeatherResponse();
                    JSONObject obj = new JSONObject(jsonStr);
                    response.errno = obj.optString("errno", "0");
                    response.timestamp = obj.optLong("timestamp", System.currentTimeMillis());
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        JSONObject wea = data.optJSONObject("114");
                        if (wea != null) {
                            response.data = WeatherData.fromJson(wea);
                        } else {
                            response = null;
                        }
                    } else {
                        response = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    response = null;
                }
            }
            return response;
        }
    }

    /**
     * Receives non-null parsed data, including data that failed isValid, through the
     * NotifyWeatherTask that WeatherRequestCallback posts with Utility.runOnUiThread.
     */
    public interface WeatherDataCallback {
        void onWeatherLoaded(WeatherData data);
    }
}
