/*
 * Turns a JSON string into the banner fields that the share popup reads. When the nested "banner"
 * object is missing, parseBanner returns false and leaves the fields as they were.
 */
package com.baidu.searchbox.share.social.share.uiwithlayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Class representing banner in sharemenu popup.</p>
 */

public class ShareMenuBanner {
    
    String bannerUrl = "";
    String bannerText = "";
    String bannerLabel = "";
    String bannerTextUrl = "";
    
    /**
     * Malformed JSON throws a JSONException from the JSONObject constructor. A key missing inside
     * "banner" becomes an empty string through optString, and the popup treats an empty bannerUrl
     * as no banner.
     */
    public boolean parseBanner(String bannerInfo) throws JSONException{
        JSONObject obj = new JSONObject(bannerInfo);
        boolean isSuccess = true;
        
        JSONObject bannerObj = obj.optJSONObject("banner");
        if (bannerObj != null) {
            bannerUrl = bannerObj.optString("bannerUrl");
            bannerText = bannerObj.optString("bannerText");
            bannerTextUrl = bannerObj.optString("bannerTextUrl");
        }
        else {
            isSuccess = false;
        }
        
        return isSuccess;
    }

}
