package com.baidu.sapi2.passhost.pluginsdk.result;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Any answer of the sign-in service: a code (0 = success) and a message.
 */
public interface ISapiResult {
    int getResultCode();

    String getResultMsg();
}
