package com.baidu.sapi2.biometrics.liveness.utils.enums;

/**
 * Stand-in for the outside face-check SDK (SAPI biometrics); not its code. Whose face is checked: the signed-in user (bduss), the holder of an auth token, or the
 * person of a name and ID card number.
 */
public enum LivenessRecogType {
    RECOG_TYPE_BDUSS(1),
    RECOG_TYPE_AUTHTOKEN(2),
    RECOG_TYPE_CERTINFO(3);

    private final int recogTypeNum;

    LivenessRecogType(int num) {
        recogTypeNum = num;
    }

    public int getRecogTypeNum() {
        return recogTypeNum;
    }
}
