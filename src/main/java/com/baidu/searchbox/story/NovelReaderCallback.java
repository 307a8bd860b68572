/*
 * Supplies the host-app behaviour the reader SDK calls back into: restoring and saving reading
 * positions through the download database, deciding whether leaving the reader opens an
 * add-to-shelf dialog, opening the novel detail page, sending error reports, building the
 * last-page view and footer-menu rules, and driving text-to-speech playback. Reading positions
 * travel as strings of the form rps:<chapterIndex>_<offset>, which saveReadProgress writes and
 * loadReadProgress parses back. Speech playback shares playId, lastPlayText, currentBookInfo,
 * currentBookData and playStatus across onPlayTxt, the pause, refresh and cancel handlers and the
 * ongoing notification. The notification's play and close buttons broadcast actions to the
 * receiver that onCreate registers and onDestroy removes.
 */
package com.baidu.searchbox.story;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;
import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.Chapter;
import com.baidu.android.readersdk.ReaderManagerCallback;
import com.baidu.android.readersdk.view.ReaderMenu;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.card.config.SharedPrefsCache;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;
import com.baidu.searchbox.discovery.novel.ReaderMenuManager;
import com.baidu.searchbox.discovery.novel.view.lastpage.LastPageContentView;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.plugins.utils.PluginInvokeUtils;
import com.baidu.searchbox.tts.TtsPluginInvoker;
import com.baidu.searchbox.speech.TtsPlayListener;
import com.baidu.searchbox.story.data.BaseBookInfo;
import com.baidu.searchbox.story.data.OfflineUrlInfo;
import com.baidu.searchbox.story.data.OnlineBookInfo;
import com.baidu.searchbox.story.task.ErrorReportTask;
import com.baidu.searchbox.util.FastSearchUtils;
import com.baidu.searchbox.util.Utility;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Novel SDK动态加载时存在的业务依赖具体实现
 */

public class NovelReaderCallback implements ReaderManagerCallback {
    /**
     * Follows the global debug flag, since the & true leaves its value unchanged;
     * ErrorReportResponseHandler also reads it to gate its logging.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    /**
     * Built once, when the class loads, from the configured novel host; onGotoNovelDetail posts to
     * this URL.
     */
    protected static final String novelDetailUrl = SearchBoxConfig.getBoxNovelUrl() + "/detail?action=novel&type=detail";

    /**
     * Set to the application context in the constructor, so every activity started from it needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    Context mContext;

    /**
     * Book from the latest onPlayTxt call; pause and refresh do nothing while this is null.
     */
    BookInfo currentBookInfo = null;

    /**
     * Database record of the book whose notification was last requested; showPlayNotification
     * compares its cover URL to decide whether to rebuild the notification.
     */
    private BaseBookInfo currentBookData = null;

    /**
     * Id of the current speech playback, written by both syncPlayId and onPlayTxt.
     */
    long playId;
    /**
     * Last non-null look-ahead text handed to the speech engine; when the same text arrives again
     * it is replaced by an empty string. onDestroy resets it.
     */
    String lastPlayText = "";
    /**
     * Status last shown in the notification: 3 while playing, 1 after a pause or refresh. It
     * starts at 0, so the first showPlayNotification call always counts as a status change.
     */
    private int playStatus;
    /**
     * Non-null only between registerReceiver and unregisterReceiver.
     */
    private BroadcastReceiver controlReceiver;
    private ReadProgressUpdater readProgressUpdater;

    public NovelReaderCallback(Context context) {
        mContext=context.getApplicationContext();
        readProgressUpdater = new ReadProgressUpdater();
    }

