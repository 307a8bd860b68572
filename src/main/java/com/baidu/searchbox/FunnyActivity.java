/*
 * Shows a web page in the light browser with a fixed title, a themed action bar and no options
 * menu or close view. The URL from the parent is made absolute against the default host. When it
 * is empty, the index URL is used instead, and only getWebUrl also asks for public parameters to
 * be added.
 */
package com.baidu.searchbox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.ui.BdActionBar;

public class FunnyActivity extends LightBrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCreateOptionsMenu(false);
        setIsShowCloseView(false);
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.fun_title));
        int actionbarcolor = getResources().getColor(R.color.fun_actionbar_color);
        setActionBarBackgroundColor(actionbarcolor, BdActionBar.ActionbarTemplate.WHITE_TITLE_TEMPLATE);
    }

    @Override
    protected String getHost() {
        return "FunnyActivity";
    }

    @Override
    protected String getWebUrlOnly(Intent intent, boolean isTmp, boolean isBind) {
        // When nothing usable comes from the intent, it falls back to the index URL processed with
        // the true flag.
        String value = getWebUrlWithUrl(super.getWebUrlOnly(intent, isTmp, isBind));
        if (TextUtils.isEmpty(value)) {
            value = processUrl(SearchBoxConfig.getRelaxIndexUrl(), true);
        }
        return value;
    }

    /**
     * Absolute http and https URLs are kept as they are. Relative ones get the default host with
     * exactly one slash between them: "a/b" becomes host + "/a/b" and "/a" becomes host + "/a". An
     * empty or null input returns null.
     */
    private String getWebUrlWithUrl(String url) {
        String pageUrl = null;
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (!url.startsWith("/")) {
                    pageUrl = SearchBoxConfig.getDefaultHttpHost() + '/' + url;
                } else {
                    pageUrl = SearchBoxConfig.getDefaultHttpHost() + url;
                }
            } else {
                pageUrl = url;
            }
        }
        return pageUrl;
    }

    @Override
    protected String getWebUrl() {
        String value = getWebUrlWithUrl(super.getWebUrl());
        if (TextUtils.isEmpty(value)) {
            // The flag is set before processUrl so that public parameters are added to the
            // fallback index URL.
            mNeedAppendPublicParam = true;
            value = processUrl(SearchBoxConfig.getRelaxIndexUrl());
        }
        return value;
    }
}
