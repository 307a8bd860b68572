/*
 * Forwards each ResultCallback result to an ErrorToastRunnable posted through
 * Utility.runOnUiThread, passing errMsg as the message and keeping the window reachable through
 * this object.
 */
package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.util.Utility;

class InputWindowCallback implements ResultCallback {
    final BDCommentInputWindow window;

    InputWindowCallback(BDCommentInputWindow window) {
        this.window = window;
    }

    @Override
    public void onResult(int code, Object result, String errMsg) {
        Utility.runOnUiThread(new ErrorToastRunnable(this, code, errMsg, result));
    }
}
