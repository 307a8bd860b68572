/*
 * Interface for adding entries to a statistics cache, either as a value with a vid or as a key
 * alone.
 */
package com.baidu.searchbox.lightbrowser;

public interface StatisticCache {
    void addOnlyValueUEStatisticCache(String str, String vid);

    void addOnlyKeyUEStatisticCache(String contentExt);
}
