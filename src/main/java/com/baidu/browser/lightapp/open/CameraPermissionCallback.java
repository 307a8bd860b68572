/*
 * Continues a camera-file selection after a permission request. When the request reports result
 * code 0, it checks the camera permission again through the container. If the permission is still
 * missing it shows a short toast; otherwise it passes the stored type and JavaScript callback
 * names to the container's static camera selection.
 */
package com.baidu.browser.lightapp.open;

import android.Manifest;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.common.permission.PermissionRequestCallback;

/**
 * Callback that selects a camera file once the request succeeds and the camera permission is held.
 */
class CameraPermissionCallback extends PermissionRequestCallback  {
    final WebappAblityContainer webappContainer;

    final String type;
    final String successCallback;
    final String errorCallback;

    CameraPermissionCallback(final WebappAblityContainer webappContainer, final CommonLogBuilder.LogContext context, final String type, final String successCallback,
            final String errorCallback) {
        super(context);
        this.webappContainer = webappContainer;
        this.type = type;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    protected void onRequestResult(int resultCode) {
        // Nonzero results fall through silently, so neither the success nor the error callback
        // name is ever notified.
        if (resultCode == 0) {
            // A zero result alone is not enough: while the container still reports that the camera
            // permission must be requested, the picker stays closed and only the toast appears.
            if (webappContainer.needRequestPermission(Manifest.permission.CAMERA)) {
                Toast.makeText(webappContainer.getActivity(), R.string.input_file_no_permission_note_text, Toast.LENGTH_SHORT).show();
            } else {
                WebappAblityContainer.selectCameraFile(webappContainer, type, successCallback, errorCallback);
            }
        }
    }
}
