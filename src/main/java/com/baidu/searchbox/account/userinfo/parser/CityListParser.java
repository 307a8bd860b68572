/*
 * Parses the city list reply. It reads the stream into a ResponseEnvelope, requires error code 0
 * and a data object, then walks publicsrv, locinfo and loc. It returns a ResponseWrapper whose
 * JSON is the raw citylist object and whose response is the location built by parseLocation. Any
 * failure along the way returns null.
 */
package com.baidu.searchbox.account.userinfo.parser;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.userinfo.ProvinceCityManager;
import com.baidu.searchbox.account.userinfo.profile.ResponseWrapper;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListParser implements StreamParser {

    private static final boolean DEBUG = AppRuntime.DEBUG;

    public CityListParser() {
    }

    @Override
    public Object parse2(final Object obj) {
        // The cast expects the request layer to pass an InputStream; any other type throws
        // ClassCastException.
        return parseCityList((InputStream)obj);
    }

    public ResponseWrapper parseCityList(InputStream result) {

        ResponseWrapper wrapper = null;
        String resultStr = Utility.streamToString(result);
        ResponseEnvelope response = ResponseEnvelope.fromJson(resultStr);
        if (response == null) {
            wrapper = null;
        } else {
            if (response.getErrorCode() == 0) {
                wrapper = new ResponseWrapper();
            } else {
                wrapper = null;
            }
        }
        // This exit covers both an envelope that failed to parse and a non-zero error code.
        if (wrapper == null) {
            return wrapper;
        }
        JSONObject base = response.getData();
        if (base == null) {
            return null;
        }

        ResponseWrapper parsed = null;
        try {
            // A missing publicsrv, locinfo or loc key makes getJSONObject throw, and the catch
            // turns that into a null return.
            JSONObject parm = base.getJSONObject("publicsrv");
            if (parm != null) {
                JSONObject locinfo = parm.getJSONObject("locinfo");
                if (locinfo != null) {
                    JSONObject locJson = locinfo.getJSONObject(BaseUserInfoParser.KEY_LOC);
                    // citylist is optional: without it the wrapper's JSON is null, but the
                    // location is still set.
                    JSONObject json = locinfo.optJSONObject("citylist");

                    ProvinceCityManager.ProvinceInfo locInfo = parseLocation(locJson);
                    wrapper.setJson(json);
                    wrapper.setResponse(locInfo);
                }
                parsed = wrapper;
            }

        } catch (JSONException e) {
            if (DEBUG) {
                Log.e("CityListLocResultParser", "parseResponse exception:" + e);
            }
        }
        return parsed;
    }

    /**
     * Prefers the city when a city id is present: cid becomes the id, and the name joins province
     * and city with an underscore, not the hyphen used for profile cities. Example: pname "Hubei"
     * and cname "Wuhan" give "Hubei_Wuhan". With an empty cid it falls back to pid and the
     * province name alone.
     */
    private ProvinceCityManager.ProvinceInfo parseLocation(JSONObject location) {
        ProvinceCityManager.ProvinceInfo info = new ProvinceCityManager.ProvinceInfo();
        String prov_name = location.optString("pname");
        String city_name = location.optString("cname");
        String prov_id = location.optString("pid");
        String city_id = location.optString("cid");
        if(TextUtils.isEmpty(city_id)){
            info.provinceId = prov_id;
            info.mName = prov_name;
        }else{
            info.provinceId = city_id;
            info.mName = prov_name + "_" +city_name;
        }
        return info;
    }

}
