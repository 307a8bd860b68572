/*
 * Common shape of a monitor record: a numeric type, a page URL and a string payload.
 */
package com.baidu.browser.sailor.platform.monitor;

public interface MonitorRecord {
    
    public int getType();
    
    public String getUrl();
    
    public String getData();
}
