/*
 * Requests the splash page endpoint for the home pop-up window data. SplashPageParser logs the raw
 * JSON and maps the whole response into a PopWindowData with Gson.
 */
package com.baidu.bainuosdk.local.home;

import android.content.Context;

import com.baidu.bainuosdk.local.app.BaseRequest;
import com.baidu.bainuosdk.local.util.Logger;
import com.google.gson.Gson;
import com.baidu.http.JsonResponseHandler;

import org.json.JSONObject;

public class SplashPageRequest extends BaseRequest{
    public SplashPageRequest(Context context) {
        super(context);
        url = "/naserver/item/splashpage";
    }

    /**
     * 解析首页弹窗的数据
     * @param response json数据
     * @return 弹窗数据
     */
    private static PopWindowData parsePopWindowData(JSONObject response){
        PopWindowData data = null;
        // Any parse failure is swallowed, so callers may receive null and must check for it before
        // reading the pop-up data.
        try{
            Gson gson = new Gson();
            data =  gson.fromJson(response.toString(), PopWindowData.class);
        }catch (Exception e){

        }
        return data;
    }

    /**
     * json数据解析类
     */
    public static class SplashPageParser extends JsonResponseHandler {
        @Override
        protected Object getResult(JSONObject response) {
            Logger.debug("zdxJson", response.toString());
            PopWindowData popWindowData = parsePopWindowData(response);
            return  popWindowData;
        }
    }
}
