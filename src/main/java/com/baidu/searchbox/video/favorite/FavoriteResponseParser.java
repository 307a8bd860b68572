/*
 * Parses a favorite status response stream into a FavoriteRequestResult. The stream is read into a
 * string and parsed as JSON, and top-level and data fields are copied into the result's setters.
 * Invalid JSON is printed and yields a result with no fields set.
 */
package com.baidu.searchbox.video.favorite;

import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteResponseParser implements StreamParser {

    @Override
    public Object parse2(Object responseStream) {
        return parseResponse((InputStream)responseStream);
    }

    public FavoriteRequestResult parseResponse(InputStream stream) {
        String result = Utility.streamToString(stream);
        FavoriteRequestResult favoriteRequestResult = new FavoriteRequestResult();
        try {
            JSONObject response = new JSONObject(result);
            // Fields are stored exactly as mapped here: errno goes to the favorite id, error to
            // the detail url and fingerprint to the source name. optString turns missing keys into
            // empty strings.
            favoriteRequestResult.setFavoriteId(response.optString("errno"));
            favoriteRequestResult.setDetailUrl(response.optString("error"));
            favoriteRequestResult.setSourceName(response.optString("fingerprint"));
            JSONObject data = response.optJSONObject("data");
            // An error info object is attached only when a data object is present, and its code is
            // taken from data.success.
            if( null != data) {
                FavoriteRequestResult.ErrorInfo error = new FavoriteRequestResult.ErrorInfo();
                error.setCode(data.optString("success"));
                error.setMsg(data.optString("msg"));
                favoriteRequestResult.setError(error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return favoriteRequestResult;
    }

}
