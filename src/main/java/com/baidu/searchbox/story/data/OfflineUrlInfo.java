/*
 * Pairs a URL with a long time value; parseOfflineUrl fills only the URL from JSON.
 */
package com.baidu.searchbox.story.data;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineUrlInfo {
    private String mUrl;
    private long mTime;
    
    public OfflineUrlInfo() {
        
    }
    
    public OfflineUrlInfo(String url) {
        this.mUrl = url;
    }
    
    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
    
    public long getTime() {
        return mTime;
    }
    
    public void setTime(long time) {
        this.mTime = time;
    }

    public static OfflineUrlInfo parseOfflineUrl(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        OfflineUrlInfo offlineUrlInfo = null;
        try {
            // url is required; if it is absent, the exception is printed and null is returned, as
            // for null input. mTime stays 0 until setTime is called.
            String url = jsonObject.getString("url");
            offlineUrlInfo = new OfflineUrlInfo(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return offlineUrlInfo;
    }

    /**
     * Only the URL is printed; the time is left out.
     */
    @Override
    public String toString() {
        return "OfflineUrlInfo [mUrl=" + mUrl + "]";
    }

}
