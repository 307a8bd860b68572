/*
 * Wraps one public, mutable AbstractSiteInfo reference with no other state.
 */
package com.baidu.searchbox.push;

import com.baidu.searchbox.subscribes.AbstractSiteInfo;

public class SiteInfoCarrier {
    public AbstractSiteInfo siteInfo;
}
