/*
 * Requests a book's chapter catalog. The body is a JSON object with the book id and cpsrc, plus an
 * optional last chapter id and source action, sent as the "data" parameter of a "chapter" request.
 * The task parses its own reply, building a ChapterCatalog from the first item of the response
 * data list.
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

public class CatalogTask extends BaseTask<ChapterCatalog> implements ResponseParser {

    private final long mGid;
    private final String mCpSrc;
    /**
     * Optional, and must be set before the task runs; a null or empty value leaves "cid" out of
     * the body.
     */
    private String mLastCid;
    private String mFromAction = null;

    public CatalogTask(long gid, String cpSrc) {
        super("chapter");
        mGid = gid;
        mCpSrc = cpSrc;
    }

    public void setLastCid(String lastCid) {
        mLastCid = lastCid;
    }

    public void setFromAction(String fromAction) {
        mFromAction = fromAction;
    }

    @Override
    protected ResponseParser<ChapterCatalog> getParser() {
        return this;
    }

    public ChapterCatalog parseCatalog(ResponseEnvelope response2, NetResponse response) {
        ChapterCatalog result = null;
        if (response2 != null && response != null) {
            List<JSONObject> chapters = response.getDataList();
            if (chapters != null && chapters.size() > 0) {
                // Only the first list item is used; a missing or empty list gives null.
                result = ChapterCatalog.parse(chapters.get(0));
            }
        }
        return result;
    }

    /**
     * A JSONException is only printed, and the fields added before it are still sent. For example,
     * gid 42, cpsrc "x" and no cid or action give a body with just "gid":42 and "cpsrc":"x".
     */
    private String buildPostData() {
        JSONObject object = new JSONObject();
        try {
            object.put("gid", mGid);
            object.put("cpsrc", mCpSrc);
            if (!TextUtils.isEmpty(mLastCid))
                object.put("cid", mLastCid);
            if (!TextUtils.isEmpty(mFromAction))
                object.put("fromaction", mFromAction);

            if (DEBUG) {
                String abc = "";
                if (!TextUtils.isEmpty(abc)) {
                    object.put("abc", abc);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DEBUG) Log.d("NovelCatalogTask", "post data: " + object.toString());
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
        return parseCatalog(responseV2, response);
    }
}
