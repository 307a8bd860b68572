/*
 * Requests offline information for one book. The constructor fixes the gid and cpsrc. buildParams
 * wraps them as a JSON string in a single "data" parameter. getParser returns the task itself, so
 * parse turns the first element of the response data list into an OfflineUrlInfo through
 * OfflineUrlInfo.parseOfflineUrl.
 */
package com.baidu.searchbox.story.task;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.story.data.OfflineUrlInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取离线地址
 * 
 */
public class OfflineInfoTask extends BaseTask<OfflineUrlInfo> implements ResponseParser {

    private final long gid;

    private final String cpSrc;

    public OfflineInfoTask(long gid, String cpsrc) {
        super("offlineinfo");
        this.gid = gid;
        cpSrc = cpsrc;
    }

    @Override
    protected List<RequestParam<?>> buildParams() {
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam("data", buildPostData()));
        return params;
    }

    private String buildPostData() {
        JSONObject postData = new JSONObject();
        // A JSONException is only printed, and the payload is then sent with whatever keys were
        // added before the failure.
        try {
            postData.put("gid", gid);
            postData.put("cpsrc", cpSrc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (DEBUG) {
            Log.d("NovelGetOfflineUrlTask", "post data: " + postData.toString());
        }

        return postData.toString();
    }

    @Override
    protected ResponseParser<OfflineUrlInfo> getParser() {
        // Returning this makes parse below the step that converts each response into this task's
        // result.
        return this;
    }

    @Override
    public Object parse(ResponseEnvelope response, NetResponse extraInfo) {

        return parseOfflineInfo(response, extraInfo);
    }

    /**
     * Returns null when either argument is null or the data list is missing or empty. Any elements
     * after the first are ignored.
     */
    public OfflineUrlInfo parseOfflineInfo(ResponseEnvelope response, NetResponse extraInfo) {
        OfflineUrlInfo info = null;
        if (response != null && extraInfo != null) {
            List<JSONObject> jsonDataList = extraInfo.getDataList();
            if (jsonDataList != null && jsonDataList.size() > 0) {
                JSONObject jsonData = jsonDataList.get(0);
                info = OfflineUrlInfo.parseOfflineUrl(jsonData);
            }
        }
        return info;
    }

}
