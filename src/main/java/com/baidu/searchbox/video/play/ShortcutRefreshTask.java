/*
 * Refreshes the film desktop shortcut from the cloud shortcut protocol, and is posted to the UI
 * thread by VideoPlayUtil.addFilmShortcutIfNeeded.
 */
package com.baidu.searchbox.video.play;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.shortcut.CloudShortcutSpUtil;

final class ShortcutRefreshTask implements Runnable {
    @Override
    public void run() {
        CloudShortcutSpUtil.parseDeskIconProtocol(SearchBoxApp.getAppContext(),
                CloudShortcutSpUtil.ShortCutType.FILM,
                CloudShortcutSpUtil.ShortCutStrategy.FUNCTION_USE);
    }
}
