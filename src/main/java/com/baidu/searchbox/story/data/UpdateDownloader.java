package com.baidu.searchbox.story.data;

/**
 * The server's status for an offline download request, as the novel server's status_code gives
 * it: 100 the user may download, 200 the user must log in first, 102 the book must be bought
 * first (the same codes as a chapter's content reply). Any other code makes all three false.
 */
public class UpdateDownloader {
    public static final int STATUS_NORMAL = 100;
    public static final int STATUS_NOT_PAY = 102;
    public static final int STATUS_NOT_LOGIN = 200;

    private final int mStatus;

    public UpdateDownloader(int status) {
        mStatus = status;
    }

    public boolean isNormal() {
        return mStatus == STATUS_NORMAL;
    }

    public boolean isNotLogin() {
        return mStatus == STATUS_NOT_LOGIN;
    }

    public boolean isNotPay() {
        return mStatus == STATUS_NOT_PAY;
    }
}
