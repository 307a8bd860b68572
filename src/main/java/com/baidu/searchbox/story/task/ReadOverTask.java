/*
 * Sends a "readover" request carrying only the book's gid. It returns the first data element of
 * the response as raw JSON text rather than a parsed object, so callers must parse that text
 * themselves.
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

public class ReadOverTask extends BaseTask<String> implements ResponseParser {

    private final long gid;

    public ReadOverTask(long gid) {
        super("readover");
        this.gid = gid;
    }

    @Override
    protected List<RequestParam<?>> buildParams() {
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam("data", buildPostData()));
        return params;
    }

    private String buildPostData() {
        JSONObject postData = new JSONObject();
        try {
            postData.put("gid", gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (DEBUG) {
            Log.d("NovelLastPageDataTask", "post data: " + postData.toString());
        }

        return postData.toString();
    }

    @Override
    protected ResponseParser<String> getParser() {
        return this;
    }

    @Override
    public Object parse(ResponseEnvelope response, NetResponse extraInfo) {

        return parseReadOver(response, extraInfo);
    }

    /**
     * Has two empty outcomes: null when either argument is null, and "" when the arguments exist
     * but the data list is missing, empty or starts with null.
     */
    public String parseReadOver(ResponseEnvelope response, NetResponse extraInfo) {
        String info = null;
        if (response != null && extraInfo != null) {
            List<JSONObject> jsonDataList = extraInfo.getDataList();
            // Set before the list check so that a present but empty response yields "" instead of
            // null.
            info = "";
            if (jsonDataList != null && jsonDataList.size() > 0) {
                JSONObject jsonData = jsonDataList.get(0);
                if (jsonData != null) {
                    info =  jsonData.toString();
                } 
            }
        }
        return info;
    }

}
