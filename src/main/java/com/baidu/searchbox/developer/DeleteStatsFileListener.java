package com.baidu.searchbox.developer;

import android.os.Environment;
import android.view.View;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.ProcessUtils;

import java.io.File;

class DeleteStatsFileListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    DeleteStatsFileListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        File file = new File(Environment.getExternalStorageDirectory(), SearchBoxConfig.getConfigFileName());
        // A missing file disables the button so it cannot be pressed again; if the delete fails,
        // the process keeps running and nothing is reported.
        if (!file.exists()) {
            v.setEnabled(false);
        } else {
            if (file.delete()) {
                ProcessUtils.killSelf(v.getContext(), true);
            }
        }
    }
}
