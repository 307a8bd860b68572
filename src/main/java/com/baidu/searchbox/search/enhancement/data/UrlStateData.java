/*
 * Base holder for a URL and an integer state; mUrl is protected so subclasses such as
 * AppRecommendData can reach it directly.
 */
package com.baidu.searchbox.search.enhancement.data;

public class UrlStateData{
    protected String mUrl;
    private int mState;

    public String getUrl() {
        return mUrl;
    }
    public void setUrl(String url) {
        mUrl = url;
    }
    public int getState() {
        return mState;
    }
    public void setState(int status) {
        mState = status;
    }
}
