package com.baidu.sapi2.biometrics.liveness.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * A plain waiting dialog with a message.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
