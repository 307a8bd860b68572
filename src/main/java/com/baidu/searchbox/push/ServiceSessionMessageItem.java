/*
 * Message list item for a service session, of type 7, built from the session's last-message JSON;
 * a paId of -1 means unset.
 */
package com.baidu.searchbox.push;

public class ServiceSessionMessageItem extends MyMessageItem {
    public String appId = null;
    public long paId = -1;
    public String url;
    public String unreadText = null;
    public int o2oFlag;
    public String paUrl = null;
    public int mOpenType;
    public String mScheme;

    public ServiceSessionMessageItem() {
        this.type = 7;
    }
}
