/*
 * Requests the common config endpoint and maps the JSON response into a configInfo with Gson,
 * through ConfigInfoParser. When the android section is present, parsing also writes its card bag,
 * VIP and personal-centre schemas into LocalPrefs before returning the object.
 */
package com.baidu.bainuosdk.local.home;

import android.content.Context;

import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.bainuosdk.local.app.BaseRequest;
import com.google.gson.Gson;
import com.baidu.http.JsonResponseHandler;

import org.json.JSONObject;

public class ConfigInfoRequest extends BaseRequest{
    public ConfigInfoRequest(Context context) {
        super(context);
        url = "/naserver/common/config";
    }

    private static configInfo parseConfigInfo(JSONObject response) {
        Gson gson = new Gson();
        configInfo config = gson.fromJson(response.toString(), configInfo.class);
        // Each level is checked for null because Gson leaves absent JSON keys null.
        if (config != null && config.data != null && config.data.android != null) {
            LocalPrefs.setCartStore(config.data.android.cardbag);
            LocalPrefs.setVipSchema(config.data.android.vipindex);
            LocalPrefs.setPersonalSchema(config.data.android.myown);
        }
        return config;
    }

    public static class ConfigInfoParser extends JsonResponseHandler {
        @Override
        protected Object getResult(JSONObject response) {
            return ConfigInfoRequest.parseConfigInfo(response);
        }
    }

}
