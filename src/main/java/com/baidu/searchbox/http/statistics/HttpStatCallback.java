package com.baidu.searchbox.http.statistics;

/**
 * Receives the finished record of each request of a client (see HttpManager.setListener).
 */
public interface HttpStatCallback {
    /** Records are made only while this is true. */
    boolean isEnabled();

    void onRecord(HttpRecord record);
}
