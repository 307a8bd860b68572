/*
 * Holds fixed names for the native weather card: the card name, plus the switch and broadcast keys
 * built from it, such as native_weather_switch.
 */
package com.baidu.searchbox.card.config;

import com.baidu.searchbox.SearchBoxApp;

public final class NativeWeatherConfig {
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    public static final String[] cardNames = new String[] { "native_weather" };
    public static final String cardName = cardNames[0];

    public static final String switchKey = cardName + "_switch";
    public static final String broadcastKey = cardName + "_broadcast";

    public static final boolean debugEnabled = DEBUG;
}
