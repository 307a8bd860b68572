/*
 * Handles a downloaded landing-image body. It saves the body to a temp file through saveTempFile,
 * then copies that file into LandingFileCache. On success it sets the URL's pendingUrls value to
 * 1, publishes PathStatus state 1 and returns true. On an exception it removes the URL, publishes
 * state 2 and records a type "3" failure in the report. A temp file that was created is deleted
 * whatever the outcome.
 */
package com.baidu.searchbox.home.feed.util;

import android.content.Context;
import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.home.feed.PathStatus;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

final class LandingImageStreamHandler implements FeedLandingImageLoader.StreamProcessor {

    final Context context;
    final String url;
    final FeedLandingImageLoader.LoadReport report;
    final String tag;

    LandingImageStreamHandler(Context context, String url, FeedLandingImageLoader.LoadReport report, String tag) {
        this.context = context;
        this.url = url;
        this.report = report;
        this.tag = tag;
    }

    @Override
    public boolean processStream(InputStream input) {
        File tempFile = FeedLandingImageLoader.saveTempFile(context, url, input, report, tag);
        if (tempFile != null && tempFile.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(tempFile);
                // The key is url + tag, so the same image loaded with different tags is cached
                // under separate keys.
                LandingFileCache.addStreamToDisk(context, url + tag, fileInputStream);
                FeedLandingImageLoader.pendingUrls.put(url, 1);
                RxBus.release(new PathStatus(url, 1));
                return true;
            } catch (Exception e) {
                FeedLandingImageLoader.pendingUrls.remove(url);
                RxBus.release(new PathStatus(url, 2));
                e.printStackTrace();
                if (report != null) {
                    report.resultType = "3";
                    report.errmsg = e.getMessage();
                    report.stackTrace = Log.getStackTraceString(e);
                }
            } finally {
                Utility.closeSafely(fileInputStream);
                // Deleted after its stream is closed, whether the copy succeeded or threw.
                tempFile.delete();
            }
        }
        return false;
    }
}
