/*
 * Maps each PluginState ordinal to a fixed case number for use as a switch index: NOT_DOWNLOAD 1,
 * DOWNLOADING 2, DOWNLOAD_PAUSED 3, DOWNLOADED 4, INSTALLING 5, WAITING_FOR_RESTART 6, INSTALLED
 * 7, UNINSTALLING 8, UPDATE 9. Any other state, such as UNKNOWN, keeps 0. Each NoSuchFieldError is
 * caught so that a constant missing at run time leaves its slot at 0 instead of failing class
 * initialization.
 */
package com.baidu.searchbox.plugins;

import com.baidu.searchbox.plugins.state.PluginState;

class PluginStateSwitchMap {

    static final int[] map;

    static {
        // Sized to the enum as it exists at run time, so every ordinal is a valid index.
        map = new int[PluginState.values().length];
        try {
            map[PluginState.NOT_DOWNLOAD.ordinal()] = 1;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
        try {
            map[PluginState.DOWNLOADING.ordinal()] = 2;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
        try {
            map[PluginState.DOWNLOAD_PAUSED.ordinal()] = 3;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
        try {
            map[PluginState.DOWNLOADED.ordinal()] = 4;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
        try {
            map[PluginState.INSTALLING.ordinal()] = 5;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
        try {
            map[PluginState.WAITING_FOR_RESTART.ordinal()] = 6;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
        try {
            map[PluginState.INSTALLED.ordinal()] = 7;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
        try {
            map[PluginState.UNINSTALLING.ordinal()] = 8;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
        try {
            map[PluginState.UPDATE.ordinal()] = 9;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
    }
}
