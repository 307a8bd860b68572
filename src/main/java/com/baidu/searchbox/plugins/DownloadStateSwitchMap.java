/*
 * Maps each DownloadState ordinal to a fixed case number from 1 to 5 for use as a switch index, so
 * the numbering does not depend on the enum's declaration order. Ordinals not listed stay 0. Each
 * NoSuchFieldError is caught so that a constant missing at run time leaves its slot at 0 instead
 * of failing class initialization.
 */
package com.baidu.searchbox.plugins;

import com.baidu.searchbox.downloads.ext.DownloadState;

class DownloadStateSwitchMap {

    static final int[] map;

    static {
        map = new int[DownloadState.values().length];
        try {
            map[DownloadState.DOWNLOADING.ordinal()] = 1;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
        try {
            map[DownloadState.DOWNLOAD_PAUSED.ordinal()] = 2;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
        try {
            map[DownloadState.DOWNLOADED.ordinal()] = 3;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
        try {
            map[DownloadState.DOWNLOAD_FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
        try {
            map[DownloadState.NOT_START.ordinal()] = 5;
        } catch (NoSuchFieldError nsfe) {
            // Shouldn't happen
        }
    }
}
