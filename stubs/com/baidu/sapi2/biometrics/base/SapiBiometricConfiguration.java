package com.baidu.sapi2.biometrics.base;

/**
 * Stand-in for the outside face-check SDK (SAPI biometrics); not its code. The product line and service settings of the face check.
 */
public class SapiBiometricConfiguration {
    public String tpl;
    public String appId;
    public String appSignKey;
    public String passDomain;
    public String passProductId;
    public String faceSDKApiKey;
}
