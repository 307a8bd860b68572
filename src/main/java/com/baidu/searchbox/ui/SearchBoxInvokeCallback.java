/*
 * Parses an invoke result into a state and posts a SearchBoxVisibilityUpdater to the layout, so
 * the icon update runs on the UI thread.
 */
package com.baidu.searchbox.ui;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.safeurl.InvokeCallbackParser;

class SearchBoxInvokeCallback implements InvokeCallback {
    final SimpleFloatSearchBoxLayout layout;

    SearchBoxInvokeCallback(SimpleFloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    public void onResult(int i, String str) {
        this.layout.post(new SearchBoxVisibilityUpdater(this, InvokeCallbackParser.parseWeishiState(i, str)));
    }
}
