package com.baidu.sapi2.result;

import com.baidu.sapi2.SapiAccount;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Completing a profile; a complete
 * user's answer carries the session.
 */
public class FillUserProfileResult extends SapiResult {
    public SapiAccount session;
}
