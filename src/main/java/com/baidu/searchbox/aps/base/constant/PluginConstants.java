/*
 * Collects the integer codes used for plugin download, install, uninstall, invoke and state
 * reporting, grouped by the prefix of each name. Compare values only within one group, because the
 * same number appears in several groups: 20 is both INSTALL_STATE_CODE_UPDATE_DOWNLOADING and
 * INVOKE_CODE_OPEN_INSTALL.
 */
package com.baidu.searchbox.aps.base.constant;

public final class PluginConstants {
    /**
     * The private constructor keeps this holder of constants from ever being instantiated.
     */
    private PluginConstants() {
    }

    /**
     * Each of the three FLAG_ENABLE values sets a single distinct bit (bits 24, 28 and 20), so
     * they can be OR-ed together, as in 0x01000000 | 0x00100000 = 0x01100000, and tested one by
     * one with a bitwise AND.
     */
    public static final int FLAG_ENABLE_DIABLE_DIALOG = 0x01000000;

    public static final int FLAG_ENABLE_FORCE_DIALOG = 0x10000000;

    public static final int FLAG_ENABLE_INSTALL = 0x00100000;

    public static final int DOWNLOAD_RESULT_CODE_SUCCESS = 1;
    public static final int DOWNLOAD_RESULT_CODE_RETRY_FAILED = 3;
    public static final int DOWNLOAD_RESULT_CODE_CANCEL = 4;
    public static final int DOWNLOAD_RESULT_CODE_INIT = 5;
    public static final int DOWNLOAD_RESULT_CODE_FRONT_FAILED = 21;
    public static final int DOWNLOAD_RESULT_CODE_SILENT_FAILED = 22;

    public static final int DOWNLOAD_START_CODE_FRONT = 1;
    public static final int DOWNLOAD_START_CODE_SILENT = 2;

    public static final int INSTALL_RESULT_CODE_SUCCESS = 1;
    public static final int INSTALL_RESULT_CODE_FAIL = 2;
    public static final int INSTALL_RESULT_CODE_NEED_RESTART = 3;
    public static final int INSTALL_RESULT_CODE_CANCEL = 4;

    /**
     * Extra status codes run from 0x65 to 0x69, that is 101 to 105, one per reason; 0xc9 below is
     * 201, outside that run.
     */
    public static final int INSTALL_RESULT_EXTRA_STATUS_CODE_NET_EXCEPTION = 0x65;
    public static final int INSTALL_RESULT_EXTRA_STATUS_CODE_NO_DATA = 0x66;
    public static final int INSTALL_RESULT_EXTRA_STATUS_CODE_DISABLE = 0x67;
    public static final int INSTALL_RESULT_EXTRA_STATUS_CODE_VERSION_ERROR = 0x68;
    public static final int INSTALL_RESULT_EXTRA_STATUS_CODE_RETRY_MAX = 0x69;

    public static final int INSTALL_RESULT_EXTRA_STATUS_CODE_HAS_INSTALLED = 0xc9;

    public static final int UNINSTALL_RESULT_CODE_SUCCESS = 1;
    public static final int UNINSTALL_RESULT_CODE_FAIL = 2;

    public static final int CHECK_DOWNLOAD_STATUS_CODE_APK_LEGAL = 0;
    public static final int CHECK_DOWNLOAD_STATUS_CODE_APK_ILLEGAL = 1;
    public static final int CHECK_DOWNLOAD_STATUS_CODE_PACKAGE_NAME_ILLEGAL = 2;
    public static final int CHECK_DOWNLOAD_STATUS_CODE_MD5_ILLEGAL = 3;
    public static final int CHECK_DOWNLOAD_STATUS_CODE_INCREMENT_ILLEGAL = 4;

    public static final int UNINSTALL_STATUS_CODE_MANUAL = 1;
    public static final int UNINSTALL_STATUS_CODE_AUTO = 2;

    public static final int CHECK_OPEN_CODE_DENY = 0;
    public static final int CHECK_OPEN_CODE_ACCESS = 1;
    public static final int CHECK_OPEN_CODE_FORCE_INSTALL = 2;

    public static final int INVOKE_CODE_SUCCESS = 0;
    /**
     * The failure code is a large negative number, well away from the small non-negative success
     * and host-execute codes.
     */
    public static final int INVOKE_CODE_FAILED = -1000000;

    public static final int INVOKE_CODE_DO_HOST_EXECUTE = 10;
    public static final int INVOKE_CODE_DO_HOST_EXECUTE_AFTER_FAILED = 11;

    /**
     * State codes are laid out by tens: 0 to 3 are the base states, 10 to 14 the
     * install-in-progress states and 20 to 24 the matching update states, so the ones digits line
     * up, as with pause at 12 and 22.
     */
    public static final int INSTALL_STATE_CODE_NO_DATA = 0;
    public static final int INSTALL_STATE_CODE_NOT_INSTALL = 1;
    public static final int INSTALL_STATE_CODE_INSTALLED = 2;
    public static final int INSTALL_STATE_CODE_HAS_UPDATE = 3;

    public static final int INSTALL_STATE_CODE_INSTALL_DOWNLOADING = 10;
    public static final int INSTALL_STATE_CODE_INSTALL_INSTALLING = 11;
    public static final int INSTALL_STATE_CODE_INSTALL_PAUSE = 12;
    public static final int INSTALL_STATE_CODE_INSTALL_NET_DATA = 13;
    public static final int INSTALL_STATE_CODE_INSTALL_ERROR = 14;

    public static final int INSTALL_STATE_CODE_UPDATE_DOWNLOADING = 20;
    public static final int INSTALL_STATE_CODE_UPDATE_INSTALLING = 21;
    public static final int INSTALL_STATE_CODE_UPDATE_PAUSE = 22;
    public static final int INSTALL_STATE_CODE_UPDATE_NET_DATA = 23;
    public static final int INSTALL_STATE_CODE_UPDATE_ERROR = 24;

    public static final int INVOKE_CODE_OPEN_INSTALL = 20;
    public static final int INVOKE_CODE_OPEN_INSTALL_DIALOG = 21;
    public static final int INVOKE_CODE_OPEN_DISABLE_DIALOG = 22;
    public static final int INVOKE_CODE_OPEN_FORCE_DIALOG = 23;
    public static final int INVOKE_CODE_PLUGIN_INTERCEPT = 30;
}
