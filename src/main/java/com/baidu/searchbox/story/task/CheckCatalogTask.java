/*
 * Asks the server to check a book's catalog against a list of chapter ids. The body holds the book
 * id, cpsrc and the ids joined by commas, sent as the "data" parameter of a "checkchapter"
 * request. The first item of the reply's data list is parsed into a ChapterCatalog, or null is
 * returned when the list is missing or empty.
 */
package com.baidu.searchbox.story.task;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.story.data.ChapterCatalog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCatalogTask extends BaseTask<ChapterCatalog> implements ResponseParser {

    /**
     * Held as a String here, so it goes into the JSON as a string and not as a number.
     */
    private final String mGid;
    private final String mCpSrc;
    /**
     * Optional; when null, "cidlist" is left out of the body entirely.
     */
    private List<String> mCidList;

    public CheckCatalogTask(String gid, String cpSrc) {
        super("checkchapter");
        mGid = gid;
        mCpSrc = cpSrc;
    }

    public void setCidList(List<String> cidList) {
        this.mCidList = cidList;
    }

    @Override
    protected ResponseParser<ChapterCatalog> getParser() {
        return this;
    }

    public ChapterCatalog parseCheck(ResponseEnvelope response2, NetResponse response) {
        ChapterCatalog result = null;
        if (response2 != null && response != null) {
            List<JSONObject> chapters = response.getDataList();
            if (chapters != null && chapters.size() > 0) {
                result = ChapterCatalog.parse(chapters.get(0));
            }
        }
        return result;
    }

    private String buildPostData() {
        JSONObject object = new JSONObject();
        try {
            object.put("gid", mGid);
            object.put("cpsrc", mCpSrc);
            if (mCidList != null) {
                StringBuffer cidBuffer = new StringBuffer();
                int length = mCidList.size();
                // Appends every id except the last with a trailing comma, then adds the last one
                // alone, so ["a","b","c"] becomes "a,b,c" with no trailing separator. An empty
                // list skips both steps, and cidlist is sent with no ids.
                for (int i = 0; i < length - 1; i++) {
                    cidBuffer.append(mCidList.get(i)).append(",");
                }
                if (length > 0) {
                    cidBuffer.append(mCidList.get(length - 1));
                }
                object.put("cidlist", cidBuffer.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DEBUG) Log.d("NovelCheckCatalogTask", "post data: " + object.toString());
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
        return parseCheck(responseV2, response);
    }
}
