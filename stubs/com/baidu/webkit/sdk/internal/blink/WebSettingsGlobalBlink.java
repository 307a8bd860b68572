/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the Blink (Zeus) engine is never loaded here, so these classes report that.
 */
package com.baidu.webkit.sdk.internal.blink;

import com.baidu.webkit.sdk.internal.daemon.CloudSettings;
import com.baidu.webkit.sdk.internal.daemon.HttpDnsCache;

/** The Blink engine's global network settings, kept here while no engine is loaded. */
public class WebSettingsGlobalBlink {
    private static boolean sEnableSpdy;
    private static boolean sSpdyCompress;
    private static boolean sSpdyEncryption;
    private static boolean sMainLinkDirect;
    private static boolean sOnePacket;
    private static boolean sPreload;
    private static boolean sSessionHeader;
    private static boolean sWebessense;

    public static String GetCloudSettingsValue(String key) {
        return CloudSettings.getValue(key);
    }

    public static boolean GetHttpDnsCache(String url) {
        return HttpDnsCache.hasEntry(url);
    }

    public static String getDnsInfo(String url) {
        return HttpDnsCache.getEntry(url);
    }

    public static void removeDnsInfo(String url) {
        HttpDnsCache.removeEntry(url);
    }

    public static String getBrowserVersion() {
        return "";
    }

    public static String getCloudHost() {
        return CloudSettings.getValue("spdy_host");
    }

    public static String getQuicHost() {
        return CloudSettings.getValue("quic_host");
    }

    /**
     * Always 0 in this stub, and getQuicEnabled below always gives false.
     */
    public static long getNetworkSpeed() {
        return 0L;
    }

    public static boolean getSysProxyEnabled() {
        String host = System.getProperty("http.proxyHost");
        return host != null && host.length() > 0;
    }

    public static boolean getQuicEnabled() {
        return false;
    }

    /**
     * Reads the same flag as getEnableSpdy, so both change only through setEnableSpdy.
     */
    public static boolean getSpdy31Enabled() {
        return sEnableSpdy;
    }

    public static boolean getEnableSpdy() {
        return sEnableSpdy;
    }

    public static void setEnableSpdy(boolean enable) {
        sEnableSpdy = enable;
    }

    public static boolean getSpdyCompressEnabled() {
        return sSpdyCompress;
    }

    public static void setSpdyCompressEnabled(boolean enable) {
        sSpdyCompress = enable;
    }

    /**
     * From here down the setters only store their flag; no getter in this stub reads these back.
     */
    public static void setSpdyEncryptionEnabled(boolean enable) {
        sSpdyEncryption = enable;
    }

    public static void setMainLinkDirectEnabled(boolean enable) {
        sMainLinkDirect = enable;
    }

    public static void setOnePacketEnabled(boolean enable) {
        sOnePacket = enable;
    }

    public static void setPreloadEnabled(boolean enable) {
        sPreload = enable;
    }

    public static void setSessionHeaderEnabled(boolean enable) {
        sSessionHeader = enable;
    }

    public static void setWebessenseEnabled(boolean enable) {
        sWebessense = enable;
    }
}
