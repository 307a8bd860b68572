/*
 * Builds a log record for a fixed sample bundle with a fixed message, stack text and exception
 * type. It then hands the record to RNUploadManager to upload, exercising the log upload path.
 */
package com.baidu.searchbox.developer;

import android.util.Log;
import android.view.View;

import com.facebook.react.RNLogInfo;
import com.facebook.react.RNUploadManager;
import com.facebook.react.ReactBundleInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class UploadLogClickListener implements View.OnClickListener {
    final DebugRNActivity activity;

    UploadLogClickListener(DebugRNActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        JSONObject rnLog = new JSONObject();
        try {
            ReactBundleInfo bundleInfo = new ReactBundleInfo();
            bundleInfo.bundleId = "box.rnplugin.mytest";
            // Capacity 1 fits the single component name added next.
            bundleInfo.componentNames = new ArrayList<String>(1);
            bundleInfo.componentNames.add("MyTest");
            bundleInfo.version = "23";
            bundleInfo.rnMinVer = "0.35.0.0";
            bundleInfo.bundleFileMd5 = "afdasfd345asfdsa45432";
            rnLog = RNLogInfo.convertToJSONObject(bundleInfo,
                    "undefined function saveFile",
                    "exStack:com.baidu.serchbox.reactnative",
                    "RunTimeException");
            RNUploadManager.getInstance().uploadRNLogFile(rnLog, true);
        } catch (Exception e) {
            Log.d("rnUpload", "debug upload rnLog fail");
        }
    }
}
