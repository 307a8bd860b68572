package com.baidu.android.ext.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.searchbox.R;

/**
 * Invites the user to turn on the app's notifications: a settings button that runs the listener
 * of {@link #setSettingClickListener} and then closes, and a cancel button.
 */
public class NotificationSettingDialog extends AlertDialogView {

    public NotificationSettingDialog(Context context) {
        super(context);
    }

    /** The listener runs on a tap on the settings button, then the dialog closes. */
    public void setSettingClickListener(final View.OnClickListener listener) {
        getBuilder().viewHolder.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /** Builds a {@link NotificationSettingDialog}. */
    public static class Builder extends AlertDialogBuilder {

        public Builder(Context context) {
            super(context);
            setTitle(R.string.notification_setting_dialog_title);
            setMessage(R.string.notification_setting_dialog_message);
            setPositiveButton(R.string.notification_setting_dialog_setting, null);
            setNegativeButton(R.string.notification_setting_dialog_cancel, null);
        }

        /** The listener runs when the dialog is closed with its cancel button. */
        public Builder setListener(DialogInterface.OnClickListener listener) {
            setNegativeButton(R.string.notification_setting_dialog_cancel, listener);
            return this;
        }

        @Override
        protected AlertDialogView createDialog(Context context) {
            return new NotificationSettingDialog(context);
        }
    }
}
