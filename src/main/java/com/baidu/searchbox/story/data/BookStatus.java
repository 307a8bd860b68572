/*
 * Wraps an int status code and tests it against three constants: 100 is ready, 101 is updating and
 * 200 is finished. Any other value makes all three tests return false.
 */
package com.baidu.searchbox.story.data;

public class BookStatus {
    public static final int READY = 100;
    public static final int UPDATING = 101;
    public static final int FINISHED = 200;

    private int mStatus;

    public BookStatus(int status) {
        this.mStatus = status;
    }

    public boolean isReady() {
        return mStatus == READY;
    }

    public boolean isFinished() {
        return mStatus == FINISHED;
    }

    public boolean isUpdating() {
        return mStatus == UPDATING;
    }
}
