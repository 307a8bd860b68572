package com.baidu.searchbox.video.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.searchbox.R;
import com.baidu.searchbox.aps.base.constant.PluginConstants;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.play.VideoPlayUtil;

/**
 * Installs the video player plugin before a video plays: it asks the user first, then hands the
 * install to the plugin center (which asks once more before it uses mobile data), and tells the
 * caller when the plugin is installed or the user declined.
 */
public class PluginInstallHelper {

    /** Package of the video player plugin. */
    static final String VIDEO_PLUGIN_PACKAGE = "com.baidu.browser.videoplayer";

    /** Told how the install ended. */
    public interface InstallResultListener {
        void onInstallPluginSuccess();

        void onInstallDialogCancelled();

        void onDataDialogCancelled();
    }

    private AlertDialog mDialog;

    /** Whether the video player plugin still has to be installed. */
    public boolean isPluginMissing(Context context) {
        return !VideoPlayUtil.isPluginInstalled(context);
    }

    /** Asks the user to install the plugin, and installs it on consent. */
    public void install(final Context context, final InstallResultListener listener) {
        dismissDialog();
        mDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.aps_center_plugin_install_tip_title)
                .setMessage(R.string.aps_center_plugin_install_tip_default_content)
                .setPositiveButton(R.string.aps_center_plugin_install_tip_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startInstall(context, listener);
                            }
                        })
                .setNegativeButton(R.string.aps_center_plugin_install_tip_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onInstallDialogCancelled();
                                }
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onInstallDialogCancelled();
                        }
                    }
                })
                .create();
        mDialog.show();
    }

    /** Closes the question if it still shows, for example when the caller's screen closes. */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    private void startInstall(Context context, final InstallResultListener listener) {
        TargetActivatorProxy.doInstall(context, VIDEO_PLUGIN_PACKAGE, 0, new PluginInstallCallback() {
            @Override
            public void onResult(String packageName, int resultCode, String extraInfo) {
                if (listener != null) {
                    final boolean installed = resultCode == PluginConstants.INSTALL_RESULT_CODE_SUCCESS;
                    Utility.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (installed) {
                                listener.onInstallPluginSuccess();
                            } else {
                                listener.onDataDialogCancelled();
                            }
                        }
                    });
                }
            }
        });
    }
}
