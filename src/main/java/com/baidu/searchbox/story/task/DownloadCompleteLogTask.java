/*
 * Sends a fixed "log" request whose body sets only fromaction to "offlinesuccess". The task is its
 * own parser and reduces the reply to a Boolean.
 */
package com.baidu.searchbox.story.task;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载完成的统计回调，通知服务器该本书下载完成
 */
public class DownloadCompleteLogTask extends BaseTask<Boolean> implements ResponseParser {

    public DownloadCompleteLogTask() {
        super("log");
    }

    @Override
    protected ResponseParser<Boolean> getParser() {
        return this;
    }

    public Boolean parseLog(ResponseEnvelope response2, NetResponse response) {
        // True only when both responses exist and the error code is 0. BaseTask calls this only
        // after seeing code 0 and finding the part, so on that path it yields true. Failures reach
        // the callback as an error code or as a null result instead.
        return !(response2 == null || response == null || response2.getErrorCode() != 0);
    }

    private String buildPostData() {
        JSONObject object = new JSONObject();
        try {
            object.put("fromaction", "offlinesuccess");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DEBUG) Log.d("NovelDownloadCompleteLogTask", "post data: " + object.toString());
        return object.toString();
    }

    @Override
    protected List<RequestParam<?>> buildParams() {
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam<String>("data", buildPostData()));
        return params;
    }

    @Override
    public Object parse(ResponseEnvelope responseV2, NetResponse response) {
        return parseLog(responseV2, response);
    }
}
