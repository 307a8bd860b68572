/*
 * Holds the lucky-draw box details read from a JSON response; GiftManager keeps one as the box
 * content and as the id sent with the gift request.
 */
package com.baidu.searchbox.socialshare.sharegift;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftInfo {
    String luckyId = "";
    String backImageUrl = "";
    String frontImageUrl = "";
    String title = "";
    String description = "";
    String buttonText = "";

    /**
     * Throws JSONException when the text is not a JSON object. Returns true only when a "lucky"
     * object exists, and keys missing inside it become empty strings; without that object the
     * fields keep their previous values.
     */
    public boolean parse(String result) throws JSONException {
        JSONObject jsonResult = new JSONObject(result);
        boolean isValid = false;
        JSONObject gift = jsonResult.optJSONObject("lucky");
        if (gift != null) {
            isValid = true;
            luckyId = gift.optString("luckyId");
            frontImageUrl = gift.optString("luckyFrontImageUrl");
            backImageUrl = gift.optString("luckyBackImageUrl");
            title = gift.optString("luckyTitle");
            description = gift.optString("luckyDescription");
            buttonText = gift.optString("luckyButtonText");
        }
        return isValid;
    }
}
