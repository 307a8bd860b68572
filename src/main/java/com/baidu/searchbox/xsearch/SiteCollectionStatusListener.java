package com.baidu.searchbox.xsearch;

import android.content.Context;

import com.baidu.searchbox.lib.DefaultSiteStatusListener;

/**
 * Opens a site that the collection page asks for, in the site container.
 */
class SiteCollectionStatusListener extends DefaultSiteStatusListener {
    final SiteCollectionState state;

    SiteCollectionStatusListener(SiteCollectionState state, Context context, String src) {
        super(context, src);
        this.state = state;
    }
}
