/*
 * Shows the mobile-network confirmation dialog before a video plugin install and routes the user's
 * button choice to an InstallChoiceListener. One shared instance keeps a weak reference to the
 * last dialog it showed. Each new request first dismisses that dialog if it is still on screen, so
 * at most one of these dialogs is visible through this class.
 */
package com.baidu.searchbox.video.pageplay;

import android.content.Context;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;

import java.lang.ref.WeakReference;

public class PluginInstallDialog {
    private static PluginInstallDialog instance;
    /**
     * Weak so this long-lived singleton does not keep a dismissed dialog, or its Context, alive.
     */
    private WeakReference<AlertDialogView> dialogRef;

    private PluginInstallDialog() {
    }

    public static PluginInstallDialog getInstance() {
        if (instance == null) {
            instance = new PluginInstallDialog();
        }
        return instance;
    }

    public void showMobileNetworkDialog(Context context, InstallChoiceListener choiceListener) {
        // dialogRef is null before the first show, and get() returns null once the dialog has been
        // collected.
        if (dialogRef != null) {
            AlertDialogView dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        // Continue and cancel both receive the same choiceListener; because the dialog is
        // cancelable, a back press closes it without calling either method.
        AlertDialogView dialog = new AlertDialogView.AlertDialogBuilder(context)
                .setCancelable(true)
                .setMessage(R.string.video_plugin_install_mobile_network_note)
                .setPositiveButton(R.string.video_plugin_install_continue_button_text, new ContinueClickListener(this, choiceListener))
                .setNegativeButton(R.string.video_plugin_install_cancel_button_text, new CancelClickListener(this, choiceListener))
                .show();

        dialogRef = new WeakReference<>(dialog);
    }

    public interface InstallChoiceListener {
        void onCancel();

        void onContinue();
    }
}
