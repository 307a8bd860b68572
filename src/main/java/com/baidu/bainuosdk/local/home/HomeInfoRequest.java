/*
 * Requests the home page data from a fixed server path and parses the reply in HomeInfoParser. The
 * raw JSON is stored through CityRepository before Gson maps it onto HomeInfo.
 */
package com.baidu.bainuosdk.local.home;

import android.content.Context;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.BaseRequest;
import com.baidu.bainuosdk.local.database.CityRepository;
import com.google.gson.Gson;
import com.baidu.http.JsonResponseHandler;

import org.json.JSONObject;

public class HomeInfoRequest extends BaseRequest
{

    public HomeInfoRequest(Context context) {
        super(context);
        url = "/naserver/home/homepage";
    }

    public static class HomeInfoParser extends JsonResponseHandler
    {

        @Override
        protected Object getResult(JSONObject response) {

            return parseHomeInfo ( response );
        }

    }

    private static HomeInfo parseHomeInfo(JSONObject response) {
        HomeInfo result = null;
        try {
            // The response is saved before parsing, so it is stored even if parsing fails. Any
            // exception gives null instead of propagating.
            CityRepository.saveHomeData( NuomiApplication.getContext(), response.toString() );
            result = new Gson().fromJson(response.toString(), HomeInfo.class);
        } catch ( Exception e ) {
        }

        return result;
    }
}
