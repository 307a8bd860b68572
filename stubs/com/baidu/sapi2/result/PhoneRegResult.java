package com.baidu.sapi2.result;

import com.baidu.sapi2.SapiAccount;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. A registration's answer; on success it carries the new session.
 */
public class PhoneRegResult extends SapiResult {
    public SapiAccount session;
}
