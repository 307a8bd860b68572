/*
 * Wipes app data when external storage is writable: deletes the directory at the data path under
 * the external storage root, then empties the real data directory, and sends message 0 to the
 * activity's handler if that succeeds.
 */
package com.baidu.searchbox.developer;

import android.os.Environment;

import java.io.File;

class ClearAppDataRunnable implements Runnable  {
    ClearAppDataRunnable(AboutCopyDataClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        File file = Environment.getExternalStorageDirectory();
        if (file.canWrite()) {
            String str = holder.activity.getApplicationInfo().dataDir;
            final File dataDirFile;
            dataDirFile = new File(str);
            // The external path is the storage root path followed directly by the full data
            // directory path.
            AboutSettingsActivity.deleteRecursively(new File(file.getPath() + str));
            if (holder.activity.deleteDirectoryContents(dataDirFile)) {
                holder.activity.mHandler.sendEmptyMessage(0);
            }
        }
    }

    final AboutCopyDataClickListener holder;
}
