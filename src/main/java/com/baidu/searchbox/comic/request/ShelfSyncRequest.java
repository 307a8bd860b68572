/*
 * Sends the ids of the given shelf comics to the sync endpoint and parses the reply into a
 * ShelfSyncResponse. buildRequestBody joins the ids into one gids string. parseShelfResponse keeps
 * errno and timestamp and, on success, the returned comic list.
 */
package com.baidu.searchbox.comic.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.searchbox.config.SearchBoxConfig;

public class ShelfSyncRequest extends BaseComicRequest<ShelfSyncResponse> {
    private List<ComicItem> comics;

    @Override
    protected ShelfSyncResponse parseResponse(String jsonBody) {
        return parseShelfResponse(jsonBody);
    }

    public ShelfSyncRequest(List<ComicItem> comics, Context context) {
        super(context);
        this.comics = comics;
    }

    protected ShelfSyncResponse parseShelfResponse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            // An empty body gives null.
            return null;
        }
        ShelfSyncResponse response = new ShelfSyncResponse();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            response.errorCode = jsonObject.optString("errno");
            response.timestamp = jsonObject.optString("timestamp");
            JSONObject data = jsonObject.optJSONObject("data");
            // Only errno "0" together with a data.comic object goes on to read the sync result.
            if (!(data == null || !BaseComicRequest.SUCCESS_CODE.equals(response.errorCode) || data.optJSONObject("comic") == null)) {
                JSONObject comic = data.optJSONObject("comic");
                if (comic.optJSONObject("syncshelf") == null) {
                    return response;
                }
                // syncTip becomes an empty string only when a syncshelf object is present;
                // otherwise it stays null.
                response.syncTip = "";
                JSONArray bookArr = comic.optJSONObject("syncshelf").optJSONArray("dataset");
                if (bookArr == null || bookArr.length() <= 0) {
                    // A missing or empty dataset leaves comics null.
                    return response;
                }
                response.comics = ShelfSyncResponse.parseComics(bookArr);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            // Only the JSONObject constructor throws here, so malformed text yields a response
            // with all fields null.
            return response;
        }
    }

    @Override
    public String getServerUrl() {
        return SearchBoxConfig.ComicUrls.getComicSyncShelfUrl();
    }

    @Override
    public String buildRequestBody() {
        JSONObject jsonObject = new JSONObject();
        String gids = buildGids();
        try {
            jsonObject.put("gids", gids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    // Joins the comic ids with "_".
    private String buildGids() {
        StringBuilder stringBuilder = new StringBuilder();
        // A null or empty list skips the loop and the trimming, giving an empty string.
        if (this.comics != null && this.comics.size() > 0) {
            for (ComicItem item : this.comics) {
                stringBuilder.append(item.comicId + "_");
            }
            // Drops the trailing separator: ids 12 and 34 build "12_34_" and end as "12_34".
            stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }
}
