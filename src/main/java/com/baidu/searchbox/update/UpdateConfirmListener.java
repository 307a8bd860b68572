/*
 * Handles the prompt's upgrade button: it ends the prompt the same way cancel does, then starts a
 * download of the offered package.
 */
package com.baidu.searchbox.update;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final UpdateResponseHandler responseHandler;
    final UpdateChecker.VersionInfo versionInfo;

    UpdateConfirmListener(UpdateResponseHandler responseHandler, UpdateChecker.VersionInfo versionInfo) {
        this.responseHandler = responseHandler;
        this.versionInfo = versionInfo;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        responseHandler.checker.updateDismissed = true;
        responseHandler.checker.mContext.unregisterReceiver(responseHandler.checker.receiver);

        // Builds update metadata with empty script and page content, no forced upgrade and the
        // signature check marked as passed, and hands it with the reported md5 to
        // UpdateDelayStore.
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setJsData("");
        updateInfo.setHtml("");
        updateInfo.setForceUpgrade(false);
        updateInfo.setSigCheckMatched(true);
        updateInfo.setUpdateVersionCode(versionInfo.version);
        updateInfo.setUrl(versionInfo.url);
        UpdateDelayStore.getInstance(responseHandler.checker.mContext).startDownload(
                versionInfo.url,
                null,
                updateInfo,
                versionInfo.md5
        );
    }
}
