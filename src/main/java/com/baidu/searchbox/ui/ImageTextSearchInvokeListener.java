/*
 * Handles JSON calls from a plugin, keyed by a methodName field, for the image-text search flow
 * and the desktop shortcut. Start shows the shared static loading dialog. Finish and error dismiss
 * it and clear the static field, and error also shows a network error toast. The shortcut call
 * parses the barcode desktop icon protocol only when shortcuts are enabled in the database helper.
 * Malformed JSON is printed and ignored, and the method always returns null.
 */
package com.baidu.searchbox.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.database.AutoRefreshDbHelper;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.shortcut.CloudShortcutSpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ImageTextSearchInvokeListener implements InvokeListener {

    ImageTextSearchInvokeListener(FloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public String onExecute(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                // optString returns an empty string for a missing key, so in that case none of the
                // branches below match.
                String methodName = jsonObj.optString("methodName");
                if (methodName.equals("onImageTextSearchStart")) {
                    FloatSearchBoxLayout.loadingDialog.show();

                } else if (methodName.equals("onImageTextSearchFinish")) {
                    if (FloatSearchBoxLayout.loadingDialog != null) {
                        FloatSearchBoxLayout.loadingDialog.dismiss();
                        // Cleared so a later finish or error finds null and skips the dismiss.
                        FloatSearchBoxLayout.loadingDialog = null;
                    }

                } else if (methodName.equals("onImageTextSearchError")) {
                    if (FloatSearchBoxLayout.loadingDialog != null) {
                        FloatSearchBoxLayout.loadingDialog.dismiss();
                        FloatSearchBoxLayout.loadingDialog = null;
                    }
                    Toast.makeText(layout.mContext, R.string.net_error, Toast.LENGTH_SHORT).show();

                } else if (TextUtils.equals(methodName, "shortcut")) {
                    AutoRefreshDbHelper mDatabaseHelper = AutoRefreshDbHelper.getInstance(layout.mContext);
                    if (mDatabaseHelper.isShortcutEnabled()) {
                        CloudShortcutSpUtil.parseDeskIconProtocol(layout.mContext, CloudShortcutSpUtil.ShortCutType.BARCODE,
                                CloudShortcutSpUtil.ShortCutStrategy.FUNCTION_USE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    final FloatSearchBoxLayout layout;
}
