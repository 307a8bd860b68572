package com.baidu.searchbox.search.source;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.search.compat.SearchableInfoCompat;
import com.baidu.searchbox.search.local.SearchResult;

import java.io.InputStream;

/**
 * One local search source: a content provider that answers suggestion queries (contacts,
 * applications, bookmarks, ...). It is named by its provider authority, queried through the
 * platform's suggestion URI and turns the answer into a {@link SearchResult}.
 */
public class SearchQuery {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = "SearchQuery";

    private final Context mContext;
    private final String authority;
    private final String packageName;
    private final String label;
    private final String suggestPath;
    private final String suggestSelection;
    private final String defaultIntentAction;
    private final String defaultIntentData;
    private final ComponentName searchActivity;

    /** A source built from a searchable that the system lists for global search. */
    public SearchQuery(Context context, SearchableInfoCompat info) {
        this(context, info.getSuggestAuthority(), info.getSuggestPackage(), null,
                info.getSuggestPath(), info.getSuggestSelection(), info.getSuggestIntentAction(),
                info.getSuggestIntentData(), info.getSearchActivity());
    }

    /** A source that the app serves itself, such as the on-device application index. */
    public SearchQuery(Context context, String authority, String packageName, String label) {
        this(context, authority, packageName, label, null, null, null, null, null);
    }

    private SearchQuery(Context context, String authority, String packageName, String label,
            String suggestPath, String suggestSelection, String defaultIntentAction,
            String defaultIntentData, ComponentName searchActivity) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.authority = authority;
        this.packageName = packageName != null ? packageName
                : (searchActivity != null ? searchActivity.getPackageName() : null);
        this.label = label;
        this.suggestPath = suggestPath;
        this.suggestSelection = suggestSelection;
        this.defaultIntentAction = defaultIntentAction;
        this.defaultIntentData = defaultIntentData;
        this.searchActivity = searchActivity;
    }

    /** The source's name, which is its authority; history rows store it as their source. */
    public String getName() {
        return authority;
    }

    public String getAuthority() {
        return authority;
    }

    /** The label of the source's search activity or package, else its authority. */
    public CharSequence getLabel() {
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        PackageManager pm = mContext.getPackageManager();
        try {
            if (searchActivity != null) {
                return pm.getActivityInfo(searchActivity, 0).loadLabel(pm);
            }
            if (packageName != null) {
                return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (DEBUG) {
                Log.w(TAG, "no label for " + authority);
            }
        }
        return authority;
    }

    String getDefaultIntentAction() {
        return defaultIntentAction;
    }

    String getDefaultIntentData() {
        return defaultIntentData;
    }

    /**
     * Resolves an icon column value: a resource id of the source's package, or an
     * android.resource / content / file URI. Null when it names nothing.
     */
    public Drawable getIcon(String iconId) {
        if (TextUtils.isEmpty(iconId) || "0".equals(iconId)) {
            return null;
        }
        try {
            if (TextUtils.isDigitsOnly(iconId)) {
                if (packageName == null) {
                    return null;
                }
                return mContext.getPackageManager().getResourcesForApplication(packageName)
                        .getDrawable(Integer.parseInt(iconId));
            }
            InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(iconId));
            try {
                return Drawable.createFromStream(in, null);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.w(TAG, "icon " + iconId + " not found for " + authority);
            }
            return null;
        }
    }

    /** The icon of the package that serves this source, or null. */
    public Drawable getSourceIcon() {
        if (packageName == null) {
            return null;
        }
        try {
            return mContext.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Wraps a cursor that already answers query into this source's result. */
    public SearchResult open(String query, Cursor cursor) {
        return new SearchResult(this, query, new SearchSourceCursor(this, query, cursor));
    }

    /**
     * Asks the source's provider for at most limit suggestions. A provider that is missing or
     * fails gives an empty result.
     */
    public SearchResult searchLimited(String query, int limit) {
        Uri.Builder builder = suggestUriBuilder().appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String[] args = null;
        if (suggestSelection != null) {
            args = new String[]{query};
        } else {
            builder.appendPath(query);
        }
        builder.appendQueryParameter("limit", String.valueOf(limit));
        return open(query, queryProvider(builder.build(), args));
    }

    /**
     * Asks the provider for the current row of a saved shortcut. Null when the source keeps no
     * shortcuts or the provider cannot be reached.
     */
    public SearchSourceCursor refreshShortcut(String shortcutId, String extraData) {
        if (TextUtils.isEmpty(shortcutId)) {
            return null;
        }
        Uri.Builder builder = suggestUriBuilder()
                .appendPath(SearchManager.SUGGEST_URI_PATH_SHORTCUT).appendPath(shortcutId);
        if (extraData != null) {
            builder.appendQueryParameter(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA, extraData);
        }
        Cursor cursor = queryProvider(builder.build(), null);
        return cursor == null ? null : new SearchSourceCursor(this, null, cursor);
    }

    private Uri.Builder suggestUriBuilder() {
        Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority);
        if (suggestPath != null) {
            builder.appendEncodedPath(suggestPath);
        }
        return builder;
    }

    private Cursor queryProvider(Uri uri, String[] args) {
        try {
            return mContext.getContentResolver().query(uri, null, suggestSelection, args, null);
        } catch (RuntimeException e) {
            if (DEBUG) {
                Log.w(TAG, "query failed: " + uri, e);
            }
            return null;
        }
    }

    @Override
    public String toString() {
        return "SearchQuery[" + authority + "]";
    }
}
