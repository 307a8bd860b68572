/*
 * Callbacks for plugin install start, completion or failure by source byte, load result and
 * cancellation.
 */
package com.baidu.browser.sailor.webkit.loader;

public interface ZeusLoadCallback {
    void onInstallStart();
    void onInstallDone(byte from, String path);
    void onInstallFailed(byte from);
    void onLoadSuccess();
    void onLoadFailure();
    void onCancel();
}
