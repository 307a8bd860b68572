/*
 * Startup hook for search; init(Context) has an empty body, so calling it changes nothing.
 */
package com.baidu.searchbox.startup;

import android.content.Context;

public class SearchInitializer {

    public static void init(Context context) {
    }
}
