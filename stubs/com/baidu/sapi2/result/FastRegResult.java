package com.baidu.sapi2.result;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code.
 */
public class FastRegResult extends SapiResult {
}
