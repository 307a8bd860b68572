/*
 * Supplies the default search engine description: a SearchableType whose search and suggestion
 * URLs come from shared preferences, with built-in fallbacks when those keys are absent.
 * saveSearchableTypes rewrites the keys from the type whose id is "all" and marks the cached type
 * stale, and getDefaultSearchableType then rebuilds it on its next call. SearchableType is a
 * Parcelable holder of an id, a name and the two URLs, and getSearchUrl may rewrite the search URL
 * when debug switches are on.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.developer.ui.DebugFeaturesLayout;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.search.SearchManager;

import java.util.ArrayList;

public final class SearchCategoryControl{
    private static volatile SearchCategoryControl sInstance = null;

    protected static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    protected static final String TAG = SearchCategoryControl.class.getSimpleName();
    private SearchableType mCurrentType;
    private boolean mNeedReload;
    private Context mContext;

    public static synchronized SearchCategoryControl getInstance(Context context){
        if(sInstance == null){
            sInstance = new SearchCategoryControl(context);
        }
        return sInstance;
    }

    private SearchCategoryControl(Context context){
        mContext = context.getApplicationContext();
    }

    /**
     * Rebuilds when a reload was requested or nothing is cached. This class never clears
     * mNeedReload, so once markNeedReload has been called, every later call builds a new object.
     * Callers still holding an earlier object keep its old URLs.
     */
    private SearchableType getDefaultSearchableType(){
        if(mNeedReload || mCurrentType == null){
            SearchCategoryControl.SearchableType searchableType = new SearchableType();
            searchableType.setId("default");
            searchableType.setName(mContext.getString(R.string.search_type_name_default));
            String defaultUrl = getDefaultUrl(mContext);
            String sugUrl = getDefaultSugUrl(mContext);
            searchableType.setUrl(defaultUrl);
            searchableType.setSugUrl(sugUrl);
            mCurrentType = searchableType;
        }
        return mCurrentType;
    }

    /**
     * Returns true only when neither key is stored. After saveSearchableTypes receives no type
     * with id "all", both keys are gone and this returns true.
     */
    public boolean isSearchConfigEmpty(){
        SharedPreferences prefs = getPrefs(mContext);
        String defaultUrlPrefs = prefs.getString("WEBSEARCH_URL_KEY", null);
        String sugUrlPrefs = prefs.getString("WEBSEARCH_SUG_KEY", null);
        return defaultUrlPrefs == null && sugUrlPrefs == null;
    }

    public void markNeedReload(){
        mNeedReload = true;
    }
     
    public boolean saveSearchableTypes(ArrayList<SearchableType> types){
        SharedPreferences prefs = getPrefs(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        // The removal is committed before the new values are written, so stale URLs never survive
        // when the new list lacks an "all" entry.
        editor.remove("WEBSEARCH_SUG_KEY");
        editor.remove("WEBSEARCH_URL_KEY");
        editor.commit();
        if (types != null) {
            // If several types have id "all", each commit overwrites the previous values and the
            // last one wins.
            for (SearchableType type : types) {
                if (TextUtils.equals(type.getId(), "all")) {
                    // getSearchUrl may return a debug-rewritten URL, so the stored URL is saved
                    // as is.
                    editor.putString("WEBSEARCH_URL_KEY", type.mUrl);
                    editor.putString("WEBSEARCH_SUG_KEY", type.getSugUrl());
                    editor.commit();
                }
            }
        }
        // Always returns true; the cached type is only marked stale here, not rebuilt.
        markNeedReload();
        return true;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("SEARCH_SHARED_PREFERENCE",
                Context.MODE_PRIVATE);
    }
    private static String getDefaultUrl(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // The built-in fallback applies only when the key is missing.
        String url = prefs.getString(
                "WEBSEARCH_URL_KEY", "http://m.baidu.com/s?tn=zbios&pu=sz%401320_480&bd_page_type=1&word=");
        return url;
    }

    private static String getDefaultSugUrl(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String sugUrl = prefs.getString(
                "WEBSEARCH_SUG_KEY", SearchManager.getDefaultSuggestUrl());
        return sugUrl;
    }

    /**
     * Matches the id set in getDefaultSearchableType; a null type gives false.
     */
    public static boolean isDefaultType(SearchableType type){
        return type != null && TextUtils.equals(type.getId(), "default");
    }

    public static class SearchableType implements Parcelable, NetData.ResponseItem{
        /**
         * Stays "undefined" until setId is called or a parcel supplies an id.
         */
        private String mId = "undefined";
        private String name;
        private String mSugUrl;
        private String mUrl;

        /**
         * Returns the control's cached object itself, so any change one caller makes to it is seen
         * by every other caller until the next rebuild.
         */
        public static SearchableType getSearchableType(Context ctx) {
            SearchCategoryControl control = SearchCategoryControl.getInstance(ctx);
            return control.getDefaultSearchableType();
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }


        public SearchableType() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: id, name, suggestion URL,
         * search URL. Changing one order without the other mixes up the fields.
         */
        SearchableType(Parcel in) {
            mId = in.readString();
            name = in.readString();
            mSugUrl = in.readString();
            mUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mId);
            dest.writeString(name);
            dest.writeString(mSugUrl);
            dest.writeString(mUrl);
        }

        public static final Parcelable.Creator<SearchableType> CREATOR = new SearchableTypeCreator();

        public void setName(String name) {
            this.name = name;
        }

        /**
         * In debug builds with the RD switch on, a fixed debug server URL replaces the stored one.
         * Otherwise, when the presearch debug switch is on, everything from the first "word"
         * onward is replaced, so "...&tn=x&word=" becomes "...&tn=x&debug=async&word=". That
         * second branch does not depend on DEBUG.
         */
        public String getSearchUrl() {
            String url = mUrl;
            if (DEBUG && DebugFeaturesLayout.isPresearchRdEnabled()) {
                //debug mode
                url = "http://search-dev.example:8003/s?debug=async&tn=zbios&word=";
            } else if (DebugFeaturesLayout.isPresearchDebugEnabled()) {
                int index = url.indexOf("word");
                url = url.substring(0, index) + "debug=async&word=";
            }
            return url;
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }

        public String getSugUrl() {
            return mSugUrl;
        }

        public void setSugUrl(String sugUrl) {
            this.mSugUrl = sugUrl;
        }
    }

    /**
     * The enum of searchable type columns.
     */
    public enum SearchableTypeColumns {
        _id,
        search_name,
        search_url,
        suggest_url,
        position,
        hint,
        icon_normal,
        icon_selected,
        icon_search;
        /** table name */
        final static String TABLE_NAME = "searchCategory";
    }

}
