/*
 * Continues an audio-file selection after a permission request. Result code 0 triggers a second
 * check of the record-audio permission: if it is still missing, a short toast is shown; otherwise
 * the original file name and callback names go to the container's static selectAudioFile.
 */
package com.baidu.browser.lightapp.open;

import android.Manifest;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.common.permission.PermissionRequestCallback;

/**
 * Callback that selects an audio file once the request succeeds and the record audio permission is held.
 */
class RecordAudioPermissionCallback extends PermissionRequestCallback  {
    final WebappAblityContainer webappContainer;

    final String originFilename;
    final String successCallback;
    final String errorCallback;

    RecordAudioPermissionCallback(WebappAblityContainer webappContainer, CommonLogBuilder.LogContext context, String originFilename, String successCallback,
            String errorCallback) {
        super(context);
        this.webappContainer = webappContainer;
        this.originFilename = originFilename;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    protected void onRequestResult(int resultCode) {
        // Nonzero results produce neither a toast nor a JS callback, so the page gets no reply in
        // that case.
        if (resultCode == 0) {
            if (webappContainer.needRequestPermission(Manifest.permission.RECORD_AUDIO)) {
                Toast.makeText(webappContainer.getActivity(), R.string.input_file_no_permission_note_text, Toast.LENGTH_SHORT).show();
            } else {
                WebappAblityContainer.selectAudioFile(webappContainer, originFilename, successCallback, errorCallback);
            }
        }
    }
}
