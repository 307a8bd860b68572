/*
 * Plain record of a checked URL: cache key, level, time, title.
 */
package com.baidu.searchbox.safeurl;

public class SafeUrlInfo {
    public String cacheKey;
    public String url;
    public int level;
    public long time;
    public String title;
}
