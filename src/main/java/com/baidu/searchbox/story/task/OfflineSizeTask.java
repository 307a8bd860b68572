/*
 * Asks for the offline size of a book, optionally scoped to a chapter id given through setCid
 * before the request is built. The "data" parameter always carries subType "size", the gid and the
 * cid. The cid is the empty string unless setCid changed it. The response's first data element is
 * read into an AdReadProgress built from a total size, a size, a status code and a free flag.
 */
package com.baidu.searchbox.story.task;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.story.data.AdReadProgress;
import com.baidu.searchbox.story.data.ReadProgress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取离线信息
 * 
 */
public class OfflineSizeTask extends BaseTask<ReadProgress> implements ResponseParser {

    private final long gid;

    /**
     * Defaults to "" so the cid key is present even when setCid is never called. A value set after
     * buildParams has run is not sent.
     */
    private String cid = "";

    public void setCid(String cid) {
        this.cid = cid;
    }

    public OfflineSizeTask(long gid) {
        super("offline");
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
            postData.put("subType", "size");
            postData.put("gid", gid);
            postData.put("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (DEBUG) {
            Log.d("NovelOfflineSizeTask", "post data: " + postData.toString());
        }

        return postData.toString();
    }

    @Override
    protected ResponseParser<ReadProgress> getParser() {
        return this;
    }

    @Override
    public Object parse(ResponseEnvelope response, NetResponse extraInfo) {

        return parseOfflineSize(response, extraInfo);
    }

    /**
     * Returns null for null arguments, a missing or empty data list, or a null first element.
     */
    public ReadProgress parseOfflineSize(ResponseEnvelope response, NetResponse extraInfo) {
        AdReadProgress info = null;
        if (response != null && extraInfo != null) {
            List<JSONObject> jsonDataList = extraInfo.getDataList();
            if (jsonDataList != null && jsonDataList.size() > 0) {
                JSONObject jsonData = jsonDataList.get(0);
                if (DEBUG) {
                    Log.v("NovelOfflineSizeTask", "NovelOfflineSizeTask parseData json:" + jsonData);
                }
                if (jsonData != null) {
                    // Missing fields fall back to defaults: status_code 100, both sizes 0, and
                    // free true, because an absent "free" reads as "1". For example
                    // {"totalsize":500,"size":120,"free":"0"} gives 500, 120, status 100 and free
                    // false.
                    int status = jsonData.optInt("status_code", 100);
                    info = new AdReadProgress(jsonData.optLong("totalsize", 0L),
                            jsonData.optLong("size", 0L), status, TextUtils.equals(
                                    jsonData.optString("free", "1"), "1"));
                }
            }
        }
        return info;
    }

}
