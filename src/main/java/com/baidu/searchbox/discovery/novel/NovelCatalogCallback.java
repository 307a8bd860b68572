/*
 * Walks a loaded catalog in index order and builds one NovelCatalogItem per non-null entry,
 * copying the chapter id, title and free flag. Optional cid and start and end offsets are read
 * from the entry's JSON extra info. The finished list and the bookmarks flag are stored on the
 * activity before a STATE_NORMAL message is sent. A null catalog or an onError call sends
 * STATE_ERROR instead and leaves the stored list untouched.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.readersdk.Catalog;
import com.baidu.android.readersdk.CatalogItem;
import com.baidu.searchbox.story.DataServiceCallbackImpl;
import com.baidu.searchbox.story.NovelUtility;
import com.baidu.searchbox.story.data.NovelCatalogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a loaded reader catalog into NovelCatalogItem entries and reports the outcome to the
 * activity's state handler.
 */
class NovelCatalogCallback implements DataServiceCallbackImpl.CatalogCallback {
    final DiscoveryNovelDetailActivity activity;

    NovelCatalogCallback(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCatalogLoaded(Catalog catalog) {
        if (catalog != null) {
            // Items keep catalog order, and null entries are skipped, so the list can be shorter
            // than catalog.length().
            List<NovelCatalogItem> items = new ArrayList<NovelCatalogItem>();
            for (int catalogIndex = 0; catalogIndex < catalog.length(); catalogIndex++) {
                CatalogItem catalogItem = catalog.getItem(catalogIndex);
                if (catalogItem != null) {
                    NovelCatalogItem item = new NovelCatalogItem();
                    item.setSource(catalogItem.getChapterId());
                    item.setChapterTitle(catalogItem.getChapterTitle());
                    item.setFree(catalogItem.getFree());
                    // Each of cid, startoffset and endoffset is set only when its JSON value is
                    // non-empty; otherwise the item keeps its default for that field.
                    String extraInfo = catalogItem.getExtraInfo();
                    if (!TextUtils.isEmpty(extraInfo)) {
                        //setCid
                        String cid = NovelUtility.getJsonString(extraInfo, "cid");
                        if (!TextUtils.isEmpty(cid)) {
                            item.setCid(cid);
                        }
                        //setContentOffsetStart
                        String startOffset = NovelUtility.getJsonString(extraInfo, "startoffset");
                        if (!TextUtils.isEmpty(startOffset)) {
                            // A non-numeric offset such as "12a" throws NumberFormatException. It
                            // is swallowed, with the stack trace printed only in debug builds, so
                            // the item is still added without that offset.
                            try {
                                item.setContentOffsetStart(Integer
                                        .valueOf(startOffset));
                            } catch (NumberFormatException ex) {
                                if (DiscoveryNovelDetailActivity.DEBUG) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        //setContentOffsetEnd
                        String endOffset = NovelUtility.getJsonString(extraInfo, "endoffset");
                        if (!TextUtils.isEmpty(endOffset)) {
                            try {
                                item.setContentOffsetEnd(Integer.valueOf(endOffset));
                            } catch (NumberFormatException ex) {
                                if (DiscoveryNovelDetailActivity.DEBUG) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    items.add(item);
                }
            }
            // Both fields are set before the message is sent, so the handler's STATE_NORMAL branch
            // sees the new list when it refreshes and counts chapters.
            activity.bookmarksLoaded = true;
            activity.chapterList = items;
            Message msg = Message.obtain();
            msg.what = NovelDetailHandler.STATE_NORMAL;
            activity.stateHandler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.what = NovelDetailHandler.STATE_ERROR;
            activity.stateHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError() {
        Message msg = Message.obtain();
        msg.what = NovelDetailHandler.STATE_ERROR;
        activity.stateHandler.sendMessage(msg);
    }
}
