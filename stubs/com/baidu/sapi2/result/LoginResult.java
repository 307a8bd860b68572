package com.baidu.sapi2.result;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. A password login's answer; action is set when the service asks for a step on a web page.
 */
public class LoginResult extends SapiResult {
    public Action action;

    /** A page the user must visit to go on. */
    public static class Action {
        public String actionTitle;
        public String actionUrl;
    }
}
