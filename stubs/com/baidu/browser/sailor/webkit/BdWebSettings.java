/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.webkit;

/**
 * Engine-wide switches of the kernel. The platform engine has neither engine statistics nor
 * SPDY, so the switches are only kept.
 */
public final class BdWebSettings {

    private static boolean sEngineStat;

    private static boolean sSpdyNpn;

    private BdWebSettings() {
    }

    public static void setEnableEngineStat(boolean enable) {
        sEngineStat = enable;
    }

    public static void setSpdyNPNEnabled(boolean enable) {
        sSpdyNpn = enable;
    }
}
