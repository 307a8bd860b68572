package com.baidu.sapi2.utils.enums;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. What the phone tells the computer
 * that showed a sign-in QR code: that it was scanned, to sign in, or to cancel.
 */
public enum QrLoginAction {
    NOTICE("notice"),
    LOGIN("login"),
    CANCEL("cancel");

    private final String name;

    QrLoginAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
