/*
 * Sends a "press" request for one book with the gid and a fixed subType of "2", and reads back a
 * single "num" value as a string. As with the sibling tasks, the payload travels as a JSON string
 * in one "data" parameter, and the task parses its own response.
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

public class PromptUpdateTask extends BaseTask<String> implements ResponseParser {

    private final long gid;

    public PromptUpdateTask(long gid) {
        super("press");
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
            postData.put("subType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (DEBUG) {
            Log.d("NovelPromptUpdateTask", "post data: " + postData.toString());
        }

        return postData.toString();
    }

    @Override
    protected ResponseParser<String> getParser() {
        return this;
    }

    @Override
    public Object parse(ResponseEnvelope response, NetResponse extraInfo) {
        return parsePromptUpdate(response, extraInfo);
    }

    /**
     * Returns null when either argument is null or the data list is missing or empty.
     */
    public String parsePromptUpdate(ResponseEnvelope response, NetResponse extraInfo) {
        String num = null;
        if (response != null && extraInfo != null) {
            List<JSONObject> jsonDataList = extraInfo.getDataList();
            if (jsonDataList != null && jsonDataList.size() > 0) {
                JSONObject jsonData = jsonDataList.get(0);
                try {
                    // getString is used rather than optString, so a first element without "num"
                    // prints the exception and leaves the result null. A numeric num such as 3
                    // comes back as the string "3".
                    num = jsonData.getString("num");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return num;
    }

}
