/*
 * Handles taps on the report dialog's reason options. Each known view id maps to a reason string
 * resource, and the shown user is reported for the current room with that text and hostListener.
 * The dialog is then dismissed. An unlisted id falls to default, which neither reports nor closes
 * the dialog.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.View;

import com.baidu.searchbox.R;

class ReportReasonClickListener implements View.OnClickListener {
    final UserLayerView userLayerView;

    ReportReasonClickListener(UserLayerView userLayerView) {
        this.userLayerView = userLayerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.porn_reason:
                // reportUser receives the localized reason text, not the view id; the user id
                // comes before the room id here, the reverse of the silence call.
                userLayerView.userPresenter.reportUser(userLayerView.mUid, userLayerView.roomId,
                        userLayerView.getResources().getString(
                        R.string.liveshow_porn_reason_text),
                        userLayerView.hostListener);
                // Dismissal follows the call directly, so the dialog closes whatever the request's
                // outcome.
                userLayerView.dismissReportDialog();
                break;
            case R.id.reactionary_reason:
                userLayerView.userPresenter.reportUser(userLayerView.mUid, userLayerView.roomId,
                        userLayerView.getResources().getString(
                        R.string.liveshow_reactionary_reason_text),
                        userLayerView.hostListener);
                userLayerView.dismissReportDialog();
                break;
            case R.id.invade_privacy_reason:
                userLayerView.userPresenter.reportUser(userLayerView.mUid, userLayerView.roomId,
                        userLayerView.getResources().getString(
                        R.string.liveshow_invade_privacy_reason_text),
                        userLayerView.hostListener);
                userLayerView.dismissReportDialog();
                break;
            case R.id.other_reason:
                userLayerView.userPresenter.reportUser(userLayerView.mUid, userLayerView.roomId,
                        userLayerView.getResources().getString(
                        R.string.liveshow_other_reason_text),
                        userLayerView.hostListener);
                userLayerView.dismissReportDialog();
                break;
            default:
                break;
        }
    }
}
