/*
 * Applies selection and open events from bookshelf item views to the owning bookshelf fragment.
 * Checking and unchecking edit the fragment's map of checked books and its select-all flag, then
 * report the change to the home listener. Opening looks the book up in the fragment's full list,
 * picks the third-party, offline or online reader, and clears the item's float mark if one is set.
 */
package com.baidu.searchbox.discovery.novel.tab;

import com.baidu.searchbox.database.NewTipAlertDBControl;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.discovery.novel.NovelBookShelfItemInfo;
import com.baidu.searchbox.discovery.novel.NovelBookShelfItemView;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.data.BaseBookInfo;
import com.baidu.searchbox.story.data.OnlineBookInfo;
import com.baidu.searchbox.story.data.StoryItem;

class NovelBookShelfItemListener implements NovelBookShelfItemView.SelectListener {
    final NovelBookShelfFragment fragment;

    NovelBookShelfItemListener(NovelBookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChecked(final long gid, final long downloadId, final boolean isChecked, boolean checkExit) {
        boolean needRefresh = true;
        // With checkExit set, the map is emptied before this event is applied, so the event starts
        // a fresh selection.
        if (checkExit) {
            fragment.mCheckedItems.clear();
        }
        if (isChecked) {
            // A gid that is already checked returns here, so a repeated check changes nothing and
            // never reaches the home listener.
            if (fragment.mCheckedItems.containsKey(gid)) {
                return;
            }
            fragment.mCheckedItems.put(gid, fragment.new CheckedBookInfo(gid, downloadId));
            // When the checked count matches the adapter's item count, everything is selected. For
            // example, checking the third of three books turns on select-all, and needRefresh goes
            // to the home listener as false.
            if (fragment.mCheckedItems.size() == fragment.mAdapter.getItems().size()) {
                fragment.mSelectAll = true;
                needRefresh = false;
            }
        } else {
            if (fragment.mCheckedItems.containsKey(gid)) {
                // Unchecking a checked book ends select-all, and the adapter redraws only if the
                // flag was on. A gid missing from the map changes nothing here but is still
                // reported below.
                if (fragment.mSelectAll) {
                    fragment.mSelectAll = false;
                    fragment.mAdapter.notifyDataSetChanged();
                }
                fragment.mCheckedItems.remove(gid);
            }
        }
        if (fragment.mHomeListener != null) {
            fragment.mHomeListener.onTabStateUpdate(gid, downloadId, isChecked, checkExit, needRefresh);
        }
        // Any selection change made during a pull refresh turns pull refresh off for the list.
        if (fragment.mPullRefreshListView.isPullRefreshing()) {
            fragment.mPullRefreshListView.setPullRefreshEnabled(false);
        }
    }

    @Override
    public void onItemOpen(final long gid) {
        // A gid of 0 is ignored entirely.
        if (gid != 0) {
            StatisticsHelper.onEvent(fragment.mContext, "015518");
            for (NovelBookShelfItemInfo item : fragment.mAllBooks) {
                if (item.getGid() == gid) {
                    // Content type 2 goes to the third-party reader. Other books are resolved
                    // through the download manager: a StoryItem result opens offline, and anything
                    // else opens as an online book.
                    if (2 == item.getContentType()) {
                        fragment.openThirdPartyNovel(gid);
                    } else {
                        BaseBookInfo baseBook = SearchBoxDownloadManager.getInstance(fragment.mContext).queryFactBookInfoByGid(item.getGid(), item.getDownloadId(), item.getReadType());
                        if (baseBook instanceof StoryItem) {
                            // The book path comes from the first offline book with the same gid.
                            // If no offline book matches, the path is left as returned.
                            for (StoryItem offlineBook : fragment.mOfflineBooks) {
                                if (offlineBook.getGid() == baseBook.getGid()) {
                                    baseBook.setBookPath(offlineBook.getBookPath());
                                    break;
                                }
                            }
                            fragment.openOfflineNovel((StoryItem) baseBook);
                        } else {
                            fragment.openOnlineNovel((OnlineBookInfo) baseBook);
                        }
                    }
                    break;
                }
            }
            // Opening a book whose float mark is set clears the mark and stores the book with
            // needNew 0. Any pending update-time text for the gid moves into the new-tip alerts
            // and is removed from the map, so it is added once.
            if (fragment.mAdapter.getItems().get(fragment.findPositionByGid(gid)).getNeedFloat()) {
                fragment.mAdapter.getItems().get(fragment.findPositionByGid(gid)).setNeedFloat(false);
                fragment.mAdapter.notifyDataSetChanged();
                OnlineBookInfo bookInfo = new OnlineBookInfo();
                bookInfo.setNeedNew(0);
                bookInfo.setGid(gid);
                SearchBoxDownloadControl.getInstance(fragment.mContext).saveBookAsOnline(bookInfo);
                if (fragment.mUpdateTimeTexts != null && fragment.mUpdateTimeTexts.size() > 0 && fragment.mUpdateTimeTexts.containsKey(gid)) {

                    NewTipAlertDBControl.getInstance(fragment.mContext).addNewTipAlert(fragment.mUpdateTimeTexts.get(gid));
                    fragment.mUpdateTimeTexts.remove(gid);
                }
            }
        }
    }
}
