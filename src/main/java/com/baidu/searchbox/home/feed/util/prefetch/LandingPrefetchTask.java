/*
 * An AsyncTask that prefetches one feed item, either landing text or an image depending on the
 * item's index. It is ordered inside LandingTaskQueue's priority queues through compareTo. Before
 * fetching, doInBackground asks LandingPrefetchUtil.isCacheMissing whether work is needed, then
 * calls LandingPrefetchWorker. The image path marks FeedLandingImageLoader.pendingUrls before
 * loading, and onPostExecute clears that mark. The listener set by the queue is told about finish
 * or cancel, so the queue can start the next waiting task.
 */
package com.baidu.searchbox.home.feed.util.prefetch;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.model.ItemPosition;
import com.baidu.searchbox.home.feed.util.FeedLandingImageLoader;

public class LandingPrefetchTask extends AsyncTask<String, Void, Boolean> implements Comparable {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    public int mPriority;
    private PrefetchTaskCallback listener;
    private ItemPosition mItem;
    /**
     * Creation time from uptimeMillis. It is used only as the last tie-breaker in comparePriority.
     */
    public long t;

    interface PrefetchTaskCallback {
        void onFinished();
        void onCancelled();
    }

    public LandingPrefetchTask(ItemPosition landingItem) {
        this(landingItem, 0);
    }

    public LandingPrefetchTask(ItemPosition landingItem, int priority) {
        this.mItem = landingItem;
        this.mPriority = priority;
        this.t = SystemClock.uptimeMillis();
    }

    public String getTaskKey() {
        return this.mItem.getItemId();
    }

    public int getType() {
        return this.mItem.getIndex();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Index 1 fetches landing text keyed by the item id, passing the tab id as the URL. Index
        // 2 loads an image keyed and addressed by the tab id. It returns false when the cache
        // already holds the data, and true otherwise, including for any other index.
        switch (this.mItem.getIndex()) {
            case 1:
                if (LandingPrefetchUtil.isCacheMissing(this.mItem.getItemId(), this.mItem.getIndex())) {
                    LandingPrefetchWorker.prefetchLanding(this.mItem.getItemId(), this.mItem.getTabId());
                    break;
                }
                if (LandingPrefetchTask.DEBUG) {
                    Log.d("LandingPrefetchTask", "landing cache exists");
                }
                return false;
            case 2:
                if (LandingPrefetchUtil.isCacheMissing(this.mItem.getTabId(), this.mItem.getIndex())) {
                    // Marking the image as pending with 0 makes isCacheMissing report false for
                    // later tasks with the same tab id, so the same image is not loaded twice at
                    // once.
                    FeedLandingImageLoader.pendingUrls.put(this.mItem.getTabId(), 0);
                    LandingPrefetchWorker.prefetchImage(this.mItem.getTabId());
                    break;
                }
                if (LandingPrefetchTask.DEBUG) {
                    Log.d("LandingPrefetchTask", "image cache exists");
                }
                return false;
        }
        return true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // Clears the pending mark set in doInBackground for image tasks. This runs on the main
        // thread after the background work.
        if (this.mItem.getIndex() == 2) {
            FeedLandingImageLoader.pendingUrls.remove(this.mItem.getTabId());
        }
        // The queue's TaskFinishListener removes this task from the running set and starts the
        // next waiting one.
        if (this.listener != null) {
            this.listener.onFinished();
        }
    }

    @Override
    protected void onProgressUpdate(Void... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onCancelled(Boolean success) {
        super.onCancelled(success);
        // TaskFinishListener's onCancelled is empty, so a cancelled task does not start a further
        // task through this path.
        if (this.listener != null) {
            this.listener.onCancelled();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    void setListener(PrefetchTaskCallback callback) {
        this.listener = callback;
    }

    // Higher priority first, then lower type, then the more recently created task.
    public int comparePriority(LandingPrefetchTask compareTask) {
        if (this.mPriority != compareTask.mPriority) {
            if (this.mPriority < compareTask.mPriority) {
                return 1;
            }
            return -1;
        } else if (this.mItem.getIndex() != compareTask.mItem.getIndex()) {
            if (this.mItem.getIndex() < compareTask.mItem.getIndex()) {
                return -1;
            }
            return 1;
        } else if (this.t == compareTask.t) {
            return 0;
        } else {
            if (this.t < compareTask.t) {
                return 1;
            }
            return -1;
        }
    }

    @Override
    public int compareTo(Object obj) {
        return comparePriority((LandingPrefetchTask) obj);
    }
}
