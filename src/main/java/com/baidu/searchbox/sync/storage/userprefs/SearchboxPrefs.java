package com.baidu.searchbox.sync.storage.userprefs;

import com.baidu.searchbox.common.prefs.SharedPrefsHelper;

public class SearchboxPrefs  extends SharedPrefsHelper {
    /**
     * Same file name scheme as UserPrefs, so both open the same "<uid>_searchbox" preferences.
     */
    public SearchboxPrefs(String uid) {
        super(uid + "_searchbox");
    }
}
