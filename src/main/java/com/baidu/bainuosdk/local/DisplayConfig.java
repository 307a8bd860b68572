/*
 * Process-wide display metrics, copied in by NuomiApplication's constructor, plus two package
 * names; density starts at 1.
 */
package com.baidu.bainuosdk.local;

public class DisplayConfig {
    public static double density = 1;

    public static double densityDpi = 1;

    public static float scaledDensity = 0;

    public static int screenWidth = 0;

    public static int screenHeight = 0;

    public static String pluginPackage = "com.nuomi.dcps.plugin";

    public static String appPackage = "com.baidu.bainuosdk.app";
}
