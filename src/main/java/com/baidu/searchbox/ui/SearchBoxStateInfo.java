/*
 * Carries search box state between screens: the raw query, optional query words whose first entry
 * overrides it, an image, a hint and search-mode switches. Text enters through setQuery or
 * updateQuery, which unwrap redirect URLs when that feature is on, and leaves through getQuery.
 * Only flags, the query, its source and the words cross a Parcel, so writeToParcel and the Parcel
 * constructor must keep one field order. loadSearchBoxStateInfo copies another instance in, and
 * reset restores defaults for a context.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.browser.BrowserUtils;
import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.database.SearchCategoryControl;
import com.baidu.searchbox.util.Utility;

import java.util.HashSet;

public final class SearchBoxStateInfo implements Parcelable {

    private static SearchBoxStateInfo sInstance = null;

    public interface VoiceSuggestionListener {
        void onVoiceSuggestionsChanged(String[] suggestions);
    }

    public static final Parcelable.Creator<SearchBoxStateInfo> CREATOR = new SearchBoxStateInfoCreator();
    private String query = "";
    private Bitmap queryImage = null;
    private String queryHint;
    private boolean enableImageAndTextSearch = false;
    private int urlSafeLevel = 0;
    private boolean imageSearchOnly = false;
    private SearchCategoryControl.SearchableType searchableType = null;
    private String querySource = null;
    private boolean mIsFullScreenMode;
    private final HashSet<VoiceSuggestionListener> voiceSuggestionListeners = new HashSet<>();
    private String[] queryWords = null;
    private int flags = 0;

    public String getQuery() {
        // Non-empty words win: with words {"a", "b"} and query "x" this returns "a"; with no words
        // and a null query it returns "", never null.
        return (this.queryWords == null || this.queryWords.length <= 0) ? this.query == null ? "" : this.query : this.queryWords[0];
    }

    public String getRawQuery() {
        return this.query;
    }

    public static void release() {
        SearchActivity.clearTask();
        sInstance = null;
    }

    public void setQuery(String query) {
        // Redirect URLs are unwrapped before storing, so getRawQuery holds the unwrapped text
        // whenever the redirect feature is enabled and the input is a redirect URL.
        if (BrowserUtils.isHfRedirectUrlEnabled() && Utility.isRedirectUrl(query)) {
            query = Utility.getRemoveRedirectUrl(query);
        }
        this.query = query;
    }

    public SearchCategoryControl.SearchableType getSearchableType() {
        return this.searchableType;
    }

    public String getQuerySource() {
        return this.querySource;
    }

    public String[] getQueryWords() {
        return this.queryWords;
    }

    /**
     * Returns true only when the visible query changes. With words present the comparison is
     * against the first word, and a change drops all words so getQuery falls back to the new text:
     * with words {"a"}, updateQuery("a") returns false and keeps them, while updateQuery("b")
     * clears them and returns true. TextUtils.equals treats two nulls as equal.
     */
    public boolean updateQuery(String query) {
        if (this.queryWords != null && this.queryWords.length > 0) {
            if (!TextUtils.equals(query, this.queryWords[0])) {
                clearQueryWords();
                setQuery(query);
                return true;
            }
        } else if (!TextUtils.equals(this.query, query)) {
            setQuery(query);
            return true;
        }
        return false;
    }

    public void setImage(Bitmap imageBmp) {
        setQueryImage(imageBmp);
    }

    public void setQueryWords(String[] words, String source) {
        // A null or empty array clears both the words and their source, so the Parcel writer takes
        // its empty branch.
        if (words == null || words.length < 1) {
            this.queryWords = null;
            this.querySource = null;
            return;
        }
        this.querySource = source;
        // Words are copied into a fresh array, so later edits to the caller's array do not change
        // this state.
        this.queryWords = new String[words.length];
        for (int i = 0; i < words.length; i++) {
            this.queryWords[i] = words[i];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        // Order must match the Parcel constructor: flags, query, source, word count, then the
        // words.
        dest.writeInt(this.flags);
        dest.writeString(this.query);
        if (this.queryWords != null) {
            dest.writeString(this.querySource);
            dest.writeInt(this.queryWords.length);
            dest.writeStringArray(this.queryWords);
            return;
        }
        // With no words, an empty source and a zero count keep the layout fixed; the reader sees
        // the zero count and skips the array, so querySource comes back as "" rather than null.
        dest.writeString("");
        dest.writeInt(0);
    }

    public void clearQueryWords() {
        // Only the words are dropped; querySource keeps its last value.
        this.queryWords = null;
    }

    public Bitmap getQueryImage() {
        return this.queryImage;
    }

    public void setQueryImage(Bitmap queryImage) {
        this.queryImage = queryImage;
    }

    public void setQueryHint(String queryHint) {
        this.queryHint = queryHint;
    }

    public String getQueryHint() {
        return this.queryHint;
    }

    public void setEnableImageAndTextSearch(boolean enable) {
        this.enableImageAndTextSearch = enable;
    }

    public boolean isEnableImageAndTextSearch() {
        return this.enableImageAndTextSearch;
    }

    public int getUrlSafeLevel() {
        return this.urlSafeLevel;
    }

    public void setUrlSafeLevel(int level) {
        this.urlSafeLevel = level;
    }

    public void setImageSearchOnly(boolean imageSearchOnly) {
        this.imageSearchOnly = imageSearchOnly;
    }

    public boolean isImageSearchOnly() {
        return this.imageSearchOnly;
    }

    public void setFullScreenMode(boolean isFullScreenMode) {
        this.mIsFullScreenMode = isFullScreenMode;
    }

    public boolean isFullScreenMode() {
        return this.mIsFullScreenMode;
    }

    public SearchBoxStateInfo(Context context) {
        this.searchableType = SearchCategoryControl.SearchableType.getSearchableType(context);
    }

    SearchBoxStateInfo(Parcel in) {
        this.flags = in.readInt();
        this.query = in.readString();
        this.querySource = in.readString();
        int wordCount = in.readInt();
        // The array is sized from the count written before it, because readStringArray fills an
        // array of the caller's size; a zero count leaves queryWords null.
        if (wordCount > 0) {
            this.queryWords = new String[wordCount];
            in.readStringArray(this.queryWords);
        }
    }

    /**
     * A null argument is ignored. Fields are assigned by reference, so the words array and the
     * image Bitmap are shared with the other instance; flags and voice listeners are not copied.
     */
    public void loadSearchBoxStateInfo(SearchBoxStateInfo searchBoxInfo) {
        if (searchBoxInfo != null) {
            this.searchableType = searchBoxInfo.getSearchableType();
            this.query = searchBoxInfo.getRawQuery();
            this.queryWords = searchBoxInfo.getQueryWords();
            this.querySource = searchBoxInfo.getQuerySource();
            this.queryImage = searchBoxInfo.getQueryImage();
            this.queryHint = searchBoxInfo.getQueryHint();
            this.enableImageAndTextSearch = searchBoxInfo.isEnableImageAndTextSearch();
            this.urlSafeLevel = searchBoxInfo.getUrlSafeLevel();
            this.imageSearchOnly = searchBoxInfo.isImageSearchOnly();
            this.mIsFullScreenMode = searchBoxInfo.isFullScreenMode();
        }
    }

    public void reset(Context context) {
        this.searchableType = SearchCategoryControl.SearchableType.getSearchableType(context);
        // The query becomes null rather than "", which getQuery still reports as "". Full-screen
        // mode and flags are left as they were.
        this.query = null;
        this.queryWords = null;
        this.querySource = null;
        this.queryImage = null;
        this.queryHint = "";
        this.enableImageAndTextSearch = false;
        this.urlSafeLevel = 0;
        this.imageSearchOnly = false;
    }
}
