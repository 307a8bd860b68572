/*
 * Closes the image editor activity when the view it is attached to is clicked, which also runs the
 * editor's exit transition and cleanup.
 */
package com.baidu.searchbox.share.social.share.shotshare;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SocialShareImageEditorActivity activity;

    FinishClickListener(SocialShareImageEditorActivity shotShareActivity) {
        this.activity = shotShareActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
