package com.baidu.android.ext.widget.dialog;

import android.content.Context;

/**
 * The plain alert dialog of the common widgets; its {@link Builder} is the
 * {@link AlertDialogView.AlertDialogBuilder} that makes this class.
 */
public class CommonAlertDialog extends AlertDialogView {

    public CommonAlertDialog(Context context) {
        super(context);
    }

    protected CommonAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Builds a {@link CommonAlertDialog}. */
    public static class Builder extends AlertDialogBuilder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected AlertDialogView createDialog(Context context) {
            return new CommonAlertDialog(context);
        }
    }
}
