/*
 * Runnable that puts the login view's loaded signature and level onto its text and image widgets.
 */
package com.baidu.searchbox.personalcenter;

class UserInfoUpdateTask implements Runnable {
    final UserLoginView view;

    UserInfoUpdateTask(UserLoginView view) {
        this.view = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.view.signatureTextView.setText(this.view.mSignatureText);
        // The level icon is shown (VISIBLE, 0) only when the level switch is on and the level is
        // valid. Otherwise it is hidden with GONE (8), which also frees its space.
        if (this.view.isLevelSwitchOn() && this.view.isValidLevel(this.view.levelValue)) {
            int levelResId = this.view.getLevelDrawable(this.view.levelValue);
            this.view.levelImageView.setImageResource(levelResId);
            this.view.levelImageView.setVisibility(0);
            return;
        }
        this.view.levelImageView.setVisibility(8);
    }
}
