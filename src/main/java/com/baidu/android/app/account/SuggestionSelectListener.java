package com.baidu.android.app.account;

import com.baidu.android.app.account.ui.AccountAutoSuggestView;

class SuggestionSelectListener implements AccountAutoSuggestView.OnDoSuggestListener {
    final BoxLoginActivity this$0;

    SuggestionSelectListener(BoxLoginActivity boxLoginActivity) {
        this.this$0 = boxLoginActivity;
    }

    /**
     * Each chosen suggestion refreshes the avatar for that username text.
     */
    @Override
    public void onDoSuggest(String text) {
        this.this$0.updateUsernameAvatar(text);
    }
}
