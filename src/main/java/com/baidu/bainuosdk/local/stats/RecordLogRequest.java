/*
 * Sends one log record to the server's record-log path and parses the reply. The constructor fixes
 * the path, setLogFields fills the query parameters, and RecordLogParser turns the JSON reply into
 * a BaseNetBean.
 */
package com.baidu.bainuosdk.local.stats;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuosdk.local.BaseNetBean;
import com.baidu.bainuosdk.local.app.BaseRequest;
import com.google.gson.Gson;
import com.baidu.http.JsonResponseHandler;

import org.json.JSONObject;

public class RecordLogRequest extends BaseRequest {

    public static class RecordLogParser extends JsonResponseHandler {
        @Override
        protected Object getResult(JSONObject obj) {
            return RecordLogRequest.parseResponse(obj);
        }
    }

    /**
     * The JSON goes through its text form so that Gson can map it onto BaseNetBean; fields absent
     * from the reply keep their defaults.
     */
    static private BaseNetBean parseResponse(JSONObject obj) {
        Gson gson = new Gson();
        BaseNetBean responseAdBox = gson.fromJson(obj.toString(), BaseNetBean.class);
        return responseAdBox;
    }

    public RecordLogRequest(Context context) {
        super(context);
        url = "/naserver/common/recordlog";
    }

    /**
     * A field is added only when it is non-empty, so a null or empty argument leaves that
     * parameter out instead of sending a blank.
     */
    public void setLogFields(String pageType, String logKey, String logDetail) {
        if (!TextUtils.isEmpty(pageType)) {
            this.params.put("logpage", String.valueOf(pageType));
        }
        if (!TextUtils.isEmpty(logKey)) {
            this.params.put("bnslogkey", logKey);
        }
        if (!TextUtils.isEmpty(logDetail)) {
            this.params.put("bnslogdetail", logDetail);
        }
    }

}
