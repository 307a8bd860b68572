/*
 * Fetches the offline state of a book's chapter catalog. It sends the gid, plus a cid when
 * setLastCid has supplied a non-empty value. It uses the same "offline" name as OfflineSizeTask,
 * but its payload has no subType. ChapterCatalog.parse turns the first element of the response
 * data list into the result.
 */
package com.baidu.searchbox.story.task;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.story.data.ChapterCatalog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据cid获取离线状态
 * 
 */
public class OfflineStateTask extends BaseTask<ChapterCatalog> implements ResponseParser {

    private final long gid;

    /**
     * Null until setLastCid is called. It must be set before the payload is built to be included.
     */
    private String mLastCid;

    public void setLastCid(String lastCid) {
        mLastCid = lastCid;
    }

    public OfflineStateTask(long gid) {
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
            postData.put("gid", gid);
            // Null and empty ids are both left out, so the key is absent rather than sent empty.
            if (!TextUtils.isEmpty(mLastCid)) {
                postData.put("cid", mLastCid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (DEBUG) {
            Log.d("NovelOfflineTask", "post data: " + postData.toString());
        }

        return postData.toString();
    }

    @Override
    protected ResponseParser<ChapterCatalog> getParser() {
        return this;
    }

    @Override
    public Object parse(ResponseEnvelope response, NetResponse extraInfo) {

        return parseOfflineState(response, extraInfo);
    }

    /**
     * Null result for null arguments or a missing or empty data list. Otherwise it is whatever
     * ChapterCatalog.parse returns for the first element.
     */
    public ChapterCatalog parseOfflineState(ResponseEnvelope response, NetResponse extraInfo) {
        ChapterCatalog info = null;
        if (response != null && extraInfo != null) {
            List<JSONObject> jsonDataList = extraInfo.getDataList();
            if (jsonDataList != null && jsonDataList.size() > 0) {
                JSONObject jsonData = jsonDataList.get(0);
                info = ChapterCatalog.parse(jsonData);
            } 
        }
        return info;
    }

}
