package com.baidu.searchbox;

/**
 * The app's build settings under the name that some parts read: the debug switches of
 * {@link SearchBoxApp}, and the server settings as {@link AppConfig.SearchBoxConfig}.
 */
public final class AppConfig extends SearchBoxApp {

    private AppConfig() {
        super(null);
    }

    /** The server settings; the same class as {@link com.baidu.searchbox.config.SearchBoxConfig}. */
    public static class SearchBoxConfig extends com.baidu.searchbox.config.SearchBoxConfig {
    }
}
