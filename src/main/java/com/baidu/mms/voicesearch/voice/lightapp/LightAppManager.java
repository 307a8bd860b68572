/*
 * Single shared holder for a light-app voice-search callback. It is built eagerly and reached
 * through getInstance, and the private constructor keeps it the only instance.
 */
package com.baidu.mms.voicesearch.voice.lightapp;

import android.content.Context;

/**
 * Lightapp语音搜索相关
 * @description Lightapp语音搜索
 */
public class LightAppManager implements ILightAppManager {

    /**
     * Created when the class initialises, so getInstance needs no locking or null check.
     */
    private static LightAppManager ourInstance = new LightAppManager();
    private VoiceSearchLightAppCallBack mVoiceSearchLightAppCallBack;

    public static LightAppManager getInstance() {
        return ourInstance;
    }

    private LightAppManager() {
    }

    /**
     * This can return null, for example after destroyLightAppVoiceSearch has run.
     */
    public VoiceSearchLightAppCallBack getVoiceSearchLightAppCallBack() {
        return mVoiceSearchLightAppCallBack;
    }

    @Override
    public void startLightAppVoiceSearch(Context context, String queryString, VoiceSearchLightAppCallBack callback) {


    }

    @Override
    public void destroyLightAppVoiceSearch(VoiceSearchLightAppCallBack callback) {
        // The callback argument is not compared, so any call clears whatever callback is stored.
        if(mVoiceSearchLightAppCallBack != null) {
            mVoiceSearchLightAppCallBack = null;
        }
    }
}
