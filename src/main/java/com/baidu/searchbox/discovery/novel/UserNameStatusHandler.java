/*
 * Turns a user-name check status into feedback for the user name dialog; the status arrives as
 * msg.what, with an optional String in msg.obj. If the dialog is not alive, statuses 1 to 6 only
 * produce a long toast. If it is alive, status 0 with a name saves it, opens the next page and
 * finishes the activity, while an empty name reshows the dialog. Statuses 1 to 5 show the error
 * icon, some with an error tip, and status 6 toasts and closes everything. Unknown statuses do
 * nothing.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.story.NovelUtility;

class UserNameStatusHandler extends Handler {
    final NovelInputUserNameActivity.UserNameDialogFragment fragment;

    UserNameStatusHandler(NovelInputUserNameActivity.UserNameDialogFragment userNameDialogFragment) {
        this.fragment = userNameDialogFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        String resp = null;
        int status = msg.what;
        // A non-String obj leaves resp null. Status 0 then treats it as an empty name, and status
        // 5 as a short one.
        if (msg.obj instanceof String) {
            resp = (String) msg.obj;
        }
        // The dialog counts as alive only if the fragment is added and its dialog exists and is
        // on its window, shown or hidden while the name is checked (isShowing is false once hidden).
        boolean alive = false;
        if (this.fragment.isAdded() && this.fragment.getDialog() != null
                && this.fragment.getDialog().getWindow().getDecorView().isAttachedToWindow()) {
            alive = true;
        }
        String text = null;
        // Without a visible dialog the status is only reported as a toast
        if (!alive) {
            switch (status) {
                case 1:
                    text = this.fragment.activity.getResources().getString(R.string.novel_comment_tip_repeat);
                    break;
                case 2:
                    text = this.fragment.activity.getResources().getString(R.string.novel_comment_tip_yellow);
                    break;
                case 3:
                    text = this.fragment.activity.getResources().getString(R.string.novel_comment_tip_error);
                    break;
                case 4:
                    text = this.fragment.activity.getResources().getString(R.string.novel_comment_tip_error);
                    break;
                case 5:
                    // A name longer than 8 characters, say 9, gets the too-long tip. Eight or
                    // fewer characters, or null, get the generic name error, the same rule the
                    // alive branch uses.
                    if (resp != null && resp.length() > 8) {
                        text = this.fragment.activity.getResources().getString(R.string.novel_comment_tip_too_long);
                        break;
                    } else {
                        text = this.fragment.activity.getResources().getString(R.string.novel_comment_tip_name_error);
                        break;
                    }
                case 6:
                    text = this.fragment.activity.getResources().getString(R.string.novel_net_error);
                    break;
            }
            // Status 0 and unknown statuses leave text null here, so nothing is shown.
            if (text != null) {
                // 1 is Toast.LENGTH_LONG. The activity is used as the context, not the dialog.
                Toast.makeText(this.fragment.activity, text, 1).show();
                return;
            }
            return;
        }
        switch (status) {
            case 0:
                if (NovelInputUserNameActivity.DEBUG) {
                    Log.d("NovelInputUserNameActivity", "status = success and name = " + resp);
                }
                // A null or empty name hides the loading view, shows the dialog again and posts
                // the main task. Any exception thrown there is logged and swallowed.
                if (TextUtils.isEmpty(resp)) {
                    try {
                        this.fragment.hideLoadingView();
                        this.fragment.getDialog().show();
                        this.fragment.postMainTask();
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                } else {
                    // The name is saved and the next page opened before the dialog is dismissed
                    // and the activity finished. Result -1 (RESULT_OK) is set only when the
                    // activity was opened to send a comment.
                    NovelUtility.saveUserName(this.fragment.activity, resp);
                    this.fragment.openNextPage(resp);
                    this.fragment.updateButtonState(0);
                    this.fragment.getDialog().dismiss();
                    if (this.fragment.activity.sendComment) {
                        this.fragment.activity.setResult(-1);
                    }
                    this.fragment.activity.finish();
                    return;
                }
            case 1:
                if (NovelInputUserNameActivity.DEBUG) {
                    Log.d("NovelInputUserNameActivity", "status = repeat ");
                }
                // Repeated name: the button state is reset to 0, the input is re-enabled, and the
                // error icon and repeat tip are shown in the error color. Cases 2 and 3 do the
                // same with their own tips.
                this.fragment.updateButtonState(0);
                this.fragment.showErrorIcon();
                if (this.fragment.mEditText != null) {
                    this.fragment.mEditText.setEnabled(true);
                }
                if (this.fragment.mTipTextView != null) {
                    this.fragment.mTipTextView.setText(this.fragment.getResources().getString(R.string.novel_comment_tip_repeat));
                    this.fragment.mTipTextView.setTextColor(this.fragment.getResources().getColor(R.color.novel_input_tip_error_color));
                    return;
                }
                return;
            case 2:
                if (NovelInputUserNameActivity.DEBUG) {
                    Log.d("NovelInputUserNameActivity", "status = yellow ");
                }
                this.fragment.updateButtonState(0);
                if (this.fragment.mEditText != null) {
                    this.fragment.mEditText.setEnabled(true);
                }
                this.fragment.showErrorIcon();
                if (this.fragment.mTipTextView != null) {
                    this.fragment.mTipTextView.setText(this.fragment.getResources().getString(R.string.novel_comment_tip_yellow));
                    this.fragment.mTipTextView.setTextColor(this.fragment.getResources().getColor(R.color.novel_input_tip_error_color));
                    return;
                }
                return;
            case 3:
                if (NovelInputUserNameActivity.DEBUG) {
                    Log.d("NovelInputUserNameActivity", "status = error ");
                }
                this.fragment.updateButtonState(0);
                if (this.fragment.mEditText != null) {
                    this.fragment.mEditText.setEnabled(true);
                }
                this.fragment.showErrorIcon();
                if (this.fragment.mTipTextView != null) {
                    this.fragment.mTipTextView.setText(this.fragment.getResources().getString(R.string.novel_comment_tip_error));
                    this.fragment.mTipTextView.setTextColor(this.fragment.getResources().getColor(R.color.novel_input_tip_error_color));
                    return;
                }
                return;
            case 4:
                if (NovelInputUserNameActivity.DEBUG) {
                    // Status 4 only shows the error icon. It leaves the button state, the edit
                    // text and the tip unchanged.
                    Log.d("NovelInputUserNameActivity", "status = uid null ");
                }
                this.fragment.showErrorIcon();
                return;
            case 5:
                if (NovelInputUserNameActivity.DEBUG) {
                    Log.d("NovelInputUserNameActivity", "status = format error ");
                }
                // Unlike cases 1 to 3, a format error leaves the button state and the edit text's
                // enabled flag unchanged.
                if (this.fragment.mTipTextView != null) {
                    if (resp == null || resp.length() <= 8) {
                        this.fragment.mTipTextView.setText(this.fragment.getResources().getString(R.string.novel_comment_tip_name_error));
                    } else {
                        this.fragment.mTipTextView.setText(this.fragment.getResources().getString(R.string.novel_comment_tip_too_long));
                    }
                    this.fragment.mTipTextView.setTextColor(this.fragment.getResources().getColor(R.color.novel_input_tip_error_color));
                }
                this.fragment.showErrorIcon();
                return;
            case 6:
                // A network failure with the dialog alive ends the flow. It shows a short toast (0
                // is LENGTH_SHORT) from the fragment's context, then dismisses the dialog and
                // finishes the activity without setting a result.
                this.fragment.hideLoadingView();
                Toast.makeText(this.fragment.mContext, this.fragment.mContext.getResources().getString(R.string.novel_net_error), 0).show();
                this.fragment.getDialog().dismiss();
                this.fragment.activity.finish();
                return;
            default:
                return;
        }
    }
}
