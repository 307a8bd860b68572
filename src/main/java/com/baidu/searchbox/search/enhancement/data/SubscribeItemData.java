/*
 * Describes one subscription entry shown in a list: its title, the CuidSiteInfo it refers to, its
 * position and a status value. Unlike most of the data types here it does not extend
 * IEnhancementData, so it carries no priority.
 */
package com.baidu.searchbox.search.enhancement.data;

import com.baidu.searchbox.subscribes.CuidSiteInfo;

public class SubscribeItemData{
    private int mStatus,position;
    private CuidSiteInfo subscribe;
    private String mTitle;

    public int getStatus() {
        return mStatus;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSubscribe(CuidSiteInfo subscribe) {
        this.subscribe = subscribe;
    }

    public CuidSiteInfo getSubscribe() {
        return subscribe;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int mPosition) {
        this.position = mPosition;
    }
}
