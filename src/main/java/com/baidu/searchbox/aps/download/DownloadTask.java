/*
 * Runs one url download on a shared cached thread pool, writing into info.file and keeping
 * progress in a DownloadInfo that is inserted into the database on creation and updated on pause.
 * pause and cancel only set volatile flags that the read loop checks on each buffer; when no run
 * is active, they finish the job themselves. The running flag, guarded by this object's lock,
 * allows at most one run per task. A run ends in success, pause, cancel or failure; all but pause
 * call manager.onTaskRemoved, and all but cancel tell the listener.
 */
package com.baidu.searchbox.aps.download;

import android.util.Log;

import com.baidu.megapp.util.MegUtils;
import com.baidu.searchbox.aps.download.DownloadManager2.DownloadStatus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One download of a url into a file, over HTTP. A paused download goes on from the bytes it has
 * (a Range request); its state is kept in {@link DownloadDatabase} by url, so that it can be
 * resumed after the process restarts.
 */
public class DownloadTask {
    private static final String TAG = "DownloadTask";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final DownloadManager2 manager;
    private final DownloadDatabase database;
    private final DownloadDatabase.DownloadInfo info;
    private final String key;
    private volatile DownloadListener listener;
    private volatile boolean pauseRequested;
    private volatile boolean cancelRequested;
    private boolean running;

    /** A download saved by an earlier process; it waits for {@link #resume()}. */
    DownloadTask(DownloadManager2 manager, DownloadDatabase database, DownloadDatabase.DownloadInfo info) {
        this.manager = manager;
        this.database = database;
        this.info = info;
        // Tasks are keyed by the file's absolute path, or by the url when no file is recorded.
        this.key = info.file != null ? info.file.getAbsolutePath() : info.url;
        // No thread runs a saved download in this process, so one left downloading or not yet
        // started counts as paused until resume.
        if (info.status == DownloadStatus.DOWNLOADING || info.status == DownloadStatus.NOT_START_YET) {
            info.status = DownloadStatus.PAUSE;
            info.paused = true;
        }
    }

    DownloadTask(DownloadManager2 manager, DownloadDatabase database, String url, String key, File file,
            DownloadListener listener) {
        this.manager = manager;
        this.database = database;
        this.key = key;
        this.listener = listener;
        this.info = new DownloadDatabase.DownloadInfo();
        info.url = url;
        info.file = file;
        info.host = hostOf(url);
        info.startTime = System.currentTimeMillis();
        // A new task is stored at once, so it can be found again after a restart.
        database.insert(info);
    }

    public String getUrl() {
        return info.url;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return info.file;
    }

    public DownloadStatus getStatus() {
        return info.status;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Starts the download on a background thread. */
    public synchronized void execute(Void... ignored) {
        // When a run is already active, clearing the flag withdraws a pause not yet acted on, and
        // the loop carries on.
        if (running) {
            pauseRequested = false;
            return;
        }
        running = true;
        pauseRequested = false;
        info.status = DownloadStatus.DOWNLOADING;
        info.paused = false;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    public void pause() {
        pauseRequested = true;
        boolean notRunning;
        synchronized (this) {
            notRunning = !running;
        }
        // With no run to see the flag, the pause is recorded here directly.
        if (notRunning) {
            markPaused();
        }
    }

    public void resume() {
        execute();
    }

    /** Stops the download for good and deletes what it wrote. */
    public void cancel() {
        cancelRequested = true;
        boolean notRunning;
        synchronized (this) {
            notRunning = !running;
        }
        // Likewise, a cancel with no active run deletes the file here.
        if (notRunning) {
            finishCancelled();
        }
    }

    private void download() {
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            // The bytes already on disk decide where to resume; 1000 bytes sends "Range:
            // bytes=1000-".
            long have = info.file.exists() ? info.file.length() : 0;
            conn = (HttpURLConnection) new URL(info.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            // A 200 means the server sent the whole file despite the range, so writing restarts at
            // 0; a 206 continues; any other code fails, e.g. with "http 404".
            if (code == HttpURLConnection.HTTP_OK) {
                have = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                fail("http " + code);
                return;
            }
            long length = conn.getContentLength();
            // The total adds what was already on disk, e.g. 1000 + 4000 = 5000; an unknown length
            // (-1) gives -1.
            info.totalBytes = (int) (length >= 0 ? have + length : -1);
            info.currentBytes = (int) have;
            out = new RandomAccessFile(info.file, "rw");
            // Truncates to the resume point, which only removes bytes when a 200 has reset it to
            // 0.
            out.setLength(have);
            out.seek(have);
            in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            long begin = System.currentTimeMillis();
            long read = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                // The flags are checked after each read, so the chunk just read is dropped; the
                // next run resumes from the file's length anyway.
                if (pauseRequested || cancelRequested) {
                    break;
                }
                out.write(buffer, 0, n);
                read += n;
                info.currentBytes += n;
                // At least 1 ms, to avoid dividing by zero; speed is bytes per second for this
                // run, e.g. 65536 bytes in 500 ms gives 131072.
                long elapsed = Math.max(1, System.currentTimeMillis() - begin);
                info.speed = (int) (read * 1000 / elapsed);
                DownloadListener l = listener;
                if (l != null) {
                    l.onProgress(info.url, info.currentBytes, info.totalBytes, info.speed);
                }
            }
            info.updateTime = System.currentTimeMillis();
            info.totalTime += info.updateTime - begin;
            if (cancelRequested) {
                // The streams are closed before finishCancelled deletes the file, and nulled so
                // the finally block skips them.
                close(out, in, conn);
                out = null;
                in = null;
                conn = null;
                synchronized (this) {
                    running = false;
                }
                finishCancelled();
            } else if (n != -1) {
                synchronized (this) {
                    running = false;
                    if (!pauseRequested) {
                        execute();
                        return;
                    }
                }
                markPaused();
            } else {
                info.status = DownloadStatus.SUCCESS;
                synchronized (this) {
                    running = false;
                }
                manager.onTaskRemoved(this);
                DownloadListener l = listener;
                if (l != null) {
                    l.onSuccess(info.url, info.file);
                }
            }
        } catch (IOException e) {
            if (MegUtils.isDebug()) {
                Log.w(TAG, "download " + info.url, e);
            }
            fail(e.toString());
        } finally {
            close(out, in, conn);
        }
    }

    private void fail(String msg) {
        info.status = DownloadStatus.FAILED;
        info.failMsg = msg;
        synchronized (this) {
            running = false;
        }
        manager.onTaskRemoved(this);
        DownloadListener l = listener;
        if (l != null) {
            l.onFail(info.url, msg);
        }
    }

    private void markPaused() {
        info.status = DownloadStatus.PAUSE;
        info.paused = true;
        info.pauseTime = System.currentTimeMillis();
        // Pause is the only outcome that writes the info back to the database.
        database.update(info);
        DownloadListener l = listener;
        if (l != null) {
            l.onPause(info.url);
        }
    }

    private void finishCancelled() {
        info.status = DownloadStatus.CANCEL;
        info.cancelled = true;
        manager.onTaskRemoved(this);
        if (info.file != null) {
            info.file.delete();
        }
    }

    private static void close(RandomAccessFile out, InputStream in, HttpURLConnection conn) {
        try {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            // nothing more to do with a stream that does not close
        }
        if (conn != null) {
            conn.disconnect();
        }
    }

    private static String hostOf(String url) {
        try {
            return new URL(url).getHost();
        } catch (IOException e) {
            // A malformed url gives a null host.
            return null;
        }
    }
}
