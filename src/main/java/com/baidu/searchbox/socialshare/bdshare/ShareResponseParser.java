package com.baidu.searchbox.socialshare.bdshare;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the share answer {"errno":0,"errmsg":"...","data":{"toast":"..."}} into a ShareResponse.
 */
public class ShareResponseParser {

    /**
     * A body that is not JSON gives a response with errorCode -1 and empty texts.
     */
    public ShareResponse parse(String body) {
        ShareResponse response = new ShareResponse();
        if (TextUtils.isEmpty(body)) {
            return response;
        }
        try {
            JSONObject json = new JSONObject(body);
            response.errorCode = json.optInt("errno", -1);
            response.errorMsg = json.optString("errmsg");
            JSONObject data = json.optJSONObject("data");
            String toast = data == null ? "" : data.optString("toast");
            response.toastMessage = TextUtils.isEmpty(toast) ? response.errorMsg : toast;
        } catch (JSONException e) {
            response.errorCode = -1;
        }
        return response;
    }
}
