package com.baidu.android.readersdk.interfaces;

import com.baidu.android.readersdk.view.ReaderMenu;

/**
 * Process-wide hook into the reader engine's screen: Instance() returns the most recently
 * constructed subclass instance, as for {@link ReaderBaseApplication}.
 */
public abstract class ReaderBaseLibrary {

    private static ReaderBaseLibrary mInstance;

    protected ReaderBaseLibrary() {
        mInstance = this;
    }

    /**
     * This is null before any subclass is constructed and after clear(), so callers must check it.
     */
    public static ReaderBaseLibrary Instance() {
        return mInstance;
    }

    public static void clear() {
        mInstance = null;
    }

    public abstract void finishActivity();

    public abstract void showChangeSrcView();

    /** Screen brightness, 0-100. */
    public abstract int getBrightnessLevel();

    public abstract void updateReaderMenu(ReaderMenu readerMenu);

    public abstract void enableOfflineBtn();
}
