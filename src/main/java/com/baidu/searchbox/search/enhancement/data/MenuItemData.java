/*
 * Holds a menu entry's title, URL and action, all set once by the constructor in the order title,
 * url, action; SchemaMenuItemView reads the title and URL.
 */
package com.baidu.searchbox.search.enhancement.data;

public class MenuItemData {
    private String mTitle, action, url;
    public  MenuItemData(String title, String url, String action) {
        this.mTitle = title;
        this.url = url;
        this.action = action;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return action;
    }
}
