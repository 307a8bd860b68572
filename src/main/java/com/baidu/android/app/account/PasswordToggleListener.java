package com.baidu.android.app.account;

import android.widget.ImageView;

import com.baidu.android.app.account.ui.AccountEditText;

class PasswordToggleListener implements AccountEditText.OnRightIconClickListener {
    final BoxLoginActivity this$0;

    PasswordToggleListener(BoxLoginActivity boxLoginActivity) {
        this.this$0 = boxLoginActivity;
    }

    @Override
    public void onRightIconClick(ImageView imageView) {
        // The right icon opens the SMS login layout only while the suggestion list is not showing.
        if (this.this$0.suggestView.isSuggestionsShowing()) {
            this.this$0.showSmsLoginLayout(false);
        } else {
            this.this$0.showSmsLoginLayout(true);
        }
    }
}
