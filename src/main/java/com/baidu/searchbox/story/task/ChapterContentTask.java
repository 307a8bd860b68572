/*
 * Fetches one chapter's content and, if asked, the book's catalog in the same reply. The
 * constructor fixes the book id, source, chapter id and the catalog flag. The setters add the
 * source action, read mode and auto-buy value, and must be called before the task runs.
 * buildPostData turns these into the "data" parameter of a "content" request. parseContent builds
 * a ChapterInfo from the first content item and, when the catalog was requested, attaches a
 * ChapterCatalog parsed from the envelope's "chapter" part.
 */
package com.baidu.searchbox.story.task;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.story.data.ChapterCatalog;
import com.baidu.searchbox.story.data.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterContentTask extends BaseTask<ChapterInfo> implements ResponseParser {

    private final long mGid;
    private final String mCtSrc;
    private final String mCid;
    private final boolean mWithCatalog;
    private String mFromAction = null;
    /**
     * -1 means unset; only values of 0 or more are sent as "readmode".
     */
    private int mReadMode = -1;
    private String mAutoBuy;

    public ChapterContentTask(long gid, String ctSrc, String cid, boolean withCatalog) {
        super("content");
        mGid = gid;
        mCtSrc = ctSrc;
        mCid = cid;
        mWithCatalog = withCatalog;
    }

    public void setFromAction(String fromAction) {
        mFromAction = fromAction;
    }

    public void setReadMode(int readMode) {
        mReadMode = readMode;
    }

    @Override
    protected ResponseParser<ChapterInfo> getParser() {
        return this;
    }

    public ChapterInfo parseContent(ResponseEnvelope response2, NetResponse response) {
        ChapterInfo result = null;
        if (response2 != null && response != null) {
            List<JSONObject> chapters = response.getDataList();
            if (chapters != null && chapters.size() > 0) {
                ChapterInfo chapterInfo = ChapterInfo.parse(chapters.get(0));
                result = chapterInfo;
                // The catalog comes from a separate part of the same envelope; if that part is
                // missing or has no items, the chapter is still returned, just without a catalog.
                if (mWithCatalog) {
                    NetResponse response1 = response2.getResponse("novel", "chapter");
                    if (response1 != null) {
                        List<JSONObject> chapters1 = response1.getDataList();
                        if (chapters1 != null && chapters1.size() > 0) {
                            ChapterCatalog chapterCatalog = ChapterCatalog.parse(chapters1.get(0));
                            chapterInfo.setCatalog(chapterCatalog);
                        }
                    }
                }
            }
        }
        return result;
    }

    private String buildPostData() {
        JSONObject object = new JSONObject();
        try {
            object.put("gid", mGid);
            object.put("ctsrc", mCtSrc);
            // A null chapter id is replaced, so the "cid" key is always present in the body.
            object.put("cid", mCid == null ? "" : mCid);
            // Sent as the string "1" or "0", not as a JSON boolean; for example, withCatalog true
            // gives "dir":"1".
            object.put("dir", mWithCatalog ? "1" : "0");
            // Unlike the auto-buy value, an empty source action is still sent; only null leaves it
            // out.
            if (mFromAction != null) {
                object.put("fromaction", mFromAction);
            }
            if (mReadMode >= 0) {
                object.put("readmode", mReadMode);
            }
            if (!TextUtils.isEmpty(mAutoBuy)) {
                object.put("autobuy", mAutoBuy);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DEBUG) Log.d("NovelChapterTask", "post data: " + object.toString());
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
        return parseContent(responseV2, response);
    }

    /**
     * 设置 是否自动购买
     */
    public void setAutoBuy(String autoBuy) {
        mAutoBuy = autoBuy;
    }
}
