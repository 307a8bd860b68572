/*
 * A plain mutable record with a getter and a setter for each of its four fields and a toString
 * that lists them all. It holds no logic and checks no values.
 */
package com.baidu.browser.abblock;

/**
 * One ad-block record: a url whose ads the user blocked, its host, when, and its row id.
 */
public class AdBlockInfo {

    /**
     * Stays 0 until setId is called.
     */
    private long id;

    private long timestamp;

    private String host;

    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // A null host or url prints as the text null instead of failing.
        return "AdBlockInfo{id=" + id + ", timestamp=" + timestamp + ", host=" + host + ", url=" + url + "}";
    }
}
