package com.baidu.speech;

/**
 * Stand-in for the speech SDK's command surface: commands ("asr.start", "asr.stop",
 * "asr.cancel", "asr.config") go in, events come back to the registered listeners.
 */
public interface EventManager {

    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
