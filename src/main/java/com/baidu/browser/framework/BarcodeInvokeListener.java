/*
 * Reads a JSON message from a plugin invocation and records barcode data on the frame view. The
 * payload's methodName picks the branch. With "shortcut", desktop icon protocol parsing may run.
 * With "directRecognizeBarcode", the content fields are copied into the frame view, which may then
 * refresh its menu entry for adding a barcode. Null is returned on every path.
 */
package com.baidu.browser.framework;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.AutoRefreshDbHelper;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.shortcut.CloudShortcutSpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BarcodeInvokeListener implements InvokeListener {

    final BdFrameView frameView;
    
    BarcodeInvokeListener(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public String onExecute(String jsonData) {
        if (BdFrameView.DEBUG) {
            Log.i("BdFrameView", "onExecute s = " + jsonData);
        }
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject jobj = new JSONObject(jsonData);
                String method = jobj.optString("methodName");
                JSONObject content = jobj.optJSONObject("content");
                // Stored before the method is checked, so every parsed message overwrites the
                // previous barcode JSON, even with an unknown method or with no "content" object
                // (optJSONObject then gives null).
                frameView.mBarcodeJson = content;
                if (TextUtils.equals(method, "shortcut")) {
                    // Icon protocol parsing runs only when the auto-refresh helper reports that a
                    // refresh is due.
                    if (AutoRefreshDbHelper.getInstance(frameView.mContext).shouldRefresh()) {
                        CloudShortcutSpUtil.parseDeskIconProtocol(frameView.mContext,
                                CloudShortcutSpUtil.ShortCutType.BARCODE,
                                CloudShortcutSpUtil.ShortCutStrategy.FUNCTION_USE);
                    }
                } else if (TextUtils.equals(method, "directRecognizeBarcode")) {
                    if (content == null) {
                        return null;
                    }
                    // optString gives an empty string for a missing key, so absent fields clear
                    // earlier values instead of keeping them.
                    frameView.mCodeType = content.optString("codeType");
                    frameView.mBarcodeFormat = content.optString("barcodeFormat");
                    frameView.mCodeText = content.optString("text");
                    frameView.mResultPageUrl = content.optString("resultPageUrl");
                    if (BdFrameView.DEBUG) {
                        Log.d("BdFrameView", "codeType = " + frameView.mCodeType
                                + ", text = " +frameView.mCodeText);
                    }
                    // Both codeType and text must be non-empty. For example, content
                    // {"codeType":"qr"} with no text still overwrites the four fields but leaves
                    // the menu unchanged.
                    if (!TextUtils.isEmpty(frameView.mCodeType)
                            && !TextUtils.isEmpty(frameView.mCodeText)) {
                        frameView.updateMenuItemForAddBarcode();
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed; the frame view's fields stay untouched and null
                // is returned.
                e.printStackTrace();
            }
        }
        return null;
    }
    
}
