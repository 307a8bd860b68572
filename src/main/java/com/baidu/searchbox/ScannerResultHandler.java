/*
 * Plugin invoke callback that turns a scanner plugin's JSON reply into the QR scanner activity's
 * result, and then finishes the activity whatever the outcome.
 */
package com.baidu.searchbox;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.plugin.api.InvokeCallback;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

class ScannerResultHandler implements InvokeCallback {
    final QRCodeScannerActivity activity;
    ScannerResultHandler(QRCodeScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, String content) {
        Intent data;
        // Only a zero result code with non-empty content is parsed; anything else finishes with no
        // result set. For example, content {"resultCode":-1} calls setResult(-1, null).
        if (resultCode == 0 && !TextUtils.isEmpty(content)) {
            try {
                JSONObject result = new JSONObject(content);
                int code = result.getInt("resultCode");
                // resultData is optional; when it is present it is parsed as an Intent URI with no
                // flags.
                String resultIntent = result.has("resultData") ? result.getString("resultData") : null;
                data = null;
                if (resultIntent != null) {
                    data = Intent.parseUri(resultIntent, 0);
                }

                this.activity.setResult(code, data);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        this.activity.finish();
    }
}
