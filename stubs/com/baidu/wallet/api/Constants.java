/*
 * Stand-in for the wallet SDK's constants (the wallet plugin is an outside payment service).
 */
package com.baidu.wallet.api;

/**
 * Wallet SDK constants.
 */
public final class Constants {
    /** Version of the wallet SDK that the remote pay service reports. */
    public static final String WALLET_VERSION_NO = "1.0.0";

    private Constants() {
    }
}
