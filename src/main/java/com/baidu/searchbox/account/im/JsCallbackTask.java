package com.baidu.searchbox.account.im;

/**
 * Class JsCallbackTask, used to handle join group js callback.
 */
class JsCallbackTask implements Runnable {
    final EnterStarRoomJsInterface starRoomJsInterface;
    final String callback;
    final String params;

    JsCallbackTask(EnterStarRoomJsInterface starRoomJsInterface, String callback, String params) {
        this. starRoomJsInterface = starRoomJsInterface;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        // Does nothing when the web view is gone.
        if ( starRoomJsInterface.mBdSailorWebView != null) {
            // escape the params so they stay inside the single-quoted js string
            String escapedParams = params == null ? null : params.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
             // Null params become the text 'null' inside the quotes, because string concatenation
             // turns null into "null".
             starRoomJsInterface.mBdSailorWebView.loadUrl("javascript:"
                    + callback + "('" + escapedParams + "')");
        }
    }
}
