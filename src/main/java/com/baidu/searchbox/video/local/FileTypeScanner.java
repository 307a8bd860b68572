/*
 * Walks a directory tree breadth-first on an AsyncTask worker and collects the paths of regular
 * files that are not hidden, not under an ignored prefix and accepted by the caller's PathFilter.
 * startScan stores the filter, ignore list and callback, cancels any running scan and starts a new
 * ScanTask, whose doInBackground calls scanDirectory to fill a fresh resultPaths list. The
 * callback receives the result type and path list on the main thread, from onPostExecute when the
 * walk ends or from onCancelled after cancelScan.
 */
package com.baidu.searchbox.video.local;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 基于文件过滤器的本地文件扫描程序
 */
public final class FileTypeScanner {

    /**
     * Compared with whole paths from File.getPath, so only a path that is exactly "." or ".."
     * matches.
     */
    private static final String[] DOT_DIRS = {".", ".."};

    public static enum ScanResultType {
        SUCCESS, CANCELLED, ROOT_PATH_ILLEGAL
    }

    public static interface PathFilter {
        public boolean accept(String pathName);
    }

    public static interface ScanCallback {
        public void onScanResult(ScanResultType type, List<String> results);
    }

    /**
     * Captures the scanner's callback when created; startScan sets callback first, so each task
     * reports to the callback given with its own start.
     */
    private class ScanTask extends AsyncTask<String, String, ScanResultType> {
        private final ScanCallback taskCallback = callback;
        private List<String> taskResults = resultPaths;

        @Override
        protected ScanResultType doInBackground(String... rootPath) {
            // The finally block runs on every exit, including cancellation, so taskResults then
            // holds the scanner's current list; for an illegal root resultPaths is not replaced,
            // so the previous run's list, or null, is reported.
            try {
                return scanPaths(rootPath);
            } finally {
                taskResults = resultPaths;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String[] progresses) {
            onScanProgress(progresses);
        }

        /**
         * AsyncTask calls this instead of onPostExecute once cancel was requested; the report
         * always says CANCELLED, whatever type the scan returned.
         */
        @Override
        protected void onCancelled(ScanResultType type) {
            onScanCancelled(type);
        }

        @Override
        protected void onPostExecute(ScanResultType type) {
            onScanDone(type);
        }

        protected ScanResultType scanPaths(String... rootPath) {
            return scanDirectory(new File(rootPath[0]), this);
        }

        protected void onScanProgress(String... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onScanCancelled(ScanResultType type) {
            if (taskCallback != null) {
                taskCallback.onScanResult(ScanResultType.CANCELLED, taskResults);
            }
        }

        protected void onScanDone(ScanResultType type) {
            if (taskCallback != null) {
                taskCallback.onScanResult(type, taskResults);
            }
        }
    } // end of ScanTask

    private ScanTask scanTask = null;
    private PathFilter pathFilter = null;
    private String[] ignorePaths = null;
    private ScanCallback callback;

    private List<String> resultPaths = null;

    /**
     * Start scan.
     *
     * @param rootPath 根路径.
     * @param filter   过滤器.
     * @param ignore   忽略路径
     * @param callback 回调.
     */
    public void startScan(String rootPath, PathFilter filter, String[] ignore, ScanCallback callback) {
        // Bad arguments are ignored silently: no callback fires and a running scan continues.
        if (TextUtils.isEmpty(rootPath) || filter == null || callback == null) {
            return;
        }

        pathFilter = filter;
        ignorePaths = ignore;
        this.callback = callback;

        // The old task keeps its captured callback, so that callback still receives a CANCELLED
        // report.
        cancelScan();

        scanTask = new ScanTask();
        scanTask.execute(new String[]{rootPath});
    }

    public void cancelScan() {
        if (scanTask != null && !scanTask.isCancelled()) {
            scanTask.cancel(true);
        }
    }

    /**
     * Breadth-first: directories are taken from a queue one at a time, accepted files are
     * collected and subdirectories are queued. E.g. a root holding a.mp4 and folder d with b.mp4
     * yields [root/a.mp4, root/d/b.mp4] when the filter accepts both.
     */
    private ScanResultType scanDirectory(File rootPath, ScanTask task) {
        if (!rootPath.exists() || rootPath.isFile()) {
            return ScanResultType.ROOT_PATH_ILLEGAL;
        }

        Queue<File> directories = new LinkedList<File>();
        File[] files;
        File currentPath;
        String currentPathName;

        // A fresh list per run, so a list already handed to a callback is not changed by a later
        // scan.
        resultPaths = new ArrayList<String>();
        directories.offer(rootPath);

        while (!directories.isEmpty()) {
            currentPath = directories.poll();
            files = currentPath.listFiles();
            // Cancellation is checked once per directory, after listing it, so a cancel stops the
            // walk before that directory's entries are processed.
            if (task.isCancelled()) {
                return ScanResultType.CANCELLED;
            }
            // listFiles returns null for unreadable directories and for non-directories, which the
            // loop treats as empty; any entry that is not a regular file is queued as a directory
            // below.
            for (int i = 0; files != null && i < files.length; i++) {
                currentPath = files[i];
                currentPathName = currentPath.getPath();
                if (shouldSkipPath(currentPathName)) {
                    continue;
                }

                // Skipping a hidden directory also keeps its whole subtree out of the walk.
                if (currentPath.isHidden()) {
                    continue;
                }

                if (currentPath.isFile()) {
                    if (acceptFile(currentPath.getPath())) {
                        resultPaths.add(currentPathName);
                    }
                } else {
                    directories.offer(currentPath);
                }
            }
        }
        return ScanResultType.SUCCESS;
    }

    /**
     * Plain prefix match: the ignore entry /sdcard/foo also skips /sdcard/foobar, and skipping an
     * ignored folder keeps its whole subtree out of the queue.
     */
    private boolean shouldSkipPath(String pathName) {
        boolean skip = false;
        for (String dotDir : DOT_DIRS) {
            if (pathName.equals(dotDir)) {
                return true;
            }
        }

        for (int i = 0; ignorePaths != null && i < ignorePaths.length; i++) {
            if (pathName.startsWith(ignorePaths[i])) {
                skip = true;
                Log.d("FileTypeScanner", " ignore path: " + ignorePaths[i]);
                break;
            }
        }

        return skip;
    }

    private boolean acceptFile(String pathName) {
        return pathFilter == null || pathFilter.accept(pathName);
    }
}
