package com.baidu.searchbox.search.source;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BasePreferenceActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.search.SearchAggregator;
import com.baidu.searchbox.search.compat.SearchManagerCompat;
import com.baidu.searchbox.search.compat.SearchableInfoCompat;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Knows the local search sources: the app's own indexes of applications and bookmarks, and the
 * providers that the system lists for global search. {@link #getSources()} gives all of them, so
 * the settings page can show a switch for each; {@link #isSourceEnabled} tells whether the user
 * has left one on (the "enable_source_" settings). The list is rebuilt after a switch changes.
 */
public final class SearchSourceManager {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = "SearchSourceManager";

    /** Rows that one source is asked for per query. */
    private static final int QUERY_LIMIT = 10;

    /** How the current query was entered: 0 typed into the box. */
    private static volatile int sSourceType = 0;

    private static SearchSourceManager sInstance;

    private final Context mContext;
    private Sources mSources;
    private volatile boolean mNeedRefresh = true;

    /** How merged local results are shown: at most this many rows per source, the rest folded. */
    public static final class SearchSourceConfig {
        public final int maxPerSource;

        SearchSourceConfig(int maxPerSource) {
            this.maxPerSource = maxPerSource;
        }
    }

    /** The enabled sources in query order, also found by name. */
    public static final class Sources extends AbstractCollection<SearchQuery> {
        private final Map<String, SearchQuery> byName = new LinkedHashMap<String, SearchQuery>();

        void add(String name, SearchQuery source) {
            if (!byName.containsKey(name)) {
                byName.put(name, source);
            }
        }

        /** The source of that name (authority), or null. */
        public SearchQuery get(String name) {
            return name == null ? null : byName.get(name);
        }

        @Override
        public Iterator<SearchQuery> iterator() {
            return byName.values().iterator();
        }

        @Override
        public int size() {
            return byName.size();
        }
    }

    private SearchSourceManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SearchSourceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SearchSourceManager(context);
        }
        return sInstance;
    }

    /** Forgets the sources, so the next {@link #getInstance(Context)} reads them again. */
    public static synchronized void release() {
        sInstance = null;
    }

    public static void setSourceType(int type) {
        sSourceType = type;
    }

    /** The name the novel search box uses for {@link #setSourceType(int)}. */
    public static void setSearchSource(int type) {
        setSourceType(type);
    }

    public static int getQueryLimit() {
        return QUERY_LIMIT;
    }

    public static SearchSourceConfig getSearchSourceConfig() {
        return new SearchSourceConfig(3);
    }

    /** Whether the user's switch for the source with this authority is on. */
    public boolean isSourceEnabled(String authority) {
        if (TextUtils.isEmpty(authority)) {
            return false;
        }
        String key = SearchAggregator.sourceEnabledKey(authority);
        return BasePreferenceActivity.getBooleanSetting(mContext, key,
                SearchAggregator.isDefaultSource(key));
    }

    /** A switch changed in the settings: the next {@link #getSources()} reads them again. */
    public void markChanged(boolean changed) {
        if (changed) {
            mNeedRefresh = true;
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        mNeedRefresh = needRefresh;
    }

    public synchronized Sources getSources() {
        if (mNeedRefresh || mSources == null) {
            Sources sources = new Sources();
            for (SearchQuery source : loadAllSources()) {
                sources.add(source.getName(), source);
            }
            mSources = sources;
            mNeedRefresh = false;
        }
        return mSources;
    }

    private List<SearchQuery> loadAllSources() {
        List<SearchQuery> all = new ArrayList<SearchQuery>();
        String pkg = mContext.getPackageName();
        all.add(new SearchQuery(mContext, "applications", pkg,
                mContext.getString(R.string.local_source_applications)));
        all.add(new SearchQuery(mContext, "browser", pkg,
                mContext.getString(R.string.local_source_bookmarks)));
        try {
            SearchManager sm = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
            if (sm != null) {
                List<SearchableInfo> searchables = SearchManagerCompat.create(sm).getSearchablesInGlobalSearch();
                if (searchables != null) {
                    for (SearchableInfo info : searchables) {
                        SearchableInfoCompat compat = SearchableInfoCompat.wrap(info);
                        if (!TextUtils.isEmpty(compat.getSuggestAuthority())) {
                            all.add(new SearchQuery(mContext, compat));
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            if (DEBUG) {
                Log.w(TAG, "global searchables unavailable", e);
            }
        }
        return all;
    }
}
