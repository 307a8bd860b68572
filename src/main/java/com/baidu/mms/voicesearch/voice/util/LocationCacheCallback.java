/*
 * Handles the answer to a location request: a non-null location is logged and stored in the shared
 * voice search session through setResultModel, while a null result is only logged.
 */
package com.baidu.mms.voicesearch.voice.util;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.location.LocationCallback;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.location.LocationInfo;
import com.baidu.voicesearch.middleware.utils.AppLogger;

final class LocationCacheCallback implements LocationCallback {
    @Override
    public void onLocation(LocationInfo locationInfo) {
        if (locationInfo != null) {
            AppLogger.d("Tools", "缓存位置信息获取成功。" + locationInfo.toString());
            VoiceSearchSession.getInstance().setResultModel(locationInfo);
        } else {
            AppLogger.d("Tools", "缓存位置信息获取失败。");
        }
    }
}
