/*
 * Pairs the URL and state inherited from UrlStateData with one AppData and a display type, which
 * stays 1 until setDisplayType changes it.
 */
package com.baidu.searchbox.search.enhancement.data;

public class AppRecommendData extends UrlStateData{
    private AppData app;
    private int displayType = 1;

    public AppData getApp() {
        return app;
    }
    public void setApp(AppData app) {
        this.app = app;
    }
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }
    public int getDisplayType() {
        return displayType;
    }
}
