/*
 * Keeps the in-memory list of download tasks, seeded from the database when the singleton is
 * built. Callers start, find, pause, resume and remove tasks by url, key or file. When a task
 * reports removal through onTaskRemoved, its row is deleted and its final status moves into
 * finishedStatus, so getStatus can still answer for it. The task list is a CopyOnWriteArrayList,
 * so loops over it tolerate concurrent adds and removes.
 */
package com.baidu.searchbox.aps.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager2 {

    private static DownloadManager2 instance;
    /**
     * 保存已创建的下载任务
     */
    private List<DownloadTask> tasks = new CopyOnWriteArrayList<DownloadTask>();
    /**
     * 保存已下载完毕（失败或者成功）的任务状态 key为url
     */
    private Map<String, DownloadStatus> finishedStatus = new ConcurrentHashMap<String, DownloadStatus>();
    /**
     * 数据库，用于保存下载任务到本地
     */
    private static DownloadDatabase database;

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    // The application context is kept so that the singleton does not hold an
                    // activity.
                    instance = new DownloadManager2(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private DownloadManager2(Context context) {
        database = DownloadDatabase.getInstance(context);
        // Runs a synchronous database read on whichever thread first calls getInstance.
        loadTasks();
    }

    /**
     * 从数据库加载下载任务
     */
    private void loadTasks() {
        List<DownloadDatabase.DownloadInfo> list = database.queryAll();
        for (DownloadDatabase.DownloadInfo info : list) {
            DownloadTask task = new DownloadTask(this, database, info);
            tasks.add(task);
        }
    }

    /**
     * Live tasks take precedence over recorded results; a url found in neither gives NONE.
     */
    public DownloadStatus getStatus(String url) {
        for (DownloadTask task : tasks) {
            if (task.getUrl().equals(url)) {
                return task.getStatus();
            }
        }
        for (String key : finishedStatus.keySet()) {
            if (key.equals(url)) {
                return finishedStatus.get(key);
            }
        }
        return DownloadStatus.NONE;
    }

    public DownloadTask startTask(String url, String key, File file, DownloadListener listener) {
        // 如果文件不存在，需要创建父目录
        if (file != null && !file.exists()) {
            // Parent directories and an empty file are created before the duplicate check, so they
            // exist even when null is returned.
            file.getParentFile().mkdirs();
            try {
                // 注意：如果文件存在，下面的方法调用不起任何作用！
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 保证同一App同一文件只在一个任务上操作。
        for (DownloadTask t : tasks) {
            // Returns null when any existing task already targets the same file.
            if (t.getFile().equals(file)) {
                return null;
            }
        }
        DownloadTask task = new DownloadTask(this, database, url, key, file, listener);
        tasks.add(task);
        task.execute(new Void[0]);
        return task;
    }

    public List<DownloadTask> findTasks(String url, String key) {
        List<DownloadTask> ts = new ArrayList<DownloadTask>();
        for (DownloadTask t : tasks) {
            // Matches on url or key, so one call may return tasks for different urls; it returns
            // null rather than an empty list when nothing matches.
            if (t.getUrl().equals(url) || t.getKey().equals(key)) {
                ts.add(t);
            }
        }
        return (ts.isEmpty() ? null : ts);
    }

    void onTaskRemoved(DownloadTask task) {
        tasks.remove(task);
        database.delete(task.getUrl());
        // The status is recorded on removal, so later getStatus calls answer from finishedStatus.
        finishedStatus.put(task.getUrl(), task.getStatus());
    }

    public void removeByFile(File file) {
        List<DownloadTask> ts = new ArrayList<DownloadTask>();
        for (DownloadTask t : tasks) {
            if (t.getFile().equals(file)) {
                ts.add(t);
            }
        }
        // Only drops the tasks from the list; no task is cancelled and no row or status is
        // touched.
        tasks.removeAll(ts);
    }

    public void setListener(String url, DownloadListener listener) {
        DownloadTask task = getTask(url);
        if (task != null) {
            task.setListener(listener);
        }
    }

    public DownloadTask getTask(String url) {
        for (DownloadTask task : tasks) {
            if (task.getUrl().equals(url)) {
                return task;
            }
        }
        return null;
    }

    public void removeTasks(String url, String key) {
        List<DownloadTask> ts = findTasks(url, key);
        if (ts != null) {
            for (DownloadTask t : ts) {
                if (t != null) {
                    // Each task is taken off the list before it is cancelled.
                    tasks.remove(t);
                    t.cancel();
                }
            }
        }
    }

    public void pauseTask(String url) {
        DownloadTask task = getTask(url);
        if (task != null) {
            task.pause();
        }
    }

    public void resumeTask(String url) {
        DownloadTask task = getTask(url);
        if (task != null) {
            task.resume();
        }
    }

    public enum DownloadStatus {
        DOWNLOADING, SUCCESS, FAILED, NOT_START_YET, NONE, CANCEL, PAUSE;
        /**
         * Trims and upper-cases, so " pause" parses to PAUSE; empty or unrecognised strings give
         * NONE.
         */
        public static DownloadStatus parse(String statusStr) {
            if (!TextUtils.isEmpty(statusStr)) {
                try {
                    return DownloadStatus.valueOf(DownloadStatus.class, statusStr.trim()
                            .toUpperCase());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            return DownloadStatus.NONE;
        }
    }
}
