package com.baidu.searchbox.downloads;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.newtips.message.ChangeSourceMessage;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the transfers of the download store. Each start rescans the store: rows marked deleted lose
 * their file and row, and every download that may run (not paused, not finished) gets a
 * DownloadThread, at most three at a time. The service stops once no transfer is left. The download
 * tips are told when a transfer starts and when it ends.
 */
public class DownloadService extends Service {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "DownloadService";

    private final Set<Long> mActive = new HashSet<Long>();
    private ExecutorService mExecutor;
    private volatile int mLastStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newFixedThreadPool(3);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scan(startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    /** Drops deleted rows and starts the downloads that may run and are not running yet. */
    private void scan(int startId) {
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(Downloads.Content.CONTENT_URI,
                new String[]{Downloads.COLUMN_ID, Downloads.COLUMN_DATA, Downloads.COLUMN_DELETED,
                        Downloads.COLUMN_CONTROL, Downloads.COLUMN_STATUS}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                if (cursor.getInt(2) == 1) {
                    synchronized (mActive) {
                        if (mActive.contains(id)) {
                            continue; // its thread stops on its own and the next scan removes it
                        }
                    }
                    String path = cursor.getString(1);
                    if (path != null) {
                        new File(path).delete();
                    }
                    resolver.delete(ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, id), null, null);
                    continue;
                }
                int status = cursor.getInt(4);
                if (cursor.getInt(3) != Downloads.CONTROL_RUN || Downloads.isStatusCompleted(status)
                        || status == Downloads.STATUS_PAUSED_BY_APP) {
                    continue;
                }
                synchronized (mActive) {
                    if (mActive.add(id)) {
                        if (DEBUG) {
                            Log.d(TAG, "start download " + id);
                        }
                        mExecutor.execute(new DownloadThread(this, id));
                        ChangeSourceMessage.postSource(NewTipsSourceID.Downloading);
                    }
                }
            }
        } finally {
            cursor.close();
        }
        // Set only after this start's downloads are in mActive, so a transfer ending meanwhile
        // stops with an older id, which does not stop the service.
        mLastStartId = startId;
        stopIfIdle();
    }

    /** Called by a DownloadThread when its transfer ended, whatever the outcome. */
    void onThreadFinished(long id) {
        synchronized (mActive) {
            mActive.remove(id);
        }
        ChangeSourceMessage.postSource(NewTipsSourceID.Downloading);
        ChangeSourceMessage.postSource(NewTipsSourceID.DownloadUnread);
        stopIfIdle();
    }

    private void stopIfIdle() {
        synchronized (mActive) {
            if (mActive.isEmpty()) {
                stopSelf(mLastStartId);
            }
        }
    }
}
