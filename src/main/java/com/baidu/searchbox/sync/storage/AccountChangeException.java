package com.baidu.searchbox.sync.storage;

/**
 * Thrown when data of one account is read or written while another account is signed in, so
 * that the caller drops the work instead of mixing the two accounts' data.
 */
public class AccountChangeException extends Exception {

    public AccountChangeException(String currentUid, String requestedUid) {
        super("account changed: current uid " + currentUid + ", requested uid " + requestedUid);
    }
}
