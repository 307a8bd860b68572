/*
 * Passes the text from AccountAutoSuggestView's suggest callback, unchanged, to the activity's
 * updateUsernameAvatar.
 */
package com.baidu.android.app.account;

import com.baidu.android.app.account.ui.AccountAutoSuggestView;

class SuggestionSelectListener implements AccountAutoSuggestView.OnDoSuggestListener {
    final BoxLoginActivity activity;

    SuggestionSelectListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override
    public void onDoSuggest(String text) {
        this.activity.updateUsernameAvatar(text);
    }
}
