package com.baidu.sapi2.result;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Service tokens (stoken) per product line.
 */
public class GetTplStokenResult extends SapiResult {
    public Map<String, String> tplStokenMap = new HashMap<String, String>();
    public FailureType failureType;

    public enum FailureType {
        PTOKEN_EMPTY,
        BDUSS_PTOKEN_NOT_MATCH,
        BDUSS_EXPIRED,
        UNKNOWN
    }
}
