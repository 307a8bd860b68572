package com.baidu.sapi2.result;

import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. The common answer: code and message.
 */
public class SapiResult implements ISapiResult {
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_NETWORK_UNAVAILABLE = -201;
    public static final int ERROR_CODE_UNKNOWN = -202;
    public static final int ERROR_CODE_BDUSS_EXPIRED = 400021;

    private int resultCode = ERROR_CODE_UNKNOWN;
    private String resultMsg;

    @Override
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
