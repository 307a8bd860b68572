/*
 * Adapts an android.app.SearchableInfo to the SearchableInfoCompat interface. The constructor
 * casts its argument once, and each getter forwards straight to the matching SearchableInfo
 * method.
 */
package com.baidu.searchbox.search.compat;

import android.app.SearchableInfo;
import android.content.ComponentName;

public class DirectSearchableInfo extends SearchableInfoCompat {
    private final SearchableInfo searchableInfo;

    public DirectSearchableInfo(Object obj) {
        // The cast throws ClassCastException at construction if obj is not a SearchableInfo.
        // SearchableInfoCompat.wrap picks this class only when APIUtils.hasFroyo() is true.
        this.searchableInfo = (SearchableInfo) obj;
    }

    @Override
    public ComponentName getSearchActivity() {
        return this.searchableInfo.getSearchActivity();
    }

    @Override
    public String getSuggestPackage() {
        return this.searchableInfo.getSuggestPackage();
    }

    @Override
    public String getSuggestAuthority() {
        return this.searchableInfo.getSuggestAuthority();
    }

    @Override
    public String getSuggestPath() {
        return this.searchableInfo.getSuggestPath();
    }

    @Override
    public String getSuggestSelection() {
        return this.searchableInfo.getSuggestSelection();
    }

    @Override
    public String getSuggestIntentAction() {
        return this.searchableInfo.getSuggestIntentAction();
    }

    @Override
    public String getSuggestIntentData() {
        return this.searchableInfo.getSuggestIntentData();
    }
}
