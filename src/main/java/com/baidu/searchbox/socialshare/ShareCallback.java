package com.baidu.searchbox.socialshare;

/**
 * Receives the link that a copy or share step settled on: a short link when one was made,
 * otherwise the long url.
 */
public interface ShareCallback {

    /**
     * @param url the link to copy or share.
     */
    void onComplete(String url);
}
