/*
 * Builds the GET request for the personal page at a fixed server path, optionally tagged with a
 * log page parameter, and turns its JSON response into MineData with Gson.
 */
package com.baidu.bainuosdk.personal;

import android.content.Context;

import com.baidu.bainuosdk.local.app.BaseRequest;
import com.google.gson.Gson;
import com.baidu.http.JsonResponseHandler;

import org.json.JSONObject;

public class MineDataRequest extends BaseRequest {


    public void setLogPage(){
        // Adds to the inherited params; MineFragment calls it before every get.
        params.put("logpage", "Mine");
    }

    public MineDataRequest(Context context) {
        super(context);
        this.url = "/naserver/user/myown";
    }

    /**
     * OrderDataCallback extends this handler, so its onSuccess receives the MineData built by
     * getResult.
     */
    public static class MineDataParser extends JsonResponseHandler {

        @Override
        protected Object getResult(JSONObject json) {
            return parseMineData(json);
        }

    }

    private static MineData parseMineData(JSONObject json) {
        MineData mineData = new MineData();
        Gson gson = new Gson();
        // Gson maps JSON keys onto MineData fields by name; the instance made above is replaced by
        // this result.
        mineData = gson.fromJson(json.toString(), MineData.class);
        return mineData;

    }
}
