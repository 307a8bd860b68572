package com.baidu.searchbox.update;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.request.ParamsCallback;
import com.baidu.searchbox.net.request.RequestParam;

import java.util.List;

/**
 * Reads the headers of an update answer that was asked without the package's MD5. A header "md5"
 * of "1" means the server wants it, and the check is sent again with it.
 */
class Md5RequestCallback implements ParamsCallback {
    final VersionUpdateChecker checker;

    Md5RequestCallback(VersionUpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onParamsReady(List<RequestParam<?>> params) {
        if (params == null) {
            return;
        }
        for (RequestParam<?> param : params) {
            if (param != null && "md5".equalsIgnoreCase(param.getName()) && "1".equals(String.valueOf(param.getValue()))) {
                if (VersionUpdateChecker.DEBUG) {
                    Log.d("UpdateChecker", "server asks for the package md5");
                }
                checker.resendWithMd5();
                return;
            }
        }
    }
}
