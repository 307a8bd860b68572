package com.baidu.sapi2.biometrics.base.result;

/**
 * Stand-in for the outside face-check SDK (SAPI biometrics); not its code. The common answer of a biometric operation: code (0 = success) and message.
 */
public class SapiBiometricResult {
    public static final int SUCCESS_CODE = 0;

    private int resultCode = -1;
    private String resultMsg;
    /** Text for each result code, used when no message was set. */
    protected final java.util.Map<Integer, String> msgMap = new java.util.HashMap<Integer, String>();

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        if (resultMsg == null) {
            return msgMap.get(resultCode);
        }
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
