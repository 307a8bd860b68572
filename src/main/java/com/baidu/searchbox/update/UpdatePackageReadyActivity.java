/*
 * Shows an install prompt after an update package has been downloaded. onCreate reads the message,
 * silent-install flag and package path from the launching intent. It then builds a dialog whose
 * positive button gets a PackageReadyConfirmListener carrying the path and whose dismissal goes to
 * PackageReadyDismissListener. openPackage turns the path into a Uri and installs through
 * SilenceUtil or UpdateInstaller.
 */
package com.baidu.searchbox.update;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.silence.SilenceUtil;
import com.baidu.searchbox.statistics2.StatisticsHelper;

/**
 * 安装包下载完成后，提示用户安装的activity.
 */
public class UpdatePackageReadyActivity extends BaseActivity {
    private boolean mSilentInstall = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String content = getIntent().getStringExtra("key_content");
        // A missing or empty key_content extra falls back to the default finish message.
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.update_finish_message);
        }

        // Defaults to false, so an intent without this extra gets a normal install.
        mSilentInstall = getIntent().getBooleanExtra("key_silent_install", false);
        final String path = getIntent().getStringExtra("path");

        new AlertDialogView.AlertDialogBuilder(this)
                .setTitle(R.string.update_finish_title)
                .setNegativeButton(R.string.dialog_nagtive_button_text, null)
                .setPositiveButton(R.string.dialog_positive_button_text, new PackageReadyConfirmListener(this, path))
                .setMessage(content)
                .setOnDismissListener(new PackageReadyDismissListener(this))
                .show(true);
        StatisticsHelper.addEvent(getApplicationContext(), "011912");
    }


    /**
     * Any exception from Uri.parse shows the failure toast and returns before statistics are
     * recorded. Silent install uses the parsed Uri, while normal install passes the raw path
     * string.
     */
    final void openPackage(String path) {
        Uri uri = null;
        try {
            uri = Uri.parse(path);
        } catch (Exception e) {
            Toast.makeText(UpdatePackageReadyActivity.this,
                    R.string.update_failed_message, Toast.LENGTH_LONG).show();
            return;
        }

        StatisticsHelper.addEvent(getApplicationContext(), "011914");
        UpdateUbcStatistic.statisticInstalled(mSilentInstall ? "silent" : "normal");

        if (mSilentInstall) {
            SilenceUtil.installPackage(this,uri,"searchbox/update");
        } else {
            UpdateInstaller.install(this, path);
        }

    }

}
