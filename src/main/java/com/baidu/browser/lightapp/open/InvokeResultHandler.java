/*
 * Forwards a plugin invocation result to the container. Code 0 passes the result string, or "{}"
 * when it is null, as a successful result of type 0. Any other code is passed on numerically
 * through the two-argument handleResult overload.
 */
package com.baidu.browser.lightapp.open;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.plugin.api.InvokeCallback;

class InvokeResultHandler implements InvokeCallback {
    final WebappAblityContainer webappContainer;

    InvokeResultHandler(WebappAblityContainer webappContainer) {
        this.webappContainer = webappContainer;
    }

    @Override
    public void onResult(final int resultCode, final String result) {
        if (WebappAblityContainer.DEBUG) {
            Log.d("WebappAblityContainer", "lightapp result:" + result);
        }
        if (resultCode == 0) {
            webappContainer.handleResult(0, (result == null ? "{}" : result.toString()), true);

        } else {
            webappContainer.handleResult(0, resultCode);
        }
    }
}
