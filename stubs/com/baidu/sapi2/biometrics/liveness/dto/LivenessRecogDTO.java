package com.baidu.sapi2.biometrics.liveness.dto;

import com.baidu.sapi2.biometrics.base.dto.SapiBiometricDto;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;

/**
 * Stand-in for the outside face-check SDK (SAPI biometrics); not its code. The input of a face check.
 */
public class LivenessRecogDTO extends SapiBiometricDto {
    public LivenessRecogType livenessType;
    public String bduss;
    public String uid;
    public String stoken;
    public String authToken;
    public String realName;
    public String idCardNum;
    public String passProductId;
    public String actionType;
    public boolean showGuidePage;
    public boolean recordVideo;
}
