package com.baidu.searchbox.common.permission;

import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.common.util.UrlCheckUtils;

/**
 * Guards a device ability (camera, microphone, files, location) that a web page asks for
 * through a JavaScript interface. Only pages of the app's own sites may use them: for such a
 * page {@link #isAllowed()} is true and the caller goes on; any other page is refused, which
 * the subclass hears as a non-zero result.
 */
public abstract class PermissionRequestCallback {

    /** The page may use the ability. */
    public static final int RESULT_GRANTED = 0;
    /** The page may not use the ability. */
    public static final int RESULT_DENIED = 1;

    private final CommonLogBuilder.LogContext mLogContext;

    /** A guard for the page that the interface's context shows. */
    public PermissionRequestCallback(CommonLogBuilder.LogContext logContext) {
        mLogContext = logContext;
    }

    /** True if the page may use the ability now; otherwise the refusal is reported. */
    public boolean isAllowed() {
        String url = mLogContext == null ? null : mLogContext.getUrl();
        if (UrlCheckUtils.getUrlCheckResult(url) == UrlCheckUtils.URL_TRUSTED) {
            return true;
        }
        onRequestResult(RESULT_DENIED);
        return false;
    }

    /** The outcome of a request: {@link #RESULT_GRANTED} or {@link #RESULT_DENIED}. */
    protected abstract void onRequestResult(int resultCode);
}
