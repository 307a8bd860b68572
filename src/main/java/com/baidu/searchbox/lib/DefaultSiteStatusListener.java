/*
 * Opens the XSearch container for each tile invocation, with the source tag fixed at construction
 * and no extra bundle.
 */
package com.baidu.searchbox.lib;

import android.content.Context;

public class DefaultSiteStatusListener implements XSearchUtils.InvokeZhiDaSiteListener {
    protected Context mContext;
    protected String mSrc;

    public DefaultSiteStatusListener(Context context, String src) {
        mContext = context.getApplicationContext();
        mSrc = src;
    }

    @Override
    public void invokeZhidaContainer(String option) {
        XSearchUtils.invokeXSearchContainer(mContext, option, mSrc, null);
    }
}
