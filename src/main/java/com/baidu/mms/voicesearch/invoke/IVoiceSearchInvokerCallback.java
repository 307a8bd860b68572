package com.baidu.mms.voicesearch.invoke;

/**
 * Result of a call made through {@link VoiceSearchInvoker}; VoiceSearchInvoker appends it as the
 * last argument of the invoked method.
 */
public interface IVoiceSearchInvokerCallback {

    void onResult(int code, String result);
}
