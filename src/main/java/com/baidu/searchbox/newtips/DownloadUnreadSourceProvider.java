/*
 * Supplies a tip source whose count is the download manager's new total count, read on each call,
 * and which never supplies text.
 */
package com.baidu.searchbox.newtips;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;

final class DownloadUnreadSourceProvider implements NewTipsSourceProvider {
    @Override
    public int getCount() {
        return SearchBoxDownloadManager.getInstance(AppRuntime.getAppContext()).getNewTotalCount();
    }

    @Override
    public String getText() {
        // Null means this source shows a count only.
        return null;
    }
}
