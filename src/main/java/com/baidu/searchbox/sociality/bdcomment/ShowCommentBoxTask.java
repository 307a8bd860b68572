/*
 * Carries the parsed showCommentBox arguments onto the UI thread and hands them to the bridge's
 * toolbar callback with empty params; it does nothing if no callback is set when it runs.
 */
package com.baidu.searchbox.sociality.bdcomment;

class ShowCommentBoxTask implements Runnable {
    final BDCommentJavascriptInterface bridge;
    final String parentId;
    final String rename;
    final int type;

    ShowCommentBoxTask(BDCommentJavascriptInterface params, String parentId, String rename, int type) {
        this.bridge = params;
        this.parentId = parentId;
        this.rename = rename;
        this.type = type;
    }

    @Override
    public void run() {
        if (bridge.mCommentInitToolbarCallback != null) {
            bridge.mCommentInitToolbarCallback.onCommentReady(parentId, rename, type, "");
        }
    }
}
