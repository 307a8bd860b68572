/*
 * Writes the given content to the file named by SearchBoxConfig.getConfigFileName in the external
 * storage root, then posts SaveConfigSuccessTask or SaveConfigFailTask to the activity's UI
 * thread, depending on whether the write and flush completed. If the storage root cannot be
 * written, nothing is written and neither task is posted, so no feedback appears. The follow-up
 * tasks read jsInterface back through this object.
 */
package com.baidu.searchbox.developer;

import android.os.Environment;

import com.baidu.searchbox.config.SearchBoxConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveConfigTask implements Runnable {

    final ConfigWebActivity.ConfigJSInterface jsInterface;
    final String content;

    SaveConfigTask(ConfigWebActivity.ConfigJSInterface jsInterface, String content) {
        this.jsInterface = jsInterface;
        this.content = content;
    }

    @Override
    public void run() {
        File file;
        File sdCard = Environment.getExternalStorageDirectory();
        // When this check fails, everything is skipped, including the failure toast.
        if (sdCard.canWrite()) {
            FileOutputStream fos = null;
            // This becomes true only after both write and flush succeed; a failure while closing
            // in the finally block does not reset it, so the success task can still run.
            boolean saveResult = false;
            try {
                file = new File(sdCard.getPath(), SearchBoxConfig.getConfigFileName());
                fos = new FileOutputStream(file);
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                fos.write(content.getBytes());
                fos.flush();
                saveResult = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // fos remains null when the FileOutputStream constructor throws, in which case
                // close is skipped.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Both follow-ups go through runOnUiThread, so the toast and the config apply run on
            // the UI thread whichever thread ran this task.
            if (saveResult) {
                jsInterface.activity.runOnUiThread(new SaveConfigSuccessTask(this));
            } else {
                jsInterface.activity.runOnUiThread(new SaveConfigFailTask(this));
            }
        }
    }
}
