/*
 * Turns a server chapter reply into a reader Chapter and reports it under loadToken.
 * handleChapterResponse first maps the reply status to early results and may launch an ad
 * activity. It then takes the text from the reply, fetches it from the CDN, or leaves it empty
 * when the native cache is valid. Text is decoded for books whose free flag is "0". When
 * needCatalog is set, a non-empty catalog is also required before success. For CDN replies the
 * shared loader writes a timestamp file after delivery. Network failures and missing replies
 * report failure codes and log a statistics event.
 */
package com.baidu.searchbox.story;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.ext.widget.ToastWidget;
import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.Catalog;
import com.baidu.android.readersdk.CatalogItem;
import com.baidu.android.readersdk.Chapter;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.data.ChapterCatalog;
import com.baidu.searchbox.story.data.ChapterInfo;
import com.baidu.searchbox.story.data.NovelCatalogItem;
import com.baidu.searchbox.story.task.HttpFetcher;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one chapter reply. Every path ends in exactly one notifyLoadDataFinished for loadToken.
 */
class ChapterLoadCallback extends ResponseCallback.ResponseHandler2 {
    final DataServiceCallbackImpl storyLoader;
    final BookInfo bookInfo;
    final long loadToken;
    /**
     * Chapter being requested; only its index and free state are read.
     */
    final Chapter chapter;
    final String chapterCid;
    /**
     * Key for the loader's native cache check and for the timestamp file.
     */
    final String cacheKey;
    /**
     * Passed as the first argument of the built Chapter, in place of the reply's own source.
     */
    final String chapterKey;
    /**
     * When true, success also needs a non-empty catalog in the reply.
     */
    final boolean needCatalog;
    final String catalogName;

    ChapterLoadCallback(DataServiceCallbackImpl loader, BookInfo book, long token, Chapter chapterHolder, String cid, String cacheTag, String sourceUrl, boolean requestCatalog, String catalogTitle) {
        this.storyLoader = loader;
        this.bookInfo = book;
        this.loadToken = token;
        this.chapter = chapterHolder;
        this.chapterCid = cid;
        this.cacheKey = cacheTag;
        this.chapterKey = sourceUrl;
        this.needCatalog = requestCatalog;
        this.catalogName = catalogTitle;
    }

    @Override
    public void handleResponse(int status, List list, Object obj) {
        handleChapterResponse(status, list, (ChapterInfo) obj);
    }

