/*
 * Stores and reads feed landing content in the app's DiskCacheManager, keyed by a landing id
 * string, and builds a feed deep link from a command JSON. Text goes in through saveToDisk and
 * streams through addStreamToDisk. getLandingId reads stored text back, and getLandingFilePath
 * resolves the backing file through an MD5 of the id. Removal runs inline or is handed to
 * TaskScheduler wrapped in RemoveLandingTask or RemoveAllLandingTask. Each method fetches
 * DiskCacheManager.getInstance(context) afresh, and every method except getLandingFilePath returns
 * early when that instance is null.
 */
package com.baidu.searchbox.home.feed.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.cache.DiskCacheManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.home.feed.DebugFlags;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.intentdata.CommandParser;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LandingFileCache {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    static final String TAG = LandingFileCache.class.getSimpleName();

    /**
     * Returns true only when the string was handed to the disk cache without an IOException. A
     * null context, an empty name or content, or a missing manager all give false before any disk
     * access.
     */
    public static boolean saveToDisk(Context context, String fileName, String str) {
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(str) || DiskCacheManager.getInstance(context) == null) {
            return false;
        }
        try {
            // The write happens only when isCacheOverQuota() reports true. When it reports false,
            // the method returns false and leaves the disk untouched.
            if (DiskCacheManager.getInstance(context).isCacheOverQuota()) {
                DiskCacheManager.getInstance(context).addStringToDisk(fileName, str);
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed write, the entry under the same key is removed so no partly written data
            // is left for getLandingId to read later.
            removeLanding(context, fileName);
            if (DebugFlags.DEBUG) {
                // Logs the content size in bytes, using the platform default charset for
                // getBytes().
                Log.e(TAG, "addFileToDisk--> Space Not enough size = " + str.getBytes().length);
            }
            return false;
        }
    }

    /**
     * Does nothing at all if any argument or the manager is missing. If isCacheOverQuota() reports
     * false, it throws a plain Exception. An IOException while copying removes the entry and is
     * rethrown as a new IOException, so callers see a failure in both cases.
     */
    public static void addStreamToDisk(Context context, String fileName, InputStream inputStream) throws Exception {
        if (context != null && !TextUtils.isEmpty(fileName) && inputStream != null && DiskCacheManager.getInstance(context) != null) {
            try {
                if (DiskCacheManager.getInstance(context).isCacheOverQuota()) {
                    DiskCacheManager.getInstance(context).addStreamToDisk(fileName, inputStream);
                    return;
                }
                // This is not an IOException, so the catch below lets it pass straight to the
                // caller and no removal happens.
                throw new Exception("add stream to disk file space Not enough!!!");
            } catch (IOException e) {
                e.printStackTrace();
                removeLanding(context, fileName);
                if (DebugFlags.DEBUG) {
                    Log.e(TAG, "addStreamToDiskFile--> Space Not enough");
                }
                throw new IOException("add stream to disk file IOException!!!");
            }
        }
    }

    /**
     * Despite its name, returns the stored text for the given key, not an id. It returns "" for a
     * null context, an empty key, a missing manager or a read IOException. Otherwise it returns
     * whatever getFromDisk gives.
     */
    public static String getLandingId(Context context, String landingId) {
        if (context == null || TextUtils.isEmpty(landingId)) {
            return "";
        }
        String fromDisk = "";
        try {
            if (DiskCacheManager.getInstance(context) != null) {
                return DiskCacheManager.getInstance(context).getFromDisk(landingId);
            }
            return fromDisk;
        } catch (IOException e) {
            if (DebugFlags.DEBUG) {
                Log.e(TAG, "get landingId-> " + landingId + "->" + e);
            }
            return fromDisk;
        }
    }

    public static String getLandingFilePath(Context context, String landingId) {
        if (context == null || TextUtils.isEmpty(landingId)) {
            return "";
        }
        // The file path is looked up by the MD5 form of the id. An empty hash ends the lookup with
        // "", so callers such as LandingPrefetchUtil.getCachedFile test for existence themselves.
        String md5Key = DiskCacheManager.toMd5Key(landingId);
        if (TextUtils.isEmpty(md5Key)) {
            return "";
        }
        return DiskCacheManager.getInstance(context).getCacheFilePath(md5Key);
    }

    /**
     * Returns the manager's own removal result. A failed removal from an IOException is logged and
     * reported as false rather than thrown.
     */
    public static boolean removeLanding(Context context, String landingId) {
        if (context == null || TextUtils.isEmpty(landingId) || DiskCacheManager.getInstance(context) == null) {
            return false;
        }
        boolean removeFromDisk = false;
        try {
            removeFromDisk = DiskCacheManager.getInstance(context).removeFromDisk(landingId);
        } catch (IOException e) {
            e.printStackTrace();
            if (DebugFlags.DEBUG) {
                Log.e(TAG, "remove-> failed " + e);
            }
        }
        return removeFromDisk;
    }

    /**
     * Removes one entry on a TaskScheduler thread, so callers on the main thread do not wait for
     * disk I/O. The result is only visible in the debug log.
     */
    public static void removeLandingAsync(Context context, String landingId) {
        if (context != null && !TextUtils.isEmpty(landingId)) {
            TaskScheduler.executeTask(new RemoveLandingTask(context, landingId), "remove_landing_thread");
        }
    }

    public static void removeAllLanding(Context context) {
        if (context != null && DiskCacheManager.getInstance(context) != null) {
            DiskCacheManager.getInstance(context).clearDiskCache();
        }
    }

    public static void removeAllLandingAsync(Context context) {
        // No null check is needed here because RemoveAllLandingTask calls removeAllLanding, which
        // ignores a null context.
        TaskScheduler.executeTask(new RemoveAllLandingTask(context), "remove_all_landing_thread");
    }

    public static String buildFeedSearchboxUrl(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return "";
        }
        Intent intent = null;
        Context context = SearchBoxApp.getAppContext();
        String emptyResult = "";
        try {
            intent = CommandParser.parseCommand(context, new JSONObject(extra), 1, null);
            if (intent == null) {
                return "";
            }
            String stringExtra = intent.getStringExtra("context");
            if (TextUtils.isEmpty(stringExtra)) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            sb.append("searchbox://?");
            sb.append("action=feed");
            sb.append("&");
            sb.append("nomust=searchbox");
            sb.append("&");
            sb.append("cmd=103");
            sb.append("&");
            sb.append("context=");
            // Uri.encode escapes every reserved character, so the context cannot break the query
            // string it is appended to.
            sb.append(Uri.encode(stringExtra));
            return sb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return emptyResult;
        } catch (Exception e2) {
            e2.printStackTrace();
            return emptyResult;
        }
    }
}
