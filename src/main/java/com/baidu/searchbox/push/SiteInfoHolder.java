/*
 * Holds a single public, assignable AbstractSiteInfo field and nothing else.
 */
package com.baidu.searchbox.push;

import com.baidu.searchbox.subscribes.AbstractSiteInfo;

public class SiteInfoHolder {
    public AbstractSiteInfo siteInfo;
}
