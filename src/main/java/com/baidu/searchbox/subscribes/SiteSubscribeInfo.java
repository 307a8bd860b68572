package com.baidu.searchbox.subscribes;

/**
 * Adds a uid, a last-update time and a local type to AbstractSiteInfo.
 */
public class SiteSubscribeInfo extends AbstractSiteInfo {
    private long lastUpdate;
    private int localType;
    private String mUid;
    private String mDetail;
    
    public void setUid(String uid) {
        mUid = uid;
    }
    
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    /** The service account's page, the site's url. */
    public void setPaUrl(String url) {
        setUrl(url);
    }

    /** Whether the account's messages are pushed, the site's message switch. */
    public void setAcceptPush(boolean accept) {
        setPushEnabled(accept);
    }

    public void setDetail(String detail) {
        mDetail = detail;
    }
}
