package com.baidu.searchbox.bsearch.database;

/**
 * The common type of the records that the on-device search index keeps (apps, bookmarks,
 * counters, table states).
 */
public class BaseData {
}
