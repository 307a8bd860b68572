/*
 * Turns a story-download broadcast into a ContentValues bundle and runs the rest of the work as a
 * task on the "download_story" scheduler queue. A broadcast whose "key_random" does not match the
 * per-process key is logged as UBC event 401 and then dropped only if the "download_story_switch"
 * preference is off. The task checks whether a download already exists for the gid and adds its id
 * and last chapter info. It then starts either PayDownloadStoryActivity or a VIEW of the display
 * url, passing the values along.
 */
package com.baidu.searchbox.story;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.story.data.OnlineBookInfo;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.ubc.UbcStatistics;

import java.security.SecureRandom;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStoryReceiver extends BroadcastReceiver {
    /**
     * Static, so tasks from different receiver instances run one at a time; it is released in the
     * task's finally block.
     */
    private static Lock sDownloadLock = new ReentrantLock();
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static final String TAG = DownloadStoryReceiver.class.getCanonicalName();
    /**
     * mContext, displayUrl and gid are set in onReceive and read later by DownloadTask on the
     * scheduler thread; gid stays -1 when no valid gid was received.
     */
    private Context mContext = null;
    private String displayUrl = null;
    private long gid = -1;
    /** Compared with the intent's "key_random" extra. */
    public static final long sRandomKey = new SecureRandom().nextLong();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (IntentUtils.isInvalidIntent(intent)) {
            return;
        }
        mContext = context;
        displayUrl = intent.getStringExtra("display_url");
        String downloadUrl = intent.getStringExtra("download_url");
        String coverUrl = intent.getStringExtra("cover_url");
        String fileSize = intent.getStringExtra("filesize");
        String totalChapter = intent.getStringExtra("totalchapter");
        String cardInfo = intent.getStringExtra("card");
        // toURI serializes the whole intent, extras included, into one string; it is stored as
        // "key_downloadinfo" and also logged on a key mismatch.
        String downloadInfo = intent.toURI();
        String cpsrc = intent.getStringExtra("cpsrc");
        int key_download_from = intent.getIntExtra("key_download_from", -1);
        // A missing extra reads as -1, which counts as a mismatch unless the random key happens to
        // be -1.
        long random = intent.getLongExtra("key_random", -1);

        // A mismatch does not reject the broadcast by itself; it only logs and then checks the
        // switch below.
        if (random != sRandomKey) {
            // stat for UBC
            JSONObject obj = new JSONObject();
            try {
                obj.putOpt("type", "DownloadStoryReceiver");
                // 记录random
                obj.putOpt("value", random);
                // 记录 downloadinfo
                obj.putOpt("downloadInfo", downloadInfo);
                UbcStatistics.onEvent("401", obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 下载开关
            boolean novelDownloadSwitch = PreferenceUtils.getBoolean("download_story_switch", true);
            if (!novelDownloadSwitch) {
                return;
            }
        }

        // Wraps the filename in a Content-Disposition style string; if the extra is missing,
        // string concatenation puts the text "null" between the quotes.
        String fileName = "Content-Disposition\",\"attachment; filename=\""
                + intent.getStringExtra("filename") + "\"";
        // initialize webkit
        SearchBoxInitHelper.getInstance(mContext.getApplicationContext()).initBWebkitSync();
        String sgid = intent.getStringExtra("gid");
        try {
            // Long.parseLong throws NumberFormatException for both null and non-numeric text, so a
            // bad gid leaves the field at -1 on a fresh receiver.
            gid = Long.parseLong(sgid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        ContentValues novelValues = new ContentValues();
        novelValues.put("download_url", downloadUrl);
        novelValues.put("key_cover_url", coverUrl);
        novelValues.put("key_file_size", fileSize);
        novelValues.put("key_content_disposition", fileName);
        novelValues.put("gid", gid);
        novelValues.put("key_total_chapter", totalChapter);
        novelValues.put("key_download_from", key_download_from);
        novelValues.put("key_novel_card", cardInfo);
        novelValues.put("key_downloadinfo", downloadInfo);
        novelValues.put("key_cpsrc", cpsrc);

        // The task adds the gid, download id, existence flag and last-chapter keys to these same
        // values before passing them on.
        DownloadTask task = new DownloadTask(novelValues);
        TaskScheduler.execute(task, "download_story");
    }

    /**
     * Runs on the scheduler thread and reads the outer receiver's gid, mContext and displayUrl
     * instead of copies of them.
     */
    private class DownloadTask implements Runnable {

        ContentValues values = null;

        public DownloadTask(ContentValues values) {
            this.values = values;
        }

        @Override
        public void run() {
            try {
                sDownloadLock.lock();

                if (DEBUG) {
                    Log.d(TAG, "start download novel gid=" + gid);
                }
                boolean existStory = false;
                long downloadId = -1;
                // The lookup runs only for a known gid; a download id of 0 or more marks the story
                // as existing, and otherwise -1 is stored.
                if (gid != -1) {
                    downloadId = SearchBoxDownloadControl.getInstance(mContext.getApplicationContext()).getDownloadIdByGid(gid);
                    if (downloadId >= 0) {
                        existStory = true;
                    }
                }
                // All three keys are always written, so later readers find them even when the gid
                // was unknown.
                values.put("gid", gid);
                values.put("key_download_id", downloadId);
                values.put("key_exist_story", existStory);
                if (existStory) {
                    OnlineBookInfo info = SearchBoxDownloadManager.getInstance(mContext).queryOnlineNovelByGid(gid);
                    if (info == null) {
                        // Empty strings here make PayDownloadStoryActivity skip setCid, because it
                        // tests key_last_cid with TextUtils.isEmpty.
                        values.put("key_last_cid", "");
                        values.put("key_last_chapter", "");
                    } else {
                        values.put("key_last_cid", info.getLastCid());
                        values.put("key_last_chapter", info.getLastOfflineChapter());
                    }
                }
                // Example: key_download_from 2 with a non-empty display url still opens the pay
                // activity; if the app is in the background, key_download_from is -1 and the url
                // is set, the display url is viewed instead.
                if (shouldSkipPay(values) || TextUtils.isEmpty(displayUrl)) {
                    Intent intent = new Intent(mContext, PayDownloadStoryActivity.class);
                    intent.putExtra("key_novel_values", values);
                    // NEW_TASK is required because mContext is the receiver's context, not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent("com.baidu.searchbox.action.VIEW");
                    // setPackage keeps the VIEW intent inside this app, so it is never resolved by
                    // other packages.
                    intent.setPackage(mContext.getPackageName());
                    intent.setData(Uri.parse(displayUrl));
                    intent.putExtra("key_novel_values", values);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                // Unlocking in finally means a failed task cannot block the tasks queued after it.
                sDownloadLock.unlock();
                if (DEBUG) {
                    Log.d(TAG, "end download novel gid=" + gid);
                }
            }
        }

    }

    /**
     * Whether PayDownloadStoryActivity is started directly instead of opening the display url.
     */
    public static boolean shouldSkipPay(ContentValues values) {

        // Null values skip straight to the foreground check.
        if (values != null) {
            Integer key_download_from = values.getAsInteger("key_download_from");
            // getAsInteger returns null for a missing key, so the null test must come before
            // unboxing; only the value 2 forces true, and anything else falls back to whether the
            // app is in the foreground.
            if (key_download_from != null && key_download_from == 2) {
                return true;
            }
        }
        return BaseActivity.isAppInForeground();
    }
}
