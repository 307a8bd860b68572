/*
 * Stand-in for the browser kernel's network library (com.baidu.browser.net), an outside SDK that is
 * not rebuilt here.
 */
package com.baidu.browser.net;

/**
 * Gets the events of the downloads of a {@link BdNet}: the received bytes, then the completion or
 * the error of each task.
 */
public interface BdNetListener {

    void onNetStateChanged(BdNet net, BdNetTask task, BdNet.NetState state, int progress);

    void onNetReceiveData(BdNet net, BdNetTask task, byte[] data, int length);

    void onNetResponseCode(BdNet net, BdNetTask task, int responseCode);

    void onNetReceiveHeaders(BdNet net, BdNetTask task);

    boolean onNetRedirect(BdNet net, BdNetTask task, int responseCode);

    void onNetUploadData(BdNet net, BdNetTask task, int uploaded, int total);

    void onNetDownloadComplete(BdNet net);

    void onNetDownloadError(BdNet net, BdNetTask task, BdNet.NetError error, int responseCode);

    void onNetTaskStart(BdNet net, BdNetTask task);

    void onNetTaskComplete(BdNet net, BdNetTask task);

    void onNetUploadComplete(BdNet net, BdNetTask task);
}
