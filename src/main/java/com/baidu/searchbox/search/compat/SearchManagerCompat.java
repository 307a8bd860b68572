/*
 * Lets callers list the searchables in global search through one abstract method. The static
 * create factory chooses between two nested subclasses, and both ask the given SearchManager for
 * the same list. They differ only in what happens when that platform call fails.
 */
package com.baidu.searchbox.search.compat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.app.SearchableInfo;

import com.baidu.android.common.util.APIUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchManagerCompat {
    /**
     * Froyo and later call SearchManager directly. Older platforms use a wrapper that turns any
     * thrown Exception, or a missing method, into an empty list.
     */
    public static SearchManagerCompat create(SearchManager sm) {
        return (APIUtils.hasFroyo()) ?
                new FroyoSearchManager(sm) :
                    new LegacySearchManager(sm);
    }

    public abstract List<SearchableInfo> getSearchablesInGlobalSearch();

    /**
     * Marks this class as needing API level 8, which matches the hasFroyo check in create.
     */
    @TargetApi(8)
    static class FroyoSearchManager extends SearchManagerCompat {
        private final SearchManager searchManager;

        public FroyoSearchManager(SearchManager searchManager) {
            this.searchManager = searchManager;
        }

        @Override
        public List<SearchableInfo> getSearchablesInGlobalSearch() {
            // Nothing is caught here, so any exception from the platform call reaches the caller.
            return this.searchManager.getSearchablesInGlobalSearch();
        }
    }

    @SuppressLint("NewApi")
    static class LegacySearchManager extends SearchManagerCompat {
        private final SearchManager searchManager;

        public LegacySearchManager(SearchManager searchManager) {
            this.searchManager = searchManager;
        }

        @Override
        public List<SearchableInfo> getSearchablesInGlobalSearch() {
            List<SearchableInfo> ret;
            try {
                ret = this.searchManager.getSearchablesInGlobalSearch();
            } catch (Exception | NoSuchMethodError e) {
                // On failure callers get a fresh empty list rather than null, so they can iterate
                // without a check.
                ret = new ArrayList<SearchableInfo>();
                e.printStackTrace();
            }
            return ret;
        }
    }
}
