package com.baidu.speech;

/**
 * Stand-in for the speech SDK's event listener: receives the recogniser's events
 * ("asr.ready", "asr.begin", "asr.volume", "asr.end", "asr.finish", ...).
 */
public interface EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length);
}
