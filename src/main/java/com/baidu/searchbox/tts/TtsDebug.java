package com.baidu.searchbox.tts;

import com.baidu.searchbox.config.SearchBoxConfig;

class TtsDebug {
    /**
     * Read once when the class loads; TtsPluginInvoker.DEBUG copies this value when that class
     * loads.
     */
    public static boolean GLOBAL_DEBUG = SearchBoxConfig.isDebug();
}
