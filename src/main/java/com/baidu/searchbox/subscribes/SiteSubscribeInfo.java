package com.baidu.searchbox.subscribes;

/**
 * Adds a uid, a last-update time and a local type to AbstractSiteInfo.
 */
public class SiteSubscribeInfo extends AbstractSiteInfo {
    private long lastUpdate;
    private int localType;
    private String mUid;
    
    public void setUid(String uid) {
        mUid = uid;
    }
    
    public void setLastUpdate(long quest) {
        lastUpdate = quest;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }
}
