package com.baidu.android.ext.widget.dialog;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.R;

/**
 * Asks the user to grant the storage permission the app cannot run without; its one button runs
 * the listener given by {@link #setPositiveListener} and keeps the dialog open, so the user can
 * try again after a refusal.
 */
public class ExtDialog extends AlertDialogView {

    public ExtDialog(Context context) {
        super(context);
    }

    /** Runs the listener when the button is tapped, instead of dismissing the dialog. */
    public void setPositiveListener(View.OnClickListener listener) {
        getBuilder().viewHolder.positiveButton.setOnClickListener(listener);
    }

    /** Builds an {@link ExtDialog} with the permission title, message and button. */
    public static class Builder extends AlertDialogBuilder {

        public Builder(Context context) {
            super(context);
            setTitle(R.string.ext_dialog_permission_title);
            setMessage(R.string.ext_dialog_permission_message);
            setPositiveButton(R.string.ext_dialog_permission_button, null);
        }

        @Override
        protected AlertDialogView createDialog(Context context) {
            return new ExtDialog(context);
        }
    }
}