    @Override
    public void handleNetException(int status) {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onOnlineResourceRefreshing handleNetException status: " + status);
        }
        // Status -2 for a book whose free flag is "1" reports code 2; every other network failure
        // reports code 1.
        if (status == -2 && TextUtils.equals(bookInfo.getFree(), "1")) {
            ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 2);
        } else {
            ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 1);
        }
        if (storyLoader.mContext != null) {
            String errorMessage = "novel_unexpectation: load organized chapter error : net exception " + status;
            StatisticsHelper.onEvent(storyLoader.mContext, "018511", errorMessage);
        }
    }

    @Override
    public void handleNoResponse(int status, List list) {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onOnlineResourceRefreshing handleNoResponse status: " + status);
        }
        ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 1);
        if (storyLoader.mContext != null) {
            String errorMessage = "novel_unexpectation: load organized chapter error : no response";
            StatisticsHelper.onEvent(storyLoader.mContext, "018511", errorMessage);
        }
    }

    public void handleChapterResponse(int status, List<RequestParam<String>> extra, ChapterInfo data) {
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onOnlineResourceRefreshing handleResponse status: " + status);
        }
        if (data != null) {
            if (DataServiceCallbackImpl.DEBUG) {
                Log.d("DataServiceCallbackImpl", "chapter title : " + data.getTitle() + "  chapter status : " + data.getStatus());
            }
            if (DataServiceCallbackImpl.DEBUG) {
                Log.d("ChapterCacheTimeStamp", "chapter title : " + data.getTitle() + "  chapter status : " + data.getStatus());
            }
            // Statuses other than 100 and 103 are kept only for the chapter the reader currently
            // shows; for any other chapter the data is dropped with code 7. E.g. status 200 for
            // index 5 while index 4 is shown gives 7, not 3.
            if (data.getStatus() != 100 && data.getStatus() != 103) {
                int curIndex = chapter.getChapterIndex();
                if (curIndex != ReaderManager.getInstance(storyLoader.mContext).getCurrentChapterIndex()) {
                    if (DataServiceCallbackImpl.DEBUG) {
                        Log.d("ChapterCacheTimeStamp", "Abandon data because status error and this is not the current chapter");
                    }
                    ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 7);
                    return;
                }
            }
            // Status 200 gives 3, 102 gives 4, 101 gives 5 and 500 gives 1, each returning at
            // once. Statuses 300 and 103 go on to build the chapter, after a toast or a possible
            // ad.
            if (data.getStatus() == 200) {
                ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 3);
                return;
            } else if (data.getStatus() == 102) {
                ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 4);
                return;
            } else if (data.getStatus() == 101) {
                ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 5);
                return;
            } else if (data.getStatus() == 300) {
                ToastWidget payToast = new ToastWidget(storyLoader.mContext);
                payToast.show(R.string.novel_ad_suc);
            } else if (data.getStatus() == 103) {
                // For a chapter other than the current one, diff = index - stored last index. The
                // data is dropped with 7 when there is no stored value (-1), when diff is
                // negative, or when diff reaches the frequency. E.g. stored 3, frequency 5: index
                // 6 (diff 3) is kept, index 8 (diff 5) is dropped.
                int curIndex2 = chapter.getChapterIndex();
                if (curIndex2 != ReaderManager.getInstance(storyLoader.mContext).getCurrentChapterIndex()) {
                    int lastIndex = NovelUtility.getLastValue(bookInfo.getId());
                    int diff = curIndex2 - lastIndex;
                    if ((lastIndex != -1 && diff >= 0) ? diff >= data.getFrequency() : true) {
                        if (DataServiceCallbackImpl.DEBUG) {
                            Log.d("ChapterCacheTimeStamp", "Abandon data because it is an AD chapter and it outranges the scope of ad_freq");
                        }
                        ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 7);
                        return;
                    }
                }
                // An ad needs the current chapter, a hidden menu, a non-zero frequency,
                // updateIfChanged returning true and voice unavailable. Because of &&
                // short-circuiting, updateIfChanged runs only after the first three checks pass
                // and before the voice check.
                boolean needShowAd = curIndex2 == ReaderManager.getInstance(storyLoader.mContext).getCurrentChapterIndex() && !ReaderManager.getInstance(storyLoader.mContext).isMenuShow() && data.getFrequency() != 0 && NovelUtility.updateIfChanged(bookInfo.getId(), curIndex2, data.getFrequency()) && !ReaderManager.getInstance(storyLoader.mContext).isVoiceAvailable();
                if (needShowAd) {
                    Intent adIntent = new Intent(storyLoader.mContext, ReaderAdvertisementActivity.class);
                    adIntent.putExtra("gid", bookInfo.getId());
                    adIntent.putExtra("cid", chapterCid);
                    adIntent.addFlags(268435456);
                    storyLoader.mContext.startActivity(adIntent);
                }
            } else if (data.getStatus() == 500) {
                ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 1);
                return;
            }
            String chapterSource = data.getSource();
            String chapterTitle = data.getTitle();
            boolean useNativeCache = false;
            if (DataServiceCallbackImpl.DEBUG) {
                Log.d("ChapterCacheTimeStamp", "chapter isCDN : " + data.isCdn());
            }
            // content stays empty when the native cache is valid; the use_native_cache flag in the
            // payload then carries that fact.
            String content = "";
            if (!data.isCdn()) {
                content = data.getContent();
            } else if (!storyLoader.isNativeCacheValid(cacheKey, data.getCdnUrl())) {
                if (DataServiceCallbackImpl.DEBUG) {
                    Log.d("ChapterCacheTimeStamp", "Native content cache invalid. Get content from CDN");
                }
                content = HttpFetcher.fetchHex(data.getCdnUrl());
            } else {
                useNativeCache = true;
                if (DataServiceCallbackImpl.DEBUG) {
                    Log.d("ChapterCacheTimeStamp", "Native content cache valid. Use native cache");
                }
            }
            String chapterFreeState = chapter.getFree();
            if (!TextUtils.isEmpty(content)) {
                // Only books whose free flag is "0" are decoded. The emptiness check is repeated
                // after decoding, and a trailing CRLF is added when missing.
                boolean isOnline = TextUtils.equals(bookInfo.getFree(), "0");
                if (isOnline) {
                    content = NovelUtility.decode(content);
                }
                if (!TextUtils.isEmpty(content) && !content.endsWith("\r\n")) {
                    content = content + "\r\n";
                }
            }
            // A missing source or blank title fails with code 1. Empty content alone does not
            // fail, as happens on the native-cache path.
            if (TextUtils.isEmpty(chapterSource) || TextUtils.isEmpty(chapterTitle.trim())) {
                ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 1);
                return;
            }
            // Payload is JSON with use_native_cache and cid; if building it throws, it stays an
            // empty string.
            String extraPayload = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("use_native_cache", useNativeCache);
                jsonObject.put("cid", chapterCid);
                extraPayload = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Chapter chapter2 = new Chapter(chapterKey, chapterTitle, content, extraPayload);
            // Free state comes from the requested chapter, not from the reply.
            chapter2.setFree(chapterFreeState);
            boolean success = true;
            // A required catalog needs at least one non-null item. Here each item's extra info is
            // the bare cid, not the cid and url JSON used by the directory callbacks.
            if (needCatalog) {
                success = false;
                ChapterCatalog catalog = data.getCatalog();
                if (catalog != null) {
                    if (DataServiceCallbackImpl.DEBUG) {
                        Log.d("DataServiceCallbackImpl", "onOnlineResourceRefreshing handleResponse catalogInfo: " + catalog.toString());
                    }
                    List<NovelCatalogItem> itemList = catalog.getItems();
                    if (itemList != null && itemList.size() > 0) {
                        Catalog directoryResult = new Catalog(catalogName, catalog.isStable(), null);
                        for (NovelCatalogItem item : itemList) {
                            if (item != null) {
                                if (DataServiceCallbackImpl.DEBUG) {
                                    Log.d("DataServiceCallbackImpl", "catalog item: " + item.toString());
                                }
                                CatalogItem catalogItem = new CatalogItem(item.getSource(), item.getChapterTitle(), item.getCid(), 1);
                                catalogItem.setFree(item.getFree());
                                directoryResult.addItem(catalogItem);
                            }
                        }
                        if (directoryResult.length() > 0) {
                            chapter2.setCatalog(directoryResult);
                            success = true;
                        }
                    }
                }
            }
            // Delivery with code 0 comes first. For CDN replies the timestamp, built from the
            // expire time and CDN url, is then written under cacheKey, including when the native
            // cache was used.
            if (success) {
                ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 0, chapter2);
                if (data.isCdn()) {
                    String timestamp = storyLoader.buildTimestampJson(data.getExpireTime(), data.getCdnUrl());
                    storyLoader.writeTimestampFile(timestamp, cacheKey);
                    return;
                }
                return;
            }
        }
        // Reached on a null reply, or when a required catalog was missing or empty.
        ReaderManager.getInstance(storyLoader.mContext).notifyLoadDataFinished(loadToken, 1);
    }
}
