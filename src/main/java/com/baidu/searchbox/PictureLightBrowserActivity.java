package com.baidu.searchbox;

import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.net.NetConfigStore;

/**
 * A light browser for the picture-search page. The page's address comes from the server config
 * (type "picsearch_gcase", stored by ExtraCommandListener) and is read again on each reload, so a
 * newer address takes effect without reopening the page.
 */
public class PictureLightBrowserActivity extends LightBrowserActivity {

    /** The picture-search address the server sent last, or "" if none came yet. */
    static String getPicSearchUrl() {
        return NetConfigStore.getString(AppRuntime.getAppContext(), "picsearch_gcase_server", "");
    }
}
