package com.baidu.searchbox.discovery.novel;

/**
 * Holds static strings: a page id value "102" and four key names.
 */
public final class NovelStatKeys {
    public static String statPageId = "102";
    public static String eventKey = "event";
    public static String adInfoKey = "ad_info";
    public static String pageIdKey = "page_id";
    public static String authorIdKey = "author_id";
}
