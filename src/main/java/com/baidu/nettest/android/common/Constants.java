package com.baidu.nettest.android.common;

/**
 * Class Constants is used to defined constants which used in project.
 */
public final class Constants {

    /**
     * Utils copies this flag into its own constant when the class loads, so setting it later does
     * not change Utils logging.
     */
    public static final String KEY_NET_SPEED_TEST_COMMAND_URL = "net_speed_test_command_url";

    public static boolean DEBUG = false;

    private Constants() {
    }
}
