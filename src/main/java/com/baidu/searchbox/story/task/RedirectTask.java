/*
 * Requests the redirect link for one book. Only the gid goes into the JSON "data" parameter.
 * StoryLink.parseStoryLink turns the first element of the response data list into the result.
 */
package com.baidu.searchbox.story.task;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.story.data.StoryLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取跳转网址
 * 
 */
public class RedirectTask extends BaseTask<StoryLink> implements ResponseParser {

    /**
     * Public and not final, so it can be reassigned after construction. The value sent is whatever
     * it holds when buildParams runs.
     */
    public long gid;

    public RedirectTask(long gid) {
        super("redirect");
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
            Log.d("NovelRedirectTask", "post data: " + postData.toString());
        }

        return postData.toString();
    }

    @Override
    protected ResponseParser<StoryLink> getParser() {
        return this;
    }

    @Override
    public Object parse(ResponseEnvelope response, NetResponse extraInfo) {

        return parseRedirect(response, extraInfo);
    }

    /**
     * Null for null arguments or a missing or empty data list. Elements after the first are
     * ignored.
     */
    public StoryLink parseRedirect(ResponseEnvelope response, NetResponse extraInfo) {
        StoryLink info = null;
        if (response != null && extraInfo != null) {
            List<JSONObject> jsonDataList = extraInfo.getDataList();
            if (jsonDataList != null && jsonDataList.size() > 0) {
                JSONObject jsonData = jsonDataList.get(0);
                info = StoryLink.parseStoryLink(jsonData);
            } 
        }
        return info;
    }

}
