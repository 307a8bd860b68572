/*
 * Runs after login on the UI thread and shows the prepared comment dialog in the stored activity.
 * If the box was cleared or the activity is absent, it resets the manager and that activity's
 * draft instead.
 */
package com.baidu.searchbox.sociality.bdcomment;

/**
 * 登录后显示主题评论或回复
 *
 */
class LoginResultTask implements Runnable {
    final LoginResultListener loginListener;

    LoginResultTask(LoginResultListener listener) {
        this.loginListener = listener;
    }

    @Override
    public void run() {
        if (BDCommentManager.commentBox != null && loginListener.activity != null) {
            BDCommentManager.commentBox.show(loginListener.activity.getFragmentManager(), "");
        } else {
            BDCommentManager.reset(loginListener.activity);
        }
    }
}
