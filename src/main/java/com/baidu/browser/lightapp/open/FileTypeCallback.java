/*
 * Resumes a file selection after a permission request. Result code 0 passes the stored type and
 * callback names to the container's static selectFileByType; any other result is ignored without
 * notifying either callback.
 */
package com.baidu.browser.lightapp.open;

import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.common.permission.PermissionRequestCallback;

/**
 * Callback that selects a file of the given type once the request succeeds.
 */
class FileTypeCallback extends PermissionRequestCallback {
    final WebappAblityContainer webappContainer;

    final String type;
    final String successCallback;
    final String errorCallback;

    FileTypeCallback(WebappAblityContainer webappContainer, CommonLogBuilder.LogContext context, String type, String successCallback, String errorCallback) {
        super(context);
        this.webappContainer = webappContainer;
        this.type = type;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    protected void onRequestResult(int result) {
        // Unlike the camera and audio variants, no second permission check is made before
        // selecting.
        if (result == 0) {
            WebappAblityContainer.selectFileByType(webappContainer, type, successCallback, errorCallback);
        }
    }
}
