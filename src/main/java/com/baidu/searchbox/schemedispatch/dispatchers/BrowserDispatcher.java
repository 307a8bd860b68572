/*
 * Reads the action segment in fallbackHandle and opens the url parameter in the app's browser,
 * since findHandlerClass returns null for every segment. A request already marked consumed, as
 * SchemeInvoker.isSchemeAvailable sends, only has its action name checked, with nothing reported
 * or loaded.
 */
package com.baidu.searchbox.schemedispatch.dispatchers;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.scheme.BaseSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeHandler;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.schemedispatch.intent.SchemeStatistics;
import com.baidu.searchbox.util.Utility;

import java.util.HashMap;

/**
 * The browser module: browser/open?url=... opens the url in the browser, in a new window when
 * newwindow is 1.
 */
public class BrowserDispatcher extends BaseSchemeHandler {

    @Override
    public boolean fallbackHandle(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        String action = request.nextPathSegment(false);
        if (TextUtils.isEmpty(action)) {
            // A consumed request is only a probe, so its missing action is not reported as an
            // error.
            if (!request.isConsumed()) {
                SchemeStatistics.reportError(request.getUri(), "no action");
            }
            return false;
        }
        // For a probe, browser/open answers true even without a url, because the url is not
        // checked here.
        if (request.isConsumed()) {
            return TextUtils.equals(action, "open");
        }

        // The source is reported before the action is checked, so requests with an unknown action
        // or an empty url are counted too.
        SchemeStatistics.reportSource(request.getSource(), request.getUri());
        HashMap<String, String> paramsMap = request.getParams();
        if (!TextUtils.equals(action, "open")) {
            SchemeStatistics.reportError(request.getUri(), "unkown action");
            return false;
        }
        String url = paramsMap.get("url");
        if (TextUtils.isEmpty(url)) {
            SchemeStatistics.reportError(request.getUri(), "url is empty");
            return false;
        }
        // Only newwindow=1 asks for a new window; any other value or none passes false.
        Utility.loadUrl(context, url, false, TextUtils.equals(paramsMap.get("newwindow"), "1"));
        return true;
    }

    @Override
    public Class<? extends SchemeHandler> findHandlerClass(String slogId) {
        return null;
    }
}
