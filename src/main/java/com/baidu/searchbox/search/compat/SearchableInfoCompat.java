/*
 * Abstract view of a searchable's search activity and suggestion-provider fields. wrap picks the
 * direct casting adapter when APIUtils.hasFroyo() holds and the reflection-based one otherwise, so
 * callers use the same getters either way.
 */
package com.baidu.searchbox.search.compat;

import android.content.ComponentName;

import com.baidu.android.common.util.APIUtils;

public abstract class SearchableInfoCompat {
    public static SearchableInfoCompat wrap(Object obj) {
        return (APIUtils.hasFroyo()) ? new DirectSearchableInfo(obj) :
            new ReflectiveSearchableInfo(obj);
    }

    public abstract ComponentName getSearchActivity();

    public abstract String getSuggestPackage();

    public abstract String getSuggestAuthority();

    public abstract String getSuggestPath();

    public abstract String getSuggestSelection();

    public abstract String getSuggestIntentAction();

    public abstract String getSuggestIntentData();
}
