/*
 * Measures free and total space across every external volume on a background thread, then shows
 * the used share on the owning StorageProgressBar. doInBackground returns a two-element array,
 * {available, total}. onPostExecute formats both sizes into the bar's text fields, picks the
 * normal or nearly-full drawable, sets the progress and clears the bar's mRefreshing flag.
 * Cancelling resets the progress to zero and also clears mRefreshing.
 */
package com.baidu.searchbox.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Process;
import android.util.Log;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.StorageUtils;

import java.util.Iterator;

class StorageStatsTask extends AsyncTask<Void, Integer, long[]> {
    final StorageProgressBar progressBar;

    StorageStatsTask(StorageProgressBar storageProgressBar) {
        this.progressBar = storageProgressBar;
    }

    protected long[] doInBackground(Void... params) {
        return computeStorageStats(params);
    }

    protected void onPostExecute(long[] results) {
        updateProgress(results);
    }

    protected long[] computeStorageStats(Void... params) {
        // Lowers the priority of this worker thread before it scans the volumes.
        Process.setThreadPriority(10);
        Iterator it = StorageUtils.getExternalVolumes().iterator();
        long mountCapacity = 0;
        long totalSize = 0;
        if (StorageProgressBar.DEBUG) {
            Log.d("StorageProgressBar", "start refreshStorageState");
        }
        // Sums the available and total bytes of each mounted external volume; with no volumes,
        // both sums stay 0.
        while (it.hasNext()) {
            StorageUtils.MountInfo mi = (StorageUtils.MountInfo) it.next();
            totalSize += StorageUtils.getAvailableBytes(mi.mPath);
            mountCapacity += StorageUtils.getTotalBytes(mi.mPath);
        }
        // During the loop, totalSize held the available sum and mountCapacity held the total;
        // these lines move each sum under its proper name before returning {available, total}.
        long availableSize = totalSize;
        totalSize = mountCapacity;
        return new long[]{availableSize, totalSize};
    }

    protected void updateProgress(long[] results) {
        if (StorageProgressBar.DEBUG) {
            Log.e("StorageProgressBar", "post update progress");
        }
        long availableSize = results[0];
        long totalSize = results[1];
        this.progressBar.usedSize = StorageUtils.formatSize(totalSize - availableSize);
        this.progressBar.totalSize = StorageUtils.formatSize(totalSize);
        Drawable pgDrawableProgress;
        // Uses the full drawable when there is no capacity or less than 20% is free: 1.5 GB free
        // of 10 GB gives 0.15, so the full drawable is chosen.
        if (totalSize == 0 || ((double) availableSize) / ((double) totalSize) < 0.2d) {
            pgDrawableProgress = this.progressBar.getResources().getDrawable(R.drawable.storage_capcity_progress_full_drawable);
        } else {
            pgDrawableProgress = this.progressBar.getResources().getDrawable(R.drawable.storage_capcity_progress_drawable);
        }
        // Used share scaled to the bar's maximum: 8 GB used of 10 GB with a max of 100 gives 80.
        // With totalSize 0, the division is NaN, and the int cast turns it into 0.
        int progress = (int) ((((float) (totalSize - availableSize)) / ((float) totalSize)) * ((float) this.progressBar.getMax()));
        this.progressBar.setProgressDrawable(pgDrawableProgress);
        this.progressBar.setProgress(progress);
        this.progressBar.mRefreshing = false;
    }

    /**
     * AsyncTask does not call onPostExecute after a cancel, so this path resets the progress to 0
     * and clears mRefreshing itself.
     */
    protected void onCancelled() {
        super.onCancelled();
        this.progressBar.setProgress(0);
        if (StorageProgressBar.DEBUG) {
            Log.e("finished", "progress:" + this.progressBar.getProgress());
        }
        this.progressBar.mRefreshing = false;
    }

    /**
     * A negative value switches to the full drawable; any other value advances the bar by exactly
     * one step, whatever its size.
     */
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (values[0].intValue() < 0) {
            this.progressBar.setProgressDrawable(this.progressBar.getResources().getDrawable(R.drawable.storage_capcity_progress_full_drawable));
        } else {
            this.progressBar.incrementProgressBy(1);
        }
        if (StorageProgressBar.DEBUG) {
            Log.e("StorageProgressBar", "progress:" + values[0]);
        }
    }
}
