package com.baidu.voicesearch.middleware.callback;

/**
 * voice search 功能模块提供 voiceFrom 接口调用的接口
 */
public interface VoiceFromProvider {

    /**
     * 获取VoiceFrom
     */
    public String getVoiceFrom();
}