    /**
     * Fills in the saved chapter index and offset for book types 1 to 3 whose id parses as a
     * positive gid, reading them from the viewposition column of that novel's download row. For
     * example, a stored rps:12_3456 sets chapter index 12 and offset "3456". When the query
     * returns no rows, the book is inserted as an online record of type 2, built from its
     * extra-info JSON. Any failure leaves bookInfo unchanged, and the same object is returned.
     */
    @Override
    public BookInfo loadReadProgress(BookInfo bookInfo) {
        if (bookInfo != null) {
            String id = bookInfo.getId();
            if (!TextUtils.isEmpty(id) && (bookInfo.getType() == 1
                    || bookInfo.getType() == 2 || bookInfo.getType() == 3)) {
                long gid = -1;
                try {
                    // A non-numeric id leaves gid at -1, which skips the database lookup.
                    gid = Long.valueOf(id);
                } catch (NumberFormatException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
                // Zero and negative ids are skipped, just like ids that fail to parse.
                if (gid > 0) {
                    Cursor cursor = null;
                    try {
                        cursor = SearchBoxDownloadControl.getInstance(mContext).queryNovelByGid(gid);
                        // Only the first matching row is read.
                        if (cursor != null && cursor.moveToFirst()) {
                            int posIndex = cursor.getColumnIndex(SearchBoxDownloadControl.SearchBoxDownloadTable.viewposition.name());
                            if (posIndex >= 0) {
                                String positionString = cursor.getString(posIndex);
                                // Only positions in the rps: format written by saveReadProgress
                                // are accepted.
                                if (!TextUtils.isEmpty(positionString) && positionString.startsWith("rps:")) {
                                    String[] tempPos = positionString.substring("rps:".length()).split("_");
                                    // Exactly two parts are required; an offset that contains '_'
                                    // splits into more parts and the position is ignored.
                                    if (tempPos != null && tempPos.length == 2) {
                                        int chapterIndex = -1;
                                        String chapterOffset = null;
                                        try {
                                            // A non-integer index keeps -1, so nothing is applied;
                                            // the offset stays a string and is passed through
                                            // unparsed.
                                            chapterIndex = Integer.valueOf(tempPos[0]);
                                            chapterOffset = tempPos[1];
                                        } catch (NumberFormatException e) {
                                            if (DEBUG) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (chapterIndex >= 0 && !TextUtils.isEmpty(chapterOffset)) {
                                            bookInfo.setChapterIndex(chapterIndex);
                                            bookInfo.setChapterOffset(chapterOffset);
                                        }
                                    }
                                }
                            }
                        }
                        //如果本地不存在书loadread，那么就入库。
                        if (cursor != null && cursor.getCount() == 0) {
                            // Reached only when the query returned a cursor with zero rows; a null
                            // cursor skips the insert. The name, latest chapter, source, cover,
                            // download info and author come from the decoded extra info.
                            NovelBookInfo  novelInfo = new NovelBookInfo(id, bookInfo.getDisplayName(), 1, null, bookInfo.getChapterId());
                            novelInfo.decodeFromJson(bookInfo.getExtraInfo());
                            OnlineBookInfo bookInfoData =   new OnlineBookInfo();
                            bookInfoData.setGid(gid);
                            bookInfoData.setNovelName(bookInfo.getDisplayName());
                            bookInfoData.setLatestChapter(novelInfo.getLastChapter());
                            bookInfoData.setNovelSrc(novelInfo.getDirectoryId());
                            bookInfoData.setUrl(novelInfo.getCoverImageUrl());
                            bookInfoData.setDownloadInfo(novelInfo.getDownloadInfo());
                            bookInfoData.setAuthor(novelInfo.getAuthor());
                            bookInfoData.setType(2);
                            SearchBoxDownloadControl.getInstance(mContext).insertBookIfAbsent(bookInfoData);
                        }

                    } catch (Exception e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                        //do nothing. if error occurs, we have no read record.
                    } finally {
                        // Runs whether parsing or insertion threw, so the cursor is always
                        // released; a failure while closing is only logged.
                        try {
                            if (cursor != null) {
                                cursor.close();
                            }
                        } catch (Exception e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        }
        return bookInfo;
    }

    /**
     * Hands the progress to ReadProgressUpdater as intent extras instead of writing to the
     * database here. The position is encoded as rps:<chapterIndex>_<chapterOffset>; for example,
     * chapter 12 at offset 3456 becomes rps:12_3456, which loadReadProgress parses back. A null
     * bookInfo is ignored.
     */
    @Override
    public void saveReadProgress(BookInfo bookInfo) {
        if (bookInfo != null) {
            Intent intent = new Intent(mContext, UpdateStoryProgressReceiver.class);
            intent.putExtra("book_info_current_chapter", bookInfo.getCurrentChapterName());
            intent.putExtra("book_info_id", bookInfo.getId());
            intent.putExtra("book_info_read_progress", bookInfo.getPercentage());
            intent.putExtra("book_info_read_position", "rps:" + bookInfo.getChapterIndex() + "_" + bookInfo.getChapterOffset());
            intent.putExtra("book_info_type", bookInfo.getType());
            intent.putExtra("book_info_current_chapter_type", bookInfo.getCurrentChapterType());
            readProgressUpdater.updateReadProgress(mContext, intent);
        }

    }

    /**
     * Returns true only when the book's decoded type is 2, after launching the add-to-shelf dialog
     * with the book and the init flag. For any other type it broadcasts a follow update without
     * adding to the shelf and returns false. A context that is not an Activity, or a null book,
     * returns false without any broadcast.
     */
    @Override
    public boolean interceptReaderExit(Context ctx, final BookInfo bookInfo, boolean isBookInit) {
        if (ctx == null || !(ctx instanceof Activity) || bookInfo == null) {
            return false;
        }
        NovelBookInfo novelBookInfo = new NovelBookInfo(bookInfo);
        novelBookInfo.decodeFromJson(bookInfo.getExtraInfo());
        if (novelBookInfo.getBookType() == 2) {
            Intent intent = new Intent(ctx, NovelAddToShelfDialogActivity.class);
            intent.putExtra("bookinfo", bookInfo);
            intent.putExtra("is_book_inited", isBookInit);
            Utility.startActivitySafely(ctx, intent);
            return true;
        }
        sendFollowUpdate(ctx, novelBookInfo, false, isBookInit);

        return false;
    }
    /**
     * Treats a null activity the same as one that is finishing.
     */
    private boolean isFinished(Activity activity) {
        return (activity == null || activity.isFinishing());
    }

    /**
     * Skipped unless the context is a live Activity. setPackage limits the broadcast to this app's
     * own package, and the extras include the current time.
     */
    private void sendFollowUpdate(Context context, BookInfo item, boolean addBookshelf, boolean read) {
        if (!(context instanceof Activity) || isFinished((Activity) context)) {
            return;
        }
        Intent intent = new Intent("com.baidu.searchbox.discovery.novel.ACTION_NOVEL_FOLLOW_UPDATE");
        intent.putExtra("key_novel_info", item);
        intent.putExtra("key_novel_add_bookshelf", addBookshelf);
        intent.putExtra("key_novel_read", read);
        intent.putExtra("key_timestamp", System.currentTimeMillis());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }


    @Override
    public ReaderMenu initMenu(BookInfo info) {
        return ReaderMenuManager.getInstance(mContext).getReaderMenu(info);
    }
    
    @Override
    public boolean onReachBookStart(Context ctx, BookInfo bookInfo) {
        return false;
    }

    @Override
    public boolean onReachBookEnd(Context ctx, BookInfo bookInfo) {
        return false;
    }

    /**
     * Opens the detail page as a POST to novelDetailUrl whose body is data= followed by a JSON
     * object; for example, id "42" gives data={"gid":"42","fromaction":"reader"}. The book's
     * display name becomes the page title, and a null item is ignored.
     */
    @Override
    public void onGotoNovelDetail(BookInfo item) {
        if (item != null) {
            Intent intent = new Intent(mContext, DiscoveryNovelDetailActivity.class);
            JSONObject jo = new JSONObject();
            try {
                jo.put("gid", item.getId());
                jo.put("fromaction", "reader");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String postData = "data=" + jo.toString();
            String displayName = item.getDisplayName();

            intent.putExtra("key_request_url", novelDetailUrl);
            intent.putExtra("key_request_method", "post");
            intent.putExtra("key_request_postdata", postData);
            intent.putExtra("key_novel_title", displayName);
            intent.putExtra("key_need_params", true);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Because mContext is the application context, NEW_TASK is added here for the launch
            // to work.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
        
    }

    /**
     * Decodes the book's extra info and starts ErrorReportTask with an ErrorReportResponseHandler
     * as its callback. The "sent" toast is shown whatever the report's result turns out to be.
     * Nothing happens unless both the book and the chapter are non-null.
     */
    @Override
    public void onSendErrorReport(BookInfo bookInfo, Chapter chapterInfo) {
        if (bookInfo != null && chapterInfo != null) {
            NovelBookInfo novelBookInfo = new NovelBookInfo(bookInfo);
            novelBookInfo.decodeFromJson(bookInfo.getExtraInfo());
            ErrorReportTask task = new ErrorReportTask(novelBookInfo, chapterInfo);
            task.setCallback(new ErrorReportResponseHandler(this));
            task.execute();
            Toast.makeText(mContext, R.string.novel_error_report_sent, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a LastPageContentView only when the book has non-empty extra info and the view
     * reports its content ready; otherwise it returns null. The view is built on the application
     * context and is given the reader's context separately.
     */
    @Override
    public View onGetLastPageView(Context bindingContext, BookInfo bookInfo) {
        if (bindingContext != null && bookInfo != null) {
            String recParam = bookInfo.getExtraInfo();
            if (!TextUtils.isEmpty(recParam)) {
                LastPageContentView view = new LastPageContentView(mContext);
                view.setReaderContext(bindingContext);
                view.setContent(bookInfo.getId(), recParam);
                if (view.isContentReady()) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Menu 0 is disabled for type-0 books and for any other book without a download URL; menu 1 is
     * disabled only for type-0 books; every other id stays enabled. For ids 0 and 1, bookInfo must
     * be non-null.
     */
    @Override
    public boolean disableFooterMenu(int menuId, BookInfo bookInfo) {
        if (menuId == 0) {
            if (bookInfo.getType() == 0) {
                //none match: close menu;  not find: close menu;
                return true;
            } else {
                return !hasDownloadUrl(bookInfo);
            }
        } else if (menuId == 1) {
            if (bookInfo.getType() == 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks four sources in order and returns true at the first URL found: the offline record for
     * the gid; the download_url extra of the intent URI in the decoded download info; the same
     * extra in the stored online book record; and finally a download_url key in the raw extra-info
     * JSON. A non-numeric id makes both database lookups throw, and they are skipped. Example: no
     * offline record and no stored download info, but extra info {"download_url":"x"}, returns
     * true.
     */
    private boolean hasDownloadUrl(BookInfo bookInfo) {
        OfflineUrlInfo offlineInfo = null;
        try {
            long gid = Long.parseLong(bookInfo.getId());
            offlineInfo = SearchBoxDownloadManager.getInstance(mContext)
                    .queryOfflineinfoByGid(Long.valueOf(gid));
            if (offlineInfo != null && !TextUtils.isEmpty(offlineInfo.getUrl())) {
                return true;
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        NovelBookInfo bInfo = new NovelBookInfo(null, null, 0, null, null);
        if (bInfo != null) {
            bInfo.decodeFromJson(bookInfo.getExtraInfo());
        }
        
        String downloadUrl = null;
        String downloadInfo = bInfo.getDownloadInfo();
        if (!TextUtils.isEmpty(downloadInfo)) {
            try {
                // Download info is an intent URI string, and the URL is carried as its
                // download_url extra.
                Intent intent = Intent.parseUri(downloadInfo, 0);
                downloadUrl = intent.getStringExtra("download_url");
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            // 2. check gid
            try {
                long gid = Long.parseLong(bookInfo.getId());
                OnlineBookInfo baseInfo = SearchBoxDownloadManager
                        .getInstance(mContext).getOnlineBookInfo(gid);
                if (baseInfo != null) {
                    downloadInfo = baseInfo.getDownloadInfo();
                    if (!TextUtils.isEmpty(downloadInfo)) {
                        Intent intent = Intent.parseUri(downloadInfo, 0);
                        downloadUrl = intent.getStringExtra("download_url");
                    }
                }

            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            // This last step only records whether the raw JSON names a URL; the URL itself is not
            // used.
            String extraInfo = bookInfo.getExtraInfo();
            boolean findUrlFromServer = false;
            if (TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(extraInfo)) {
                try {
                    JSONObject jsonObj = new JSONObject(extraInfo);
                    String downUrl = jsonObj.optString("download_url", "");
                    if (!TextUtils.isEmpty(downUrl)) {
                        findUrlFromServer = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(downloadUrl)) {
                return findUrlFromServer;
            }
            return true;
        }
        return true;
    }

    /**
     * Makes sure the webkit engine is initialised, then launches the reader plugin target. It then
     * reports the launch result together with the plugin's installed version.
     */
    @Override
    public void onDynamicLoadApk(Context context, Intent params) {
        ensureSpeechInit();
        int callFrom = TargetActivatorProxy.loadTargetAndRun(
                context, params, 286261248, null);
        PluginCache pCache = PluginCache.getInstance("com.baidu.searchbox.reader");
        long pluginId = pCache.getInstallVersion(context);

        PluginInvokeUtils.handleInvokeResult(SearchBoxApp.getAppContext(), callFrom,
                "com.baidu.searchbox.reader", "", "com.baidu.searchbox.reader", "", "", true, String.valueOf(pluginId), 0);
    }

    /**
     * Initialises webkit synchronously when already on the main thread. From any other thread it
     * instead posts a VoiceStopTask to the main looper, so this method can return before that task
     * runs.
     */
    private void ensureSpeechInit() {
        if (!SearchBoxInitHelper.getInstance(SearchBoxApp.getAppContext()).isWebkitInited()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                SearchBoxInitHelper.getInstance(SearchBoxApp.getAppContext()).initBWebkitSync();
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new VoiceStopTask(this));
            }
        }
    }


    @Override
    public View.OnClickListener onReaderButtonListener(Context context, ReaderButtonType buttonType, BookInfo bookInfo, Chapter chapterInfo) {
        // Creates a new listener on each call, bound to this callback, the button type, the
        // context, the chapter and the book.
        return new ReaderButtonClickListener(this, buttonType, context, chapterInfo, bookInfo);
    }


    /**
     * Initialises webkit and the TTS engine before registering the control receiver; each call
     * should be matched by one onDestroy, which unregisters that receiver.
     */
    @Override
    public void onCreate(Context context, Bundle cacheData) {
        SearchBoxInitHelper.getInstance(context).initBWebkitSync();
        TtsPluginInvoker.getInstance("12").initTts("12", "2", null);
        registerReceiver();
    }

    /**
     * Undoes onCreate: removes the receiver and the notification, clears the look-ahead text so a
     * later session does not treat its first text as a repeat, resets the NOVELTTSDOWNLOAD flag
     * and releases TTS.
     */
    @Override
    public void onDestroy(Context context) {
        unregisterReceiver();
        cancelPlayNotification();
        lastPlayText = "";
        SharedPrefsCache.getInstance(SearchBoxApp.getAppContext(),"NOVELTTSDOWNLOAD").putBoolean("NOVELTTSDOWNLOAD", false);
        TtsPluginInvoker.getInstance("12").release(null);
    }

    private void createControlReceiver() {
        controlReceiver = new VoiceControlReceiver(this);
    }

    /**
     * The null check makes repeated calls harmless, since unregistering a receiver that is not
     * registered throws.
     */
    private void unregisterReceiver() {
        if (controlReceiver != null) {
            mContext.unregisterReceiver(controlReceiver);
            controlReceiver = null;
        }
    }

    /**
     * Listens for the notification's play, pause and close broadcasts and for connectivity
     * changes, all delivered to a new VoiceControlReceiver.
     */
    private void registerReceiver() {
        createControlReceiver();
        IntentFilter filter = new IntentFilter("com.baidu.searchbox.novel.voice_play");
        filter.addAction("com.baidu.searchbox.novel.close_noti");
        filter.addAction("com.baidu.searchbox.novel.voice_pause");
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(controlReceiver, filter);
    }

    /**
     * Lets the reader keep playId in step; onPlayTxt also overwrites it.
     */
    @Override
    public void syncPlayId(final long playId) {
        this.playId = playId;
    }

    /**
     * Listener for a single speak call. Only progress, start and stop are forwarded, each posted
     * to the UI thread as a runnable that holds this listener.
     */
    class SpeechCallback implements TtsPlayListener {
        final NovelReaderCallback outer = NovelReaderCallback.this;
        /**
         * Play id at creation time; the outer playId may since have moved on to a newer call.
         */
        long mId;

        SpeechCallback(long id) {
            mId = id;
        }

        @Override
        public void onSynthesizeProgress(String s, int i) {

        }

        @Override
        public void onSynthesizeStart(String s) {

        }

        @Override
        public void onSynthesizeFinish(String s) {

        }

        @Override
        public void onSpeechPrepared(String s) {

        }

        @Override
        public void onSpeechProgress(String s, int i) {
            Utility.runOnUiThread(new VoiceStatusProgressRunnable(this, i));
        }

        @Override
        public void onSpeechStart(String s) {
            Utility.runOnUiThread(new VoiceStatusStartRunnable(this));
        }

        @Override
        public void onSpeechStop(String s, int i, String s1) {

            Utility.runOnUiThread(new VoiceStatusStopRunnable(this, i));
        }
    }

    /**
     * Speaks txt with nextTxt as look-ahead, replacing a nextTxt equal to the previous one with an
     * empty string; for example, successive next texts A, A, B are sent as A, "", B. Records the
     * book and id, shows the notification in playing state 3, and starts a TTS or plain play
     * timing flow only when none is already running. With DEBUG on, txt must be non-null for the
     * log line.
     */
    @Override
    public void onPlayTxt(long id, BookInfo bookInfo, String txt, String nextTxt) {
        if (nextTxt != null) {
            if (nextTxt.equals(lastPlayText)) {
                nextTxt = "";
            } else {
                lastPlayText = nextTxt;
            }
        }
        currentBookInfo = bookInfo;
        if (DEBUG) {
            Log.d("ReaderManagerCallbackImpl", "voice onPlaIyTxt text length = " + txt.length() + " time=" + System.currentTimeMillis());
        }
        playId = id;

        TtsPluginInvoker.getInstance("12").speak(null, txt, null, new SpeechCallback(id), nextTxt);
        showPlayNotification(bookInfo, 3);
        if (!TtsUbcDuration.isPlaying()){
            if (TtsUbcDuration.isTtsMode()){
                TtsUbcDuration.startTtsFlow();
            } else {
                TtsUbcDuration.startPlayFlow();
            }
        }
    }

    @Override
    public void onCancelPlayTxt() {
        // Stops speech, removes the notification, updates the UI on the main thread and stops the
        // timing flows. currentBookInfo is not cleared, so a later pause or refresh still acts on
        // it.
        TtsPluginInvoker.getInstance("12").stop(null);
        cancelPlayNotification();
        Utility.runOnUiThread(new VoiceStatusPlayRunnable(this));
        TtsUbcDuration.stopFlows();
    }

    @Override
    public void onPausePlayTxt() {
        // Ignored until onPlayTxt has set a book. It pauses rather than stops the engine and shows
        // status 1.
        if (currentBookInfo != null){
            TtsPluginInvoker.getInstance("12").pause(null);
            showPlayNotification(currentBookInfo, 1);
            Utility.runOnUiThread(new VoiceStatusPauseRunnable(this));
            TtsUbcDuration.stopFlows();
        }
    }

    @Override
    public void onResumePlayTxt() {

    }

    @Override
    public void onRefreshPlayTxt() {
        // Stops the current speech and shows paused status 1; unlike onPausePlayTxt, it leaves the
        // timing flows running.
        if (currentBookInfo != null){
            TtsPluginInvoker.getInstance("12").stop(null);
            showPlayNotification(currentBookInfo, 1);
            Utility.runOnUiThread(new VoiceStatusResumeRunnable(this));
        }
    }

    /**
     * Rebuilds the notification only when there is no previous book record, the cover URL differs
     * from the last one, or the status changed. A book without a cover URL gets no notification
     * even then, although the new record and status are still saved. The cover is fetched through
     * Fresco, and CoverBitmapSubscriber receives the decoded image on the UI thread. The book's id
     * must parse as a long and match a database record, otherwise this throws.
     */
    public  void showPlayNotification(BookInfo bookInfo, final int status) {
        boolean needChangeShowing = false;
        BaseBookInfo temFookInfo = SearchBoxDownloadManager.getInstance(mContext).queryBookInfoByGid(Long.parseLong(bookInfo.getId()));
        String currentCover = temFookInfo.getUrl();

        if (currentBookData == null) {
            if (DEBUG) {
                Log.d("ReaderManagerCallbackImpl", " bookInfo changed , will show notification");
            }
            currentBookData = temFookInfo;
            needChangeShowing = true;
        } else if (currentBookData.getUrl() != null && !currentBookData.getUrl().equals(currentCover)) {
            if (DEBUG) {
                Log.d("ReaderManagerCallbackImpl", " bookInfo , will show notification");
            }
            currentBookData = temFookInfo;
            needChangeShowing = true;
        }
        if (this.playStatus != status) {
            if (DEBUG) {
                Log.d("ReaderManagerCallbackImpl", " status changed , will show notification");
            }
            this.playStatus = status;
            needChangeShowing = true;
        }

        if (TextUtils.isEmpty(currentCover)){
            return;
        }
        if (needChangeShowing) {
            if (DEBUG) {
                Log.d("ReaderManagerCallbackImpl", "show play Notification ");
            }
            ImageRequest request = ImageRequest.fromUri(currentCover);
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(request, mContext)
                    .subscribe(new CoverBitmapSubscriber(this, bookInfo, status), com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Marks the notification ongoing and not clearable. Every post uses the same id, so each one
     * replaces the previous notification. A RuntimeException from notify is only logged.
     */
    protected  void postPlayNotification(BookInfo bookInfo, final int status, final Bitmap bitmap) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildPlayNotification(mContext, bookInfo, status, bitmap);
        if (notification != null) {
            notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            notification.when=0;
            try {
                notificationManager.notify(R.id.novel_voice_play_notification_id, notification);
            } catch (RuntimeException ex) {
                if (DEBUG) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The compact view uses the v14 layout, and API 16 and up also get the expanded layout.
     * Tapping opens MainActivity as a launcher entry.
     */
    @SuppressLint("NewApi")
    private Notification buildPlayNotification(Context context, BookInfo bookInfo, int status, Bitmap bitmap) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(bookInfo.getCurrentChapterName()).setWhen(System.currentTimeMillis());
        if (APIUtils.hasLollipop()) {
            builder.setSmallIcon(R.drawable.notification_icon_m);
        } else {
            builder.setSmallIcon(R.drawable.novel_voice_noti_small_icon);
        }
        // Compact layout, also stored as contentView once the notification is built.
        RemoteViews views = buildPlayRemoteViews(context, bookInfo, status, bitmap, R.layout.novel_voice_play_notification_v14);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContent(views);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(new ComponentName(mContext, MainActivity.class));
        // Request code 0 with FLAG_UPDATE_CURRENT means each rebuild updates the same pending
        // intent rather than creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        notification.contentView = views;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // expanded layout is only available from API 16
            RemoteViews view = buildPlayRemoteViews(context, bookInfo, status, bitmap, R.layout.novel_voice_play_notification);
            notification.priority = Notification.PRIORITY_MAX;
            notification.bigContentView = view;
        }

        return notification;
    }

    /**
     * Fills the title, chapter and cover for either layout; the title is white in night mode and
     * black otherwise. Status 3 (playing) shows a pause button that broadcasts voice_pause, and
     * any other status shows a play button that broadcasts voice_play. Before ICS, both the play
     * and close buttons are hidden.
     */
    private RemoteViews buildPlayRemoteViews(Context context, BookInfo bookInfo, int status, Bitmap bitmap, int resId) {
        boolean isNightMode = FastSearchUtils.isNightMode(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), resId);
        views.setTextViewText(R.id.title, bookInfo.getDisplayName());
        views.setTextViewText(R.id.chapterTitle, bookInfo.getCurrentChapterName());
        if (isNightMode) {
            views.setTextColor(R.id.title, Color.parseColor("#FFFFFF"));
        } else {
            views.setTextColor(R.id.title, Color.parseColor("#000000"));
        }
        views.setImageViewBitmap(R.id.poster, bitmap);
        Intent playControlIntent;
        if (status == 3) {
            views.setImageViewResource(R.id.playBtn, R.drawable.novel_voice_noti_pause);
            playControlIntent = new Intent("com.baidu.searchbox.novel.voice_pause");
        } else {
            views.setImageViewResource(R.id.playBtn, R.drawable.novel_voice_noti_play);
            playControlIntent = new Intent("com.baidu.searchbox.novel.voice_play");
        }
        if (!APIUtils.hasICS()) {
            views.setViewVisibility(R.id.playBtn, View.GONE);
            views.setViewVisibility(R.id.close, View.GONE);
        } else {
            views.setOnClickPendingIntent(R.id.playBtn, PendingIntent.getBroadcast(mContext, 0, playControlIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            Intent closeControlIntent = new Intent("com.baidu.searchbox.novel.close_noti");
            views.setOnClickPendingIntent(R.id.close, PendingIntent.getBroadcast(context, 0, closeControlIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return views;
    }
    /**
     * Called by onDestroy and onCancelPlayTxt; it removes the notification posted under the shared
     * id.
     */
    public void cancelPlayNotification() {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(R.id.novel_voice_play_notification_id);
    }

    @Override
    public void onCheckSpeechLibState(Runnable onDownloadFinished) {
        TtsPluginInvoker.getInstance("12").getInstanceModel("12", null);
        TtsPluginInvoker.getInstance("12").getLocalModelsAvailable("12", null, null, new DownloadCheckCallback(this, onDownloadFinished));
    }

    /**
     * Opens the speech-library download dialog with the given model list; NEW_TASK is needed
     * because mContext is not an Activity.
     */
    public void showDownloadDialog(ArrayList<String> models) {

        Intent intent = new Intent(mContext, DownloadSpeechLibDialogActivity.class);
        intent.putStringArrayListExtra("models", models);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }

    /**
     * Same dialog as showDownloadDialog, with the extra download_action=pause added.
     */
    public void showPausedDownloadDialog(ArrayList<String> models) {
        Intent intent = new Intent(mContext, DownloadSpeechLibDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra("models", models);
        intent.putExtra("download_action", "pause");
        mContext.startActivity(intent);

    }


    /**
     * JSON keys and values read by parseSpeakerList.
     */
    private static final String KEY_CONTENT = "content";
    private final static String GENDER = "gender";
    private final static String MALE = "male";
    private final static String FEMALE = "female";
    private final static String KEY_DATA = "data";
    private final static String LANG = "language";
    private final static String LANG_CHN = "chn";
    /**
     * Reads content.data and collects the ids of speakers whose language is chn, in array order;
     * male and female ids are also set as the engine's model ids, so the last one of each gender
     * wins. Example:
     * {"content":{"data":[{"language":"chn","id":"m1","gender":"male"},{"language":"en","id":"e1"}]}}
     * returns [m1] and sets m1 as the male id. Empty text gives an empty list, and malformed JSON
     * gives whatever ids were gathered before the error.
     */
    final ArrayList<String> parseSpeakerList(String text) {
        ArrayList<String> speakerList;
        if (TextUtils.isEmpty(text)) {
            speakerList = new ArrayList<>();
        } else {
            speakerList = new ArrayList<>();
            try {
                JSONObject resultObject = new JSONObject(text);
                JSONObject dataResult = resultObject.getJSONObject(KEY_CONTENT);
                JSONArray arrayJson = dataResult.getJSONArray(KEY_DATA);
                for (int i = 0; i < arrayJson.length(); i++) {
                    String speakerLanguage = arrayJson.getJSONObject(i).optString(LANG);
                    if (speakerLanguage.equals(LANG_CHN)) {
                        String speakerName = arrayJson.getJSONObject(i).optString("id");
                        String speakerSex = arrayJson.getJSONObject(i).optString(GENDER);
                        if (TextUtils.equals(speakerSex, MALE) && !TextUtils.isEmpty(speakerName)) {
                            TtsPluginInvoker.setMaleModelId(speakerName);
                        } else if (TextUtils.equals(speakerSex, FEMALE) && !TextUtils.isEmpty(speakerName)) {
                            TtsPluginInvoker.setFemaleModelId(speakerName);
                        }
                        // Chinese-language entries are added even when the id is empty or the
                        // gender is neither male nor female.
                        speakerList.add(speakerName);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return speakerList;
    }
}
