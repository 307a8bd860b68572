package com.baidu.mms.voicesearch.voice.lightapp;

import android.content.Context;

/**
 * lightapp语音搜索相关
 */
public interface ILightAppManager {

    /**
     * 开始语音搜索
     * @param context
     * @param queryString
     * @param callback
     */
    void startLightAppVoiceSearch(Context context, String queryString, VoiceSearchLightAppCallBack callback);

    /**
     * 销毁语音搜索
     * @param callback
     */
    void destroyLightAppVoiceSearch(VoiceSearchLightAppCallBack callback);

}
