/*
 * Starts an image download through PictureEnvUtils for a "saveImage" request that carries a
 * non-empty "url" parameter. An empty or unknown action, or a missing url, is reported as an error
 * and returns false. A consumed request returns true without downloading.
 */
package com.baidu.searchbox.schemedispatch.dispatchers;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.discovery.picture.utils.PictureEnvUtils;
import com.baidu.searchbox.scheme.BaseSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeHandler;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.schemedispatch.intent.SchemeStatistics;

import java.util.HashMap;

public class SaveImageDispatcher extends BaseSchemeHandler {

    @Override
    public boolean fallbackHandle(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        String action = request.nextPathSegment(false);
        if (TextUtils.isEmpty(action)) {
            if(!request.isConsumed()) {
                SchemeStatistics.reportError(request.getUri(), "no action");
            }
            return false;
        }
        if(request.isConsumed()){
            return true;
        }

        // Source is reported before the action is checked, so an unknown action gets both a source
        // report and an error report.
        SchemeStatistics.reportSource(request.getSource(), request.getUri());
        HashMap<String, String> paramsMap = request.getParams();
        // The match is case-sensitive and needs exactly "saveImage".
        if(TextUtils.equals(action, "saveImage")){
            String imageUri = paramsMap.get("url");
            if(TextUtils.isEmpty(imageUri)){
                SchemeStatistics.reportError(request.getUri(), "url is empty");
                return  false;
            }
            PictureEnvUtils.triggerDownload(context,imageUri);
            return true;
        }else {
            if(!request.isConsumed() ) {
                SchemeStatistics.reportError(request.getUri(), "unkown action");
            }
            return false;
        }
    }

    @Override
    public Class<? extends SchemeHandler> findHandlerClass(String slogId) {
        // Returns null for every slog id, so no sub-handler class is named.
        return null;
    }
}
