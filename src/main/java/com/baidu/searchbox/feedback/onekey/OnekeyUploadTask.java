package com.baidu.searchbox.feedback.onekey;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.TaskControl;
import com.baidu.searchbox.feedback.onekey.upload.UploadManager;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background upload driven by a stored task.
 */
public class OnekeyUploadTask implements Runnable {
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private String taskId;
    private Context mContext = null;
    private boolean removeTaskOnFinish;
    private String jsonConfig = null;
    private String mNetType = "0";

    public OnekeyUploadTask(Context context, String tag, String config, boolean removeTag) {
        this.mContext = context;
        this.taskId = tag;
        this.jsonConfig = config;
        // removeTag controls whether the stored task is deleted once an upload has been started.
        this.removeTaskOnFinish = removeTag;
    }

    @Override
    public void run() {
        JSONObject config;
        if (this.jsonConfig != null) {
            // Unescapes the quotes before parsing. For example, {\"only_wifi\":\"1\"} becomes
            // {"only_wifi":"1"}, while other escapes in the values stay intact.
            String cleared = this.jsonConfig.replace("\\\"", "\"");
            try {
                config = new JSONObject(cleared);
                if (config != null) {
                    // A missing key, or a parse failure that skips this line, leaves mNetType at
                    // "0", so the upload runs on any network.
                    String onlyWifi = config.optString("only_wifi", "0");
                    this.mNetType = onlyWifi;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the exact value "1" requires Wi-Fi.
        if (!this.mNetType.equals("1") || Utility.isWifiNetworkConnected(this.mContext)) {
            Thread.currentThread().setName(Utility.getStandardThreadName("onekey_upload_task"));
            new UploadManager().startUpload(new UploadLogCallback(this));
            if (this.removeTaskOnFinish) {
                // Deletion happens only on the upload path. A task skipped for lack of Wi-Fi stays
                // stored.
                TaskControl.getInstance(this.mContext).deleteTaskById(this.taskId);
            }
            if (DEBUG) {
                Log.d("OnekeyUploadRunnable", "upload task execute over!");
                return;
            }
            return;
        }
        if (DEBUG) {
            Log.d("OnekeyUploadRunnable", "only wifi, and wifi is not connected!");
        }
    }
}
