/*
 * Preference wrapper for one user, named by the uid plus _searchbox.
 */
package com.baidu.searchbox.sync.storage.userprefs;

import com.baidu.searchbox.common.prefs.PreferenceWrapper;

public class SearchboxPrefs  extends PreferenceWrapper {
    public SearchboxPrefs(String uid) {
        super(uid + "_searchbox");
    }
}
