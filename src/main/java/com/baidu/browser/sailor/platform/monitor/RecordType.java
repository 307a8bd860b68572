package com.baidu.browser.sailor.platform.monitor;

/**
 * The type codes of the monitor records; wise pages use one code for view time and scrolling.
 */
final class RecordType {

    static final int URL = 1;

    static final int SEARCH_ID = 2;

    static final int SCROLL_DETAIL = 3;

    static final int WISE_PAGE = 4;

    static final int LANDING_PAGE_VIEW = 5;

    static final int LANDING_PAGE_SCROLL = 6;

    static final int FEED_PAGE_VIEW = 7;

    static final int FEED_PAGE_SCROLL = 8;

    private RecordType() {
    }
}
