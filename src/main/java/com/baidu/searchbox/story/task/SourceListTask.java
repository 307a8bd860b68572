/*
 * Asks for alternative sources of a book, identified by gid, title and ctsrc, and turns the
 * response into a list of NovelChapterSourceInfo. Parsing has a side effect: the "complexlink"
 * field of the first data element is stored, so getComplexLink is meaningful only after parse has
 * run on a non-empty response. Each entry of the "sourceslist" array goes through
 * NovelChapterSourceInfo.parse4, and only non-null results are kept.
 */
package com.baidu.searchbox.story.task;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.story.data.NovelChapterSourceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceListTask extends BaseTask<List<NovelChapterSourceInfo>> implements
        ResponseParser {

    private final long gid;

    private final String mTitle;

    private final String ctSrc;

    /**
     * Set only as a side effect of parseSourceList. It stays null until a response with both
     * arguments present and a non-empty data list has been parsed.
     */
    private String complexLink;

    public String getComplexLink() {
        return complexLink;
    }

    public SourceListTask(long gid, String title, String ctsrc) {
        super("changesrc");
        this.gid = gid;
        mTitle = title;
        ctSrc = ctsrc;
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
            // With org.json, putting a null title or ctsrc removes the key rather than sending a
            // JSON null.
            postData.put("title", mTitle);
            postData.put("ctsrc", ctSrc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (DEBUG) {
            Log.d("NovelSourceListTask", "post data: " + postData.toString());
        }

        return postData.toString();
    }

    @Override
    protected ResponseParser<List<NovelChapterSourceInfo>> getParser() {
        return this;
    }

    @Override
    public Object parse(ResponseEnvelope response, NetResponse extraInfo) {
        return parseSourceList(response, extraInfo);
    }

    /**
     * Reads the first data element directly. A missing or empty data list gives a null result.
     */
    public List<NovelChapterSourceInfo> parseSourceList(ResponseEnvelope response,
            NetResponse extraInfo) {
        List<NovelChapterSourceInfo> sourcelist = null;
        if (response != null && extraInfo != null) {
            List<JSONObject> jsonDataList = extraInfo.getDataList();
            if (jsonDataList == null || jsonDataList.isEmpty()) {
                return null;
            }
            JSONObject objParse = jsonDataList.get(0);
            // optString gives "" when the key is absent. So once a non-empty response is parsed,
            // complexLink is never null, and each parse overwrites the earlier value.
            complexLink = objParse.optString("complexlink");

            // A missing or non-array sourceslist leaves sourceJsonList null, and the method then
            // returns null. An empty array gives an empty list. Array elements that are not
            // objects are dropped here, so ["x", {...}] keeps only the object.
            JSONArray jsonArray = objParse.optJSONArray("sourceslist");
            List<JSONObject> sourceJsonList = null;
            if (jsonArray != null) {
                sourceJsonList = new ArrayList<JSONObject>();
                final int length = jsonArray.length();

                for (int i = 0; i < length; ++i) {
                    JSONObject infoJson = jsonArray.optJSONObject(i);
                    if (infoJson != null) {
                        sourceJsonList.add(infoJson);
                    }
                }
            }

            // The earlier filtering and parse4 together decide the size. For example, three array
            // entries, one string and one that parse4 rejects, give a list of one.
            if (sourceJsonList != null) {
                sourcelist = new ArrayList<NovelChapterSourceInfo>();
                for (JSONObject jsonObject : sourceJsonList) {
                    // Entries that parse4 rejects with null are left out of the result.
                    NovelChapterSourceInfo source = NovelChapterSourceInfo.parse4(jsonObject);
                    if (source != null) {
                        if (DEBUG) {
                            Log.d("NovelSourceListTask", source.toString());
                        }
                        sourcelist.add(source);
                    }
                }
            }
        }

        return sourcelist;
    }

}
