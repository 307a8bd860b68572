/*
 * First half of the switch to the SMS login panel. When the outgoing animation ends, it shows the
 * SMS layout with its image container hidden, hides the from-panel (GONE), and animates the
 * to-panel in with a listener that completes the switch.
 */
package com.baidu.android.app.account;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.R;

class SmsLoginFadeOutListener extends BoxLoginActivity.EmptyAnimationListener {
    final BoxLoginActivity activity;
    final View fromPanel;
    final View toPanel;

    SmsLoginFadeOutListener(BoxLoginActivity boxLoginActivity, View view, View view2) {
        boxLoginActivity.super();
        this.activity = boxLoginActivity;
        this.fromPanel = view;
        this.toPanel = view2;
    }

    @Override // com.baidu.android.app.account.BoxLoginActivity.EmptyAnimationListener, android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        this.activity.smsLoginLayout.setVisibility(0);
        View imageC = this.activity.smsLoginLayout.findViewById(R.id.login_sms_image_container);
        // INVISIBLE rather than GONE keeps the container's space in the layout while the new panel
        // fades in.
        imageC.setVisibility(4);
        this.fromPanel.setVisibility(8);
        BoxLoginActivity.startSwitchAnimation(this.toPanel, true, new SmsLoginFadeInListener(this, imageC));
    }
}
