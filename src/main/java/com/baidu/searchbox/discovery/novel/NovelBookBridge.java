/*
 * Handles JSON argument strings for three novel actions: opening the reader for a book, reporting
 * a book's reading state as JSON, and starting one of four novel sub-page activities. openReader
 * merges the arguments with any stored online book record, hands a new record to the download
 * store, builds a NovelBookInfo and starts the reader. readInfo reads the same store by gid, and
 * openSubPage maps a page type to an activity and forwards the request details as extras.
 * Malformed JSON or a missing required key yields false or the empty-info JSON rather than an
 * exception.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.readersdk.ReaderManager;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.NovelBookInfo;
import com.baidu.searchbox.story.data.OnlineBookInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelBookBridge {
    /**
     * Used for store lookups, starting activities and statistics; whether it is an Activity
     * changes openSubPage's intent flags and whether openReader records its event.
     */
    private Context mContext;
    
    public NovelBookBridge(Context context) {
        mContext = context;
    }
    
    /**
     * Returns false for empty input, invalid JSON, a missing gid or name, or a gid that is not a
     * long; otherwise it starts the reader and returns true.
     */
    public boolean openReader(final String args) {
        if (TextUtils.isEmpty(args))
            return false;
        
        try {
            JSONObject argsJson = new JSONObject(args);
            String gid = argsJson.getString("gid");
            long bookId = -1;
            try {
                // For example, gid "123" gives 123, while "12a" makes the method return false.
                bookId = Long.parseLong(gid);
            } catch (NumberFormatException e) {
                return false;
            }
            
            String name = argsJson.getString("name");
            // The remaining fields are optional and become empty strings when absent.
            String author = argsJson.optString("author");
            String image = argsJson.optString("image");
            String latestChapter = argsJson.optString("newchapter");
            String src = argsJson.optString("ctsrc");
            String novelSrc = argsJson.optString("cpsrc");
            String chapterId = argsJson.optString("cid");
            // Only islastchapter equal to 1 sets gotoLast; a missing key reads as 0 and gives
            // false.
            boolean gotoLast = (argsJson.optInt("islastchapter") == 1);

            String downloadInfo = argsJson.optString("downloadinfo");
            // 抽取card信息
            String card = "";
            if (!TextUtils.isEmpty(downloadInfo)) {
                try {
                    // Parse failures are printed and leave card empty; a parsed intent without the
                    // card extra makes card null.
                    Intent intent = Intent.parseUri(downloadInfo, 0);
                    if (intent != null) {
                        card = intent.getStringExtra("card");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            // free defaults to "1"; only an explicit "0" changes it.
            String free = "1";
            String freeStr = argsJson.optString("free");
            if (TextUtils.equals(freeStr, "0")) {
                free = "0";
            }
            
            SearchBoxDownloadManager dlManager = SearchBoxDownloadManager.getInstance(mContext);
            OnlineBookInfo bookInfo = dlManager.getOnlineBookInfo(bookId);
            // Type 2 and a null read position are used unless a stored record exists, in which
            // case its type and position carry over.
            int type = 2;
            String readPos = null;
            if (bookInfo != null) {
                type = bookInfo.getType();
                readPos = bookInfo.getReadPosition();
            }
            // A fresh record replaces the looked-up one, so only the type and read position
            // survive from it.
            bookInfo = new OnlineBookInfo();
            bookInfo.setGid(bookId);
            bookInfo.setNovelName(name);
            bookInfo.setLatestChapter(latestChapter);
            bookInfo.setNovelSrc(novelSrc);
            bookInfo.setUrl(image);
            bookInfo.setDownloadInfo(downloadInfo);
            bookInfo.setFree(free);
            
            SearchBoxDownloadControl dlControl = SearchBoxDownloadControl.getInstance(mContext);
            dlControl.insertBookIfAbsent(bookInfo);
            
            NovelBookInfo novelInfo = new NovelBookInfo(
                    gid, name, type, free, readPos, src, novelSrc, chapterId, src, author, image, latestChapter, 0L);
            novelInfo.setCardInfo(card);
            novelInfo.setDownloadInfo(downloadInfo);
            novelInfo.setGotoLast(gotoLast);
            // Encoded after the card, download info and gotoLast are set, so the JSON includes
            // them.
            novelInfo.setExtraInfo(novelInfo.encodeToJson());
            
            ReaderManager rdManager = ReaderManager.getInstance(mContext);
            rdManager.startReader(novelInfo);
            
            // This event is recorded only when the bridge runs on the detail activity.
            if (mContext instanceof DiscoveryNovelDetailActivity) {
                StatisticsHelper.onEvent(mContext, "015515");
            }
            
            // One specific from value records an event with value "0" here and "1" in openSubPage.
            String from = argsJson.optString("from");
            if (TextUtils.equals(from, "tieba")) {
                StatisticsHelper.onEventWithValue(mContext, "015313", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns JSON with read, curentChapter and follow keys, or buildEmptyInfo's defaults for
     * empty input, bad JSON, a bad gid or a book missing from the store.
     */
    public String readInfo(final String args) {
        String readInfo = null;
        if (TextUtils.isEmpty(args))
            return buildEmptyInfo();
        
        try {
            JSONObject argsJson = new JSONObject(args);
            String gid = argsJson.getString("gid");
            // isDigitsOnly rejects signs, so negative ids never reach the lookup. An empty gid
            // passes this check but fails parseLong, as does a twenty-digit gid that overflows a
            // long.
            if (!TextUtils.isDigitsOnly(gid))
                return buildEmptyInfo();
            
            long bookId = -1;
            try {
                bookId = Long.parseLong(gid);
            } catch (NumberFormatException e) {
                return buildEmptyInfo();
            }
            
            SearchBoxDownloadManager dlManager = SearchBoxDownloadManager.getInstance(mContext);
            OnlineBookInfo bookInfo = dlManager.getOnlineBookInfo(bookId);
            if (bookInfo == null)
                return buildEmptyInfo();
            
            JSONObject infoJson = new JSONObject();
            String currentChapter = bookInfo.getCurrentChapter();
            // read is 0 only for a negative read progress, and 1 for a progress of zero or above.
            int read = 1;
            if (bookInfo.getReadProgress() < 0) {
                read = 0;
            }
            
            // follow is "1" for stored types 0 and 1, and "0" for any other type, such as
            // openReader's default of 2.
            String follow = "0";
            if (bookInfo.getType() == 1 ||
                    bookInfo.getType() == 0) {
                follow = "1";
            }
            
            infoJson.put("read", read);
            infoJson.put("curentChapter", currentChapter);
            infoJson.put("follow", follow);
            readInfo = infoJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return buildEmptyInfo();
        }
        return readInfo;
    }
    
    /**
     * Default reply with read and follow "0" and an empty chapter, using the same key spelling as
     * readInfo; it is "" only if building the JSON fails.
     */
    private String buildEmptyInfo() {
        String emptyInfo = "";
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("read", "0");
            infoJson.put("follow", "0");
            infoJson.put("curentChapter", "");
            emptyInfo = infoJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emptyInfo;
    }

    /**
     * Returns false on empty input, invalid JSON, a missing url, method, args, title or needParams
     * key, an empty url, or an unknown pagetype; it returns true after starting the activity.
     */
    public boolean openSubPage(final String args) {
        if (TextUtils.isEmpty(args))
            return false;
        
        try {
            JSONObject argsJson = new JSONObject(args);
            String url = argsJson.getString("url");
            if (TextUtils.isEmpty(url))
                return false;
            
            String method = argsJson.getString("method");
            String postData = argsJson.getString("args");
            String title = argsJson.getString("title");
            String needParams = argsJson.getString("needParams");

            String pageType = argsJson.optString("pagetype");
            Intent intent = null;

            // Page types "0" to "3" select the second-level, detail, search-result and special
            // activities in that order.
            if (TextUtils.equals(pageType, "0")) {
                intent = new Intent(mContext, DiscoveryNovelSecondActivity.class);
            } else if (TextUtils.equals(pageType, "1")) {
                intent = new Intent(mContext, DiscoveryNovelDetailActivity.class);
            } else if (TextUtils.equals(pageType, "2")) {
                intent = new Intent(mContext, DiscoveryNovelSearchResultActivity.class);
            } else if (TextUtils.equals(pageType, "3")) {
                intent = new Intent(mContext, DiscoveryNovelSpecialActivity.class);
            } else {
                return false;
            }

            intent.putExtra("key_request_url", url);
            intent.putExtra("key_request_method", method);
            intent.putExtra("key_request_postdata", postData);
            intent.putExtra("key_novel_title", title);
            // needParams is sent as a boolean that is true only for "1".
            intent.putExtra("key_need_params", TextUtils.equals(needParams, "1"));

            // CLEAR_TOP brings an existing instance of the target forward by closing the
            // activities above it in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A non-Activity context has no task of its own, so startActivity needs NEW_TASK in
            // that case.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            
            mContext.startActivity(intent);

            String from = argsJson.optString("from");
            if (TextUtils.equals(from, "tieba")) {
                StatisticsHelper.onEventWithValue(mContext, "015313", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    
        return true;
    }
}
