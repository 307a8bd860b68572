/*
 * Decides when collected statistics are flushed and when stored statistic files are uploaded,
 * using a main-looper Handler with two message codes. Recording an event calls
 * scheduleUploadCheck. That flushes at once when the upload interval since the last upload has
 * passed, or else queues one delayed flush and listens for screen-on broadcasts. A screen-on
 * recomputes the delay and either fires or moves the pending flush. Flushing unregisters the
 * receiver and asks the processor to flush its recorder; a separate message uploads files from the
 * statistic directory through StatisticUploader. The last upload time is kept in AbTestSettings.
 */
package com.baidu.abtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.abtest.upload.StatisticUploader;
import com.baidu.abtest.storage.AbTestSettings;
import com.baidu.abtest.statistic.FileNameFilter;
import com.baidu.abtest.statistic.StatisticStoreImpl;
import com.baidu.abtest.util.DebugLog;
import com.baidu.abtest.util.FileUtils;
import com.baidu.abtest.util.StatisticFiles;

import java.lang.ref.WeakReference;

public class StatisticPoster {
    private Context mContext;
    private StatisticUploader uploader;
    private AbTestConfig config;
    private AbTestSettings localStore;
    private String cacheDir;
    private FileNameFilter statisticStore;
    private UploadHandler handler;
    private ScreenOnReceiver screenReceiver;

    private boolean receiverRegistered;

    // 601: upload pending files, 602: flush statistics
    private static class UploadHandler extends Handler {

        /**
         * A weak reference lets the poster be collected while messages are still queued, and a
         * cleared reference drops the message.
         */
        private WeakReference<StatisticPoster> ownerRef;

        public UploadHandler(StatisticPoster receiver, Looper looper) {
            super(looper);
            ownerRef = new WeakReference<StatisticPoster>(receiver);
        }

        @Override
        public void handleMessage(Message msg) {
            DebugLog.debug("ExperimentStatisticPoster", " handle message: " + msg.what);
            StatisticPoster receiver = ownerRef.get();
            if (receiver != null) {
                switch (msg.what) {
                    case 601:
                        receiver.uploadPendingFiles();
                        break;
                    case 602:
                        receiver.flushStatistics();
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }

    }

    StatisticPoster(Context context, AbTestSettings store, AbTestConfig config) {
        mContext = context;
        this.config = config;
        localStore = store;
        this.receiverRegistered = false;
        statisticStore = new StatisticStoreImpl();
        uploader = new StatisticUploader(mContext, this.config, statisticStore);
        uploader.setSettings(store);
        cacheDir = StatisticFiles.getStatisticFile(mContext).getAbsolutePath();

        // The handler uses the main looper, so uploads and flushes run on the main thread.
        handler = new UploadHandler(this, Looper.getMainLooper());
        screenReceiver = new ScreenOnReceiver();
    }

    /**
     * Removing a queued 601 first collapses repeated triggers into one pending upload.
     */
    public void triggerUpload() {
        handler.removeMessages(601);
        Message msg = handler.obtainMessage(601);
        handler.sendMessage(msg);
    }

    void scheduleUploadCheck() {
        // Example: with an interval of 1800000 ms and the last upload 1000000 ms ago, the delay is
        // 800000 ms, so a 602 message is queued for then.
        long uploadDely = computeUploadDelay();
        if (uploadDely <= 0) {
            uploadNow();
        } else {
            // 当前的做法是，当有一个 定时上传的消息时， 不在发一个定时上传的消息
            if (!handler.hasMessages(602)) {
                handler.sendEmptyMessageDelayed(602, uploadDely);
                // The receiver is registered only when a new delayed flush is queued, and
                // flushStatistics unregisters it.
                registerScreenReceiver();
            }
        }

    }

    /**
     * Both pending messages are dropped and an immediate flush is posted in their place.
     */
    void uploadNow() {
        handler.removeMessages(602);
        handler.removeMessages(601);
        handler.sendEmptyMessage(602);

    }

    /**
     * Unlike scheduleUploadCheck, a remaining delay still uploads files already on disk right away
     * instead of waiting.
     */
    void scheduleUpload() {
        long uploadDely = computeUploadDelay();
        if (uploadDely <= 0) {
            uploadNow();
        } else {
            triggerUpload();
        }
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        this.receiverRegistered = true;
        mContext.registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        if (null != screenReceiver && receiverRegistered) {
            receiverRegistered = false;
            mContext.unregisterReceiver(screenReceiver);
        }
    }

    /**
     * A positive result is the milliseconds left before the next upload; zero or negative means
     * overdue. When the stored time is still the default, now is saved as the start, so the first
     * delay equals the full interval.
     */
    private long computeUploadDelay() {
        long lastUploadTime = localStore.getLastUploadTime();
        long now = System.currentTimeMillis();
        if (lastUploadTime == StatisticFiles.defaultUploadTime) {
            AbTestManager.getInstance(mContext).getLocalStore().setLastUploadTime(now);
            lastUploadTime = now;
        }
        long uploadInterval = config.getUploadIntervalMs();
        long uploadDely = lastUploadTime + uploadInterval - now;
        DebugLog.debug("ExperimentStatisticPoster", " lastUpload time: " + lastUploadTime
                + " upload interval: " + uploadInterval + "current Time: " + now + " uploadDely: "
                + uploadDely);
        return uploadDely;

    }

    private void rescheduleUpload() {
        long uploadDely = computeUploadDelay();
        if (uploadDely <= 0) {
            uploadNow();
        } else {
            // Only moves a flush that is already queued; with none pending, a screen-on that is
            // not yet overdue does nothing.
            if (handler.hasMessages(602)) {
                handler.removeMessages(602);
                handler.sendEmptyMessageDelayed(602, uploadDely);
            }
        }

    }

    private class ScreenOnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            DebugLog.debug("ExperimentStatisticPoster", " receive action: " + action);
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                rescheduleUpload();
            }
        }
    }

    /**
     * Uploads only when the cache directory holds files that pass the store's filter.
     */
    private void uploadPendingFiles() {
        boolean hasNoFile = FileUtils.isDirectoryEmpty(cacheDir, statisticStore);
        DebugLog.debug("ExperimentStatisticPoster", "has file to upload, dir = " + cacheDir
                + " isEmpty: " + hasNoFile);
        if (!hasNoFile) {
            uploader.uploadDirectory(cacheDir);
        }
    }

    /**
     * Unregistering first means the next delayed flush queued by scheduleUploadCheck registers the
     * receiver again.
     */
    private void flushStatistics() {
        unregisterScreenReceiver();
        AbTestManager.getInstance(this.mContext).getProcessor().flushStatistics();
    }
}
