/*
 * Handles a tap on the update dialog's close button. It records a statistics event, then exits the
 * app when the setter's force flag is set or postpones the update otherwise, and then finishes the
 * dialog.
 */
package com.baidu.searchbox.update;

import android.view.View;

import com.baidu.searchbox.plugins.utils.UpdateDownloader;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.RuntimeEnvUtils;

class UpdateCloseClickListener implements View.OnClickListener {
    final CloseListenerSetter mSetter;

    UpdateCloseClickListener(CloseListenerSetter setter) {
        this.mSetter = setter;
    }

    @Override
    public void onClick(View view) {
        StatisticsHelper.addEvent(mSetter.mJsInterface.mAppContext, "011904");

        if (mSetter.force) {
            RuntimeEnvUtils.exitApp(mSetter.mJsInterface.mAppContext);
        } else {
            UpdateDownloader.getInstance(mSetter.mJsInterface.mAppContext).postponeUpdate();
        }
        mSetter.mJsInterface.mUpdateDialog.finish();
    }
}
