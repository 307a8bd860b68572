/*
 * Holds the URLs seen for one host in insertion order, oldest first, together with the timestamp
 * used to order records. HostRecordCallback appends and trims the URLs, and compareTimestamp
 * orders records by time, oldest first.
 */
package com.baidu.browser.abblock;

import java.util.ArrayDeque;

public class HostRecord implements Comparable<HostRecord> {

    private ArrayDeque<String> urls;
    private String host;
    private long timestamp;

    public HostRecord(){
        urls = new ArrayDeque<>();
    }

    @Override
    public int compareTo(HostRecord another) {
        return compareTimestamp(another);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public ArrayDeque<String> getUrls() {
        return urls;
    }

    public void addUrl(String url){
        urls.add(url);
    }

    public void removeOldestUrl(){
        // ArrayDeque throws NoSuchElementException here when the deque is empty.
        urls.removeFirst();
    }

    public String getOldestUrl(){
        return urls.getFirst();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int compareTimestamp(HostRecord another){
        // Uses the sign of the long difference instead of casting it to int, so 5,000,000,000
        // against 0 gives 1 rather than an overflowed value.
        long time = getTimestamp() - another.getTimestamp();
        return time > 0 ? 1 : (time < 0 ? -1 : 0);
    }

}
