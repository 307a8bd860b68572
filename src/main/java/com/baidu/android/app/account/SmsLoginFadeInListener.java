/*
 * Second half of the switch to the SMS login panel. When the fade-in ends, it sets the SMS title,
 * hides the normal layout (GONE), makes the outer listener's from-panel and the image container
 * visible again, and sets login mode 1. All activity state is reached through the fade-out
 * listener that created it.
 */
package com.baidu.android.app.account;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.R;

class SmsLoginFadeInListener extends BoxLoginActivity.EmptyAnimationListener {
    final View imageContainer;
    final SmsLoginFadeOutListener outerListener;

    SmsLoginFadeInListener(SmsLoginFadeOutListener smsLoginFadeOutListener, View view) {
        // Qualified super call: the base listener is an inner class of the activity, so it needs
        // the activity as its enclosing instance.
        smsLoginFadeOutListener.activity.super();
        this.outerListener = smsLoginFadeOutListener;
        this.imageContainer = view;
    }

    @Override // com.baidu.android.app.account.BoxLoginActivity.EmptyAnimationListener, android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        this.outerListener.activity.setActionBarTitle(R.string.login_activity_login_title_bar_sms);
        this.outerListener.activity.normalLoginLayout.setVisibility(8);
        this.outerListener.fromPanel.setVisibility(0);
        this.imageContainer.setVisibility(0);
        this.outerListener.activity.mLoginMode = 1;
        // The phone field is prefilled only when the OAuth options exist and carry a non-empty
        // mobile. Otherwise its text is left as it was.
        if (this.outerListener.activity.oauthOptions != null && !TextUtils.isEmpty(this.outerListener.activity.oauthOptions.mobile)) {
            this.outerListener.activity.phoneEditText.setText(this.outerListener.activity.oauthOptions.mobile);
        }
    }
}
