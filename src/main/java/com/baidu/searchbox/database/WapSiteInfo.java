package com.baidu.searchbox.database;

import android.text.TextUtils;

public class WapSiteInfo extends Suggestion {

    private String mWapUrl = "";
    private String fallbackUrl = "";

    /**
     * Uses fallbackUrl when mWapUrl is null or empty; both start out empty.
     */
    public String getPreferredUrl() {
        return !TextUtils.isEmpty(mWapUrl) ? mWapUrl : fallbackUrl;
    }

    /** The site's name, which the row carries on its second line. */
    public String getSiteTitle() {
        return getText2();
    }
}
