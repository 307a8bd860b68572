package com.baidu.searchbox.update;

import android.view.View;

import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.plugins.utils.UpdateDownloader;

/**
 * The close button's first handler, before the page calls force(): closing postpones the update.
 */
class UpdateDialogCloseListener implements View.OnClickListener {
    final UpdateJavaScriptInterface jsInterface;

    UpdateDialogCloseListener(UpdateJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onClick(View view) {
        StatisticsHelper.addEvent(jsInterface.mAppContext, "011904");
        UpdateDownloader.getInstance(jsInterface.mAppContext).postponeUpdate();
        jsInterface.mUpdateDialog.finish();
    }
}
