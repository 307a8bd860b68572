package com.baidu.searchbox.qrcode.ui.widget;

import com.baidu.searchbox.qrcode.config.ToolType;

/**
 * One tool entry. A titleResId of 0 means the title string is used instead.
 */
public class BarcodeActionBar$Tab {
    String title;
    int titleResId;
    int iconResId;
    ToolType toolType;
    int id;

    public BarcodeActionBar$Tab(int id, int titleResId, int iconResId, ToolType tabId) {
        this.id = id;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.toolType = tabId;
    }

    public BarcodeActionBar$Tab(int id, String title, int iconResId, ToolType toolType) {
        this.id = id;
        this.title = title;
        this.iconResId = iconResId;
        this.toolType = toolType;
    }

}
