/*
 * Asks the server for one comic's detail and chapter list by its id, and turns the JSON reply into
 * a ComicDetailResponse.
 */
package com.baidu.searchbox.comic.request;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.searchbox.comic.model.ComicDetail;
import com.baidu.searchbox.config.SearchBoxConfig;

public class ComicDetailRequest extends BaseComicRequest<ComicDetailResponse> {
    private String comicId;

    @Override
    protected ComicDetailResponse parseResponse(String jsonBody) {
        return parseDetail(jsonBody);
    }

    public ComicDetailRequest(String comicId, Context context) {
        super(context);
        this.comicId = comicId;
    }

    protected ComicDetailResponse parseDetail(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            // An empty body gives null, so callbacks must accept a null result.
            return null;
        }
        ComicDetailResponse response = new ComicDetailResponse();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // errno and timestamp are recorded whenever the body parses, even for failed replies.
            response.errorCode = jsonObject.optString("errno");
            response.timestamp = jsonObject.optString("timestamp");
            JSONObject data = jsonObject.optJSONObject("data");
            // detail is built only when data exists, errno is "0" and data holds a comic object.
            // For example, errno "1" leaves detail null but sets errorCode to "1".
            if (!(data == null || !BaseComicRequest.SUCCESS_CODE.equals(response.errorCode) || data.optJSONObject("comic") == null)) {
                JSONObject comic = data.optJSONObject("comic");
                response.detail = new ComicDetail();
                response.detail.comicId = comic.optString("bid");
                response.detail.mStatus = comic.optString("status");
                response.detail.lastTime = comic.optString("lastTime");
                response.detail.saveContent = comic.optString("save_content");
                if (comic.optJSONObject("chapter") == null || comic.optJSONObject("chapter").optJSONObject("dataset") == null) {
                    // A comic without chapter.dataset keeps its basic fields and a null chapter
                    // list.
                    return response;
                }
                JSONArray chapters = comic.optJSONObject("chapter").optJSONObject("dataset").optJSONArray("items");
                if (chapters == null || chapters.length() <= 0) {
                    // An empty items array also leaves chapters null rather than an empty list.
                    return response;
                }
                response.detail.chapters = ComicDetailResponse.parseChapters(chapters);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            // Only the JSONObject constructor can throw here, so this returns a response with
            // every field null.
            return response;
        }
    }

    @Override
    public String getServerUrl() {
        return SearchBoxConfig.ComicUrls.getComicChapterUrl();
    }

    @Override
    public String buildRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The id goes out under the key gid; with a null id, org.json drops the key and the
            // body is {}.
            jsonObject.put("gid", this.comicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
