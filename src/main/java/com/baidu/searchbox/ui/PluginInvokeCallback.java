/*
 * Reports a plugin invocation result: any nonzero errno shows a short toast with the
 * plugin-disabled default text, while zero and the result string are ignored.
 */
package com.baidu.searchbox.ui;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugin.api.InvokeCallback;

class PluginInvokeCallback implements InvokeCallback {

    PluginInvokeCallback(FloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onResult(int errno, String result) {
        if (errno != 0) {
            Toast.makeText(layout.mContext, R.string.plugin_disable_default_content, Toast.LENGTH_SHORT).show();
        }
    }

    final FloatSearchBoxLayout layout;
}
