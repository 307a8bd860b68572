/*
 * Closes the comment web page on a click: it posts FinishActivityRunnable on the clicked view to
 * run after the activity's mDelayTime, then hides the soft keyboard for that view's window while
 * the page waits to close.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CommentCloseClickListener implements View.OnClickListener {

    final DiscoveryNovelWebCommentActivity activity;

    CommentCloseClickListener(DiscoveryNovelWebCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 延迟关闭页面
        v.postDelayed(
                new FinishActivityRunnable(this),
                activity.mDelayTime);

        // 隐藏输入框中的键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
