/*
 * Supplies a tip source whose count is the download manager's unfinished download count, fetched
 * fresh on every call; its text is always null.
 */
package com.baidu.searchbox.newtips;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;

final class DownloadingSourceProvider implements NewTipsSourceProvider {
    @Override
    public int getCount() {
        return SearchBoxDownloadManager.getInstance(AppRuntime.getAppContext())
                .getUnfinishedDownloadCount();
    }
    
    @Override
    public String getText() {
        return null;
    }
}
