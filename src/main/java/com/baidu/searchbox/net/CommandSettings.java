/*
 * Process-wide holder of a command URL, created on the first getInstance call and reused
 * afterwards.
 */
package com.baidu.searchbox.net;

public final class CommandSettings implements NetData.ResponseItem {

    private static CommandSettings instance;

    public String commandUrl;

    public static CommandSettings getInstance() {
        if (instance == null) {
            instance = new CommandSettings();
        }
        return instance;
    }

    private CommandSettings() {
    }

}
