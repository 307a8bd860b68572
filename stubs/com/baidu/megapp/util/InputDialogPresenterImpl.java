package com.baidu.megapp.util;

/**
 * Stand-in for the plugin host's header of an APK file, as {@link FileUtils#parseHeader} reads
 * it: the time of its newest entry, which orders two builds of a plugin.
 */
public class InputDialogPresenterImpl {
    final long time;

    InputDialogPresenterImpl(long time) {
        this.time = time;
    }

    /** 0 or more when this file is not older than the other. */
    public int match(InputDialogPresenterImpl other) {
        return other == null ? 1 : Long.compare(time, other.time);
    }
}
